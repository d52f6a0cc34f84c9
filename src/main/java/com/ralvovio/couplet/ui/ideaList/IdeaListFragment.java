package com.ralvovio.couplet.ui.ideaList;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.n1_2;
import androidx.viewpager2.widget.ViewPager2;

import arguments.ArgumentsProvider;

import base.BaseFragment;

import bundles.BundleHelper;

import com.ralvovio.couplet.R;
import com.ralvovio.couplet.domain.model.Idea;
import com.ralvovio.couplet.domain.model.UserResponse;
import com.ralvovio.couplet.domain.model.VoteIdeaModel;
import com.ralvovio.couplet.ui.dashboard.adapter.CategoryUIModel;
import com.ralvovio.couplet.ui.extensions.FragmentViewBindingProperty;
import com.ralvovio.couplet.ui.match.OverlayMatchActivity;

import common.Checks;
import common.FragmentScopes;

import compat.ResourceCompat;

import composition.ComposableLambdas;

import core.KeyValuePair;
import core.SyncLazy;

import coroutines.CoroutineLauncher;

import databinding.FragmentIdeaListBinding;

import fonts.FontLoader;

import helpers.Helpers;

import highlight.KeywordHighlighter;

import idealist.BindingInflater;
import idealist.IdeaListArgs;
import idealist.IdeaListClickListener;
import idealist.IdeaListInitializer;
import idealist.IdeaListViewModel;
import idealist.IdeaPagerAdapter;
import idealist.PaywallDirection;
import idealist.ReminderShownBlock;
import idealist.ResponseClickListener;
import idealist.ResponseDialogContent;
import idealist.SubmitResponseBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import menus.MenuItemClickHandler;

import navhelper.NavLookup;
import navhelper.SafeNavigation;

import navigation.ArgsLazy;
import navigation.Destination;
import navigation.Navigator;

import observers.ObserverAdapter;

import outline.ButtonOutlineProvider;

import pager.PagerCallbackBinder;

import properties.PropertyHandle;

import reflection.PropertyReference;
import reflection.ReflectionSupport;

import spans.SpanHelper;

import state.DataState;
import state.IdleState;
import state.LoadingState;
import state.SuccessState;

import strings.ArrayHelper;
import strings.StringHelper;

import textext.TextHelper;

import viewcompat.ViewCompatApi;
import viewcompat.ViewCompatState;

import viewext.ViewPadding;

/**
 * Shows the ideas of one category one page at a time; a vote, or the idle state after a vote,
 * moves the pager forward.
 */
public final class IdeaListFragment extends BaseFragment {
    public static final PropertyHandle[] propertyReferences;
    public final IdeaListViewModel viewModel;
    public final ArgsLazy viewModelLazy;
    public final SyncLazy ideas = new SyncLazy(new IdeaListInitializer(this, 1));
    public final SyncLazy category = new SyncLazy(new IdeaListInitializer(this, 0));
    public final FragmentViewBindingProperty binding = new FragmentViewBindingProperty(BindingInflater.INSTANCE);

    static {
        // Single entry, read by getBinding as index 0 for the binding property.
        PropertyHandle[] properties = new PropertyHandle[1];
        PropertyReference bindingReference = new PropertyReference(IdeaListFragment.class, "binding",
                "getBinding()Lcom/ralvovio/couplet/databinding/FragmentIdeaListBinding;", 0);
        properties[0] = bindingReference;
        propertyReferences = properties;
    }

    public IdeaListFragment(IdeaListViewModel viewModel) {
        super(R.layout.fragment_idea_list);
        this.viewModel = viewModel;
        this.viewModelLazy = new ArgsLazy(ReflectionSupport.kotlinClass(IdeaListArgs.class), new ArgumentsProvider(this, 13));
    }

    /**
     * Assumes the pager index is within the ideas list; an index past its end throws.
     */
    public static final Idea getCurrentIdea(IdeaListFragment fragment) {
        int currentItem = fragment.getBinding().ideaPager.getCurrentItem();
        return (Idea) ((List) fragment.ideas.getValue()).get(currentItem);
    }

    /**
     * A success with a full match opens the match overlay and then advances; a null or non-match
     * success only advances. Loading and any state other than idle do nothing.
     */
    public static final void handleVoteState(IdeaListFragment fragment, DataState result) {
        String message;
        if (result instanceof SuccessState) {
            VoteIdeaModel voteIdeaModel = (VoteIdeaModel) ((SuccessState) result).data;
            if (voteIdeaModel != null && voteIdeaModel.isMatch()) {
                // A match without a partner response returns early and does not advance the pager.
                if (voteIdeaModel.getPartnerResponse() == null) {
                    return;
                }
                Intent intent = new Intent(fragment.getContext(), OverlayMatchActivity.class);
                Context context = fragment.requireContext();
                Checks.checkExpression(context, "requireContext()");
                // valueOf throws if either stored response is not a UserResponse name.
                UserResponse userResponse = UserResponse.valueOf(voteIdeaModel.getUserResponse());
                UserResponse partnerResponse = UserResponse.valueOf(voteIdeaModel.getPartnerResponse());
                Checks.checkParameter(userResponse, "userResponse");
                Checks.checkParameter(partnerResponse, "partnerResponse");
                UserResponse noResponse = UserResponse.NO;
                // Any NO, or a pair not listed below, gives an empty overlay message.
                if (userResponse == noResponse || partnerResponse == noResponse) {
                    message = "";
                } else if (userResponse == UserResponse.MAYBE && partnerResponse == UserResponse.MAYBE) {
                    message = context.getString(R.string.match_text_both_maybe);
                    Checks.checkExpression(message, "{\n            context.ge\u2026ext_both_maybe)\n        }");
                } else if (userResponse == UserResponse.YES && partnerResponse == UserResponse.YES) {
                    message = context.getString(R.string.match_text_both_yes);
                    Checks.checkExpression(message, "{\n            context.ge\u2026_text_both_yes)\n        }");
                } else if (userResponse == UserResponse.YES && partnerResponse == UserResponse.MAYBE) {
                    message = context.getString(R.string.match_text_user_yes_partner_maybe);
                    Checks.checkExpression(message, "{\n            context.ge\u2026_partner_maybe)\n        }");
                } else if (userResponse == UserResponse.MAYBE && partnerResponse == UserResponse.YES) {
                    message = context.getString(R.string.match_text_user_maybe_partner_yes);
                    Checks.checkExpression(message, "{\n            context.ge\u2026be_partner_yes)\n        }");
                } else {
                    message = "";
                }
                // The overlay activity reads these three extras by key, so the keys must stay in
                // step with it.
                KeyValuePair[] extras = new KeyValuePair[3];
                extras[0] = new KeyValuePair("NOTIFICATION_MESSAGE", message);
                String ideaText = voteIdeaModel.getIdeaText();
                extras[1] = new KeyValuePair("MESSAGE_LABEL", ideaText);
                String ideaId = voteIdeaModel.getIdeaId();
                extras[2] = new KeyValuePair("IDEA_ID", ideaId);
                intent.putExtras(BundleHelper.fromPairs(extras));
                fragment.startActivity(intent, ActivityOptions.makeCustomAnimation(fragment.requireContext(), R.anim.slide_in_bottom, android.R.anim.fade_out).toBundle());
            }
            fragment.advanceToNextIdea();
            return;
        }
        // Only the idle state reaches the advance below.
        if ((result instanceof LoadingState) || !Checks.areEqual(result, IdleState.INSTANCE)) {
            return;
        }
        fragment.advanceToNextIdea();
    }

    /**
     * Categories whose accessType is not 1 send non-premium users to the paywall and record no
     * vote.
     */
    public final void submitResponse(FragmentIdeaListBinding binding, UserResponse userResponse) {
        if (getSharedViewModel().category.accessType != 1 && !getSharedViewModel().isPremium) {
            SafeNavigation.navigateSafely(NavLookup.findNavigator(this), new PaywallDirection(this.viewModel.user));
            return;
        }
        // With the toggle on, a YES or MAYBE first shows a dialog in the compose view; NO, or any
        // response with the toggle off, is submitted straight away.
        if (binding.responseToggle.isChecked()
                && Helpers.listOf(new UserResponse[]{UserResponse.YES, UserResponse.MAYBE}).contains(userResponse)) {
            getBinding().composeView.setContent(ComposableLambdas.lambdaInstance(new ResponseDialogContent(this, binding, userResponse, 1), true, -944008602));
        } else {
            CoroutineLauncher.launch(FragmentScopes.lifecycleScope(this), null, 0, new SubmitResponseBlock(binding, this, userResponse, null), 3);
        }
    }

    public final FragmentIdeaListBinding getBinding() {
        return (FragmentIdeaListBinding) this.binding.getValue(this, propertyReferences[0]);
    }

    public final CategoryUIModel getCategory() {
        return (CategoryUIModel) this.category.getValue();
    }

    public final IdeaListArgs getSharedViewModel() {
        return (IdeaListArgs) this.viewModelLazy.getValue();
    }

    /**
     * Hides the loading view, then either moves to the next idea or, on the last one, leaves for
     * the empty-list screen.
     */
    public final void advanceToNextIdea() {
        FragmentIdeaListBinding binding = getBinding();
        View loadingContainer = binding.loadingContainer;
        Checks.checkExpression(loadingContainer, "loadingContainer");
        loadingContainer.setVisibility(8);
        ViewPager2 viewPager2 = binding.ideaPager;
        int currentItem = viewPager2.getCurrentItem();
        // On the last page the pager stays where it is; for example, with 8 ideas, index 7
        // navigates away.
        if (currentItem == ((List) this.ideas.getValue()).size() - 1) {
            String categoryId = getCategory().id;
            boolean isPremium = getSharedViewModel().isPremium;
            Checks.checkParameter(categoryId, "categoryId");
            Navigator navigator = NavLookup.findNavigator(this);
            Checks.checkParameter(navigator, "<this>");
            Destination destination = navigator.getCurrentDestination();
            // Navigates only when the current destination still holds this action, so a repeat
            // call after leaving does not throw.
            if (destination != null && destination.findAction(R.id.action_ideaListFragment_to_emptyListFragment) != null) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", categoryId);
                bundle.putBoolean("isPremium", isPremium);
                navigator.navigate(R.id.action_ideaListFragment_to_emptyListFragment, bundle, null);
            }
        } else {
            viewPager2.setCurrentItem(currentItem + 1);
        }
        // once the sixth idea is passed, fade in the custom idea reminder a single time
        if (currentItem == 5 && !this.viewModel.reminderShown) {
            IdeaListViewModel model = this.viewModel;
            model.reminderShown = true;
            CoroutineLauncher.launch(Helpers.scopeOf(model), null, 0, new ReminderShownBlock(model, null), 3);
            int paddingTop = getBinding().header.getPaddingTop();
            FrameLayout frameLayout = getBinding().customIdeaReminderImage;
            Checks.checkExpression(frameLayout, "binding.customIdeaReminderImage");
            // Aligns the reminder with the header's top padding, which may include the inset
            // padding.
            ViewPadding.updatePadding(frameLayout, paddingTop, null, 13);
            // Starts fully transparent so the 300 ms fade has a visible effect.
            getBinding().customIdeaReminder.setAlpha(0.0f);
            getBinding().customIdeaReminder.setVisibility(0);
            getBinding().customIdeaReminder.animate().alpha(1.0f).setDuration(300L).start();
            getBinding().customIdeaReminder.setOnClickListener(new IdeaListClickListener(this, 2));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Checks.checkParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentIdeaListBinding binding = getBinding();
        Checks.checkExpression(binding, "onViewCreated$lambda$0");
        // The insets listener is installed on the container, so padding follows the system bars.
        com.google.firebase.appcheck.internal.c_2 insetsListener = new com.google.firebase.appcheck.internal.c_2(binding, 5);
        WeakHashMap weakHashMap = ViewCompatState.views;
        ViewCompatApi.setInsetsListener(binding.container, insetsListener);
        binding.toolbar.setNavigationOnClickListener(new IdeaListClickListener(this, 1));
        binding.toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this, 4));
        binding.categoryImage.setImageDrawable(ResourceCompat.getDrawable(requireContext(), getCategory().iconRes));
        binding.title.setText(getCategory().title);
        String titleText = TextHelper.textOf(getBinding().title, "binding.title");
        SpannableString spannableString = new SpannableString(titleText);
        Typeface typeface = Typeface.create(FontLoader.load(requireContext(), R.font.medium), 0);
        int color = requireContext().getColor(R.color.red);
        String categoryTitle = getCategory().title;
        this.viewModel.getClass();
        Checks.checkParameter(categoryTitle, "title");
        // Full stops and commas are removed before splitting on spaces, so "Food, drinks." gives
        // the words Food and drinks.
        Iterable words = StringHelper.split(StringHelper.replace(StringHelper.replace(categoryTitle, ".", ""), ",", ""), new String[]{" "}, 0, 6);
        ArrayList arrayList = new ArrayList();
        Iterator it = words.iterator();
        // collect the title words that belong to the highlighted keyword list
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            Locale locale = Locale.ROOT;
            String word = (String) next;
            // The check uses the ROOT locale, so the lowercase form does not depend on the device
            // language.
            String lowerCase = word.toLowerCase(locale);
            Checks.checkExpression(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (ArrayHelper.contains(lowerCase, KeywordHighlighter.keywords)) {
                // The original casing is kept so the span search below matches the text in the
                // title.
                arrayList.add(word);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            String highlightWord = (String) it2.next();
            Checks.checkExpression(typeface, "medium");
            // Each keyword gets both the medium typeface and the red colour.
            SpanHelper.applyTypeface(spannableString, typeface, highlightWord, titleText);
            SpanHelper.applyColor(spannableString, color, highlightWord, titleText);
        }
        getBinding().title.setText(spannableString);
        ButtonOutlineProvider outlineProvider = new ButtonOutlineProvider();
        binding.noButton.setOutlineProvider(outlineProvider);
        binding.yesButton.setOutlineProvider(outlineProvider);
        binding.maybeButton.setOutlineProvider(outlineProvider);
        if (Build.VERSION.SDK_INT >= 28) {
            binding.noButton.setOutlineAmbientShadowColor(ResourceCompat.getColor(requireContext(), R.color.no_color));
            binding.noButton.setOutlineSpotShadowColor(ResourceCompat.getColor(requireContext(), R.color.no_color));
            binding.yesButton.setOutlineAmbientShadowColor(ResourceCompat.getColor(requireContext(), R.color.red));
            binding.yesButton.setOutlineSpotShadowColor(ResourceCompat.getColor(requireContext(), R.color.red));
            binding.maybeButton.setOutlineAmbientShadowColor(ResourceCompat.getColor(requireContext(), R.color.maybe_color));
            binding.maybeButton.setOutlineSpotShadowColor(ResourceCompat.getColor(requireContext(), R.color.maybe_color));
        }
        binding.noButton.setOnClickListener(new ResponseClickListener(this, binding, 0));
        binding.yesButton.setOnClickListener(new ResponseClickListener(this, binding, 1));
        binding.maybeButton.setOnClickListener(new ResponseClickListener(this, binding, 2));
        ViewPager2 viewPager = binding.ideaPager;
        // Saving is off and the adapter is rebuilt from the ideas list on each view creation, so
        // no saved page position is restored.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(new IdeaPagerAdapter((List) this.ideas.getValue(), this));
        // Swiping is disabled; pages change only through advanceToNextIdea.
        viewPager.setUserInputEnabled(false);
        // A fresh binder starts with no pager, so the block below always runs and registers the
        // callback once on this pager.
        PagerCallbackBinder callbackBinder = new PagerCallbackBinder();
        // move the page callback from any previously attached pager to this one
        if (!Checks.areEqual(callbackBinder.pager, viewPager)) {
            ViewPager2 previousPager = callbackBinder.pager;
            androidx.viewpager2.adapter.b_2 callback = callbackBinder.callback;
            if (previousPager != null) {
                ((List) previousPager.c.b).remove(callback);
            }
            callbackBinder.pager = viewPager;
            ((List) viewPager.c.b).add(callback);
        }
        TextView textView = binding.rateTheIdea;
        String rateText = TextHelper.textOf(textView, "rateTheIdea");
        SpannableString spannableString2 = new SpannableString(rateText);
        int color2 = requireContext().getColor(R.color.blue);
        Typeface typeface2 = Typeface.create(FontLoader.load(requireContext(), R.font.medium), 0);
        // The whole rate text is styled: blue, medium typeface and underlined.
        SpanHelper.applyColor(spannableString2, color2, rateText, rateText);
        Checks.checkExpression(typeface2, "medium");
        SpanHelper.applyTypeface(spannableString2, typeface2, rateText, rateText);
        SpanHelper.applyUnderline(spannableString2, rateText, rateText);
        textView.setText(spannableString2);
        textView.setOnClickListener(new IdeaListClickListener(this, 0));
        // The vote result is observed with the view lifecycle, so updates stop when the view is
        // destroyed and getBinding is not used after that.
        this.viewModel.voteResult.e(getViewLifecycleOwner(), new ObserverAdapter(6, new n1_2(this, 11)));
    }
}
