/*
 * Shows a category's ideas one at a time in a ViewPager2 with swiping turned off, so pages move
 * only through advanceToNextIdea. The yes, no and maybe buttons go through submitResponse, which
 * sends a non-premium user of a premium category to a paywall, opens a response dialog in a
 * compose view, or launches a submission coroutine. The view model's voteResult LiveData feeds
 * handleVoteState, which may open the match overlay before moving on. Passing the last idea leads
 * to an empty-list screen, and the page index lives in a field so that a recreated view resumes
 * where it was.
 */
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseFragment;

import com.ralvovio.couplet.R;
import com.ralvovio.couplet.databinding.FragmentIdeaListBinding;
import com.ralvovio.couplet.domain.model.Idea;
import com.ralvovio.couplet.domain.model.UserResponse;
import com.ralvovio.couplet.domain.model.VoteIdeaModel;
import com.ralvovio.couplet.ui.dashboard.adapter.CategoryUIModel;
import com.ralvovio.couplet.ui.extensions.FragmentViewBindingProperty;
import com.ralvovio.couplet.ui.match.OverlayMatchActivity;

import highlight.KeywordHighlighter;

import idealist.BindingInflater;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import navhelper.SafeNavigation;

import outline.ButtonOutlineProvider;

import spans.SpansKt;

import state.DataState;
import state.IdleState;
import state.LoadingState;
import state.SuccessState;

public final class IdeaListFragment extends BaseFragment {
    /**
     * Holds the single KProperty for binding, built once in the static block and passed to the
     * delegate's getValue in getBinding.
     */
    public static final KProperty[] propertyReferences;
    public final IdeaListViewModel viewModel;
    /**
     * Holds the navigation arguments rather than a view model; they are read lazily through
     * requireArguments on first access.
     */
    public final NavArgsLazy<IdeaListFragmentArgs> viewModelLazy;
    /**
     * Each lazy is computed on first access and then reused for the life of the fragment instance,
     * so the ideas list and its indices stay the same across view recreation, which the kept page
     * index relies on.
     */
    public final Lazy ideas = LazyKt.lazy(new IdeaListInitializer(this, 1));
    public final Lazy category = LazyKt.lazy(new IdeaListInitializer(this, 0));
    /**
     * Read only through getBinding, which supplies the matching property reference.
     */
    public final FragmentViewBindingProperty<FragmentIdeaListBinding> binding = new FragmentViewBindingProperty<>(BindingInflater.INSTANCE);
    // The page shown, kept while the fragment waits on the back stack so that a view made again
    // comes back on it.
    private int page;

    static {
        KProperty[] properties = new KProperty[1];
        properties[0] = Reflection.property1(new PropertyReference1Impl(IdeaListFragment.class, "binding",
                "getBinding()Lcom/ralvovio/couplet/databinding/FragmentIdeaListBinding;", 0));
        propertyReferences = properties;
    }

    public IdeaListFragment(IdeaListViewModel viewModel) {
        // BaseFragment receives the layout id for the view it will inflate.
        super(R.layout.fragment_idea_list);
        this.viewModel = viewModel;
        // requireArguments runs only when the args are first read, and it throws if the fragment
        // has no arguments by then.
        this.viewModelLazy = new NavArgsLazy<>(JvmClassMappingKt.getKotlinClass(IdeaListFragmentArgs.class), this::requireArguments);
    }

    /**
     * The pager's adapter is built from the same ideas list, so the current item is a valid index
     * into it; an empty list makes get throw.
     */
    public static final Idea getCurrentIdea(IdeaListFragment fragment) {
        int currentItem = fragment.getBinding().ideaPager.getCurrentItem();
        return (Idea) ((List) fragment.ideas.getValue()).get(currentItem);
    }

    /**
     * A success with a match that has a partner answer opens the overlay and then advances; a
     * success with a null model or no match just advances; IdleState advances; every other state
     * does nothing.
     */
    public static final void handleVoteState(IdeaListFragment fragment, DataState result) {
        String message;
        if (result instanceof SuccessState) {
            VoteIdeaModel voteIdeaModel = (VoteIdeaModel) ((SuccessState) result).data;
            if (voteIdeaModel != null && voteIdeaModel.isMatch()) {
                // A match with no partner answer returns here, so there is no overlay and no
                // advance to the next idea.
                if (voteIdeaModel.getPartnerResponse() == null) {
                    return;
                }
                Intent intent = new Intent(fragment.getContext(), OverlayMatchActivity.class);
                Context context = fragment.requireContext();
                // valueOf throws IllegalArgumentException if either stored response is not a
                // UserResponse constant name.
                UserResponse userResponse = UserResponse.valueOf(voteIdeaModel.getUserResponse());
                UserResponse partnerResponse = UserResponse.valueOf(voteIdeaModel.getPartnerResponse());
                // Any NO gives an empty message; for example, a user YES with a partner MAYBE
                // picks match_text_user_yes_partner_maybe, and YES with YES picks
                // match_text_both_yes.
                if (userResponse == UserResponse.NO || partnerResponse == UserResponse.NO) {
                    message = "";
                } else if (userResponse == UserResponse.MAYBE && partnerResponse == UserResponse.MAYBE) {
                    message = context.getString(R.string.match_text_both_maybe);
                } else if (userResponse == UserResponse.YES && partnerResponse == UserResponse.YES) {
                    message = context.getString(R.string.match_text_both_yes);
                } else if (userResponse == UserResponse.YES && partnerResponse == UserResponse.MAYBE) {
                    message = context.getString(R.string.match_text_user_yes_partner_maybe);
                } else if (userResponse == UserResponse.MAYBE && partnerResponse == UserResponse.YES) {
                    message = context.getString(R.string.match_text_user_maybe_partner_yes);
                } else {
                    message = "";
                }
                intent.putExtra("NOTIFICATION_MESSAGE", message);
                intent.putExtra("MESSAGE_LABEL", voteIdeaModel.getIdeaText());
                intent.putExtra("IDEA_ID", voteIdeaModel.getIdeaId());
                // The overlay slides in from the bottom while the current screen fades out.
                fragment.startActivity(intent, ActivityOptions.makeCustomAnimation(fragment.requireContext(), R.anim.slide_in_bottom, android.R.anim.fade_out).toBundle());
            }
            fragment.advanceToNextIdea();
            return;
        }
        // LoadingState returns, and so does any state other than IdleState.INSTANCE, so only the
        // idle state reaches the advance below.
        if ((result instanceof LoadingState) || result != IdleState.INSTANCE) {
            return;
        }
        fragment.advanceToNextIdea();
    }

    /**
     * The paywall check comes first, so a blocked user reaches neither the dialog nor the
     * submission.
     */
    public final void submitResponse(FragmentIdeaListBinding binding, UserResponse userResponse) {
        if (getSharedViewModel().getCategory().isPremium() && !getSharedViewModel().isPremium()) {
            SafeNavigation.navigateSafely(NavHostFragment.findNavController(this), new PaywallDirection(this.viewModel.user));
            return;
        }
        // The dialog path needs the toggle checked and an answer of YES or MAYBE; NO is always
        // submitted at once.
        if (binding.responseToggle.isChecked()
                && Arrays.asList(UserResponse.YES, UserResponse.MAYBE).contains(userResponse)) {
            getBinding().composeView.setContent(new ResponseDialogContent(this, binding, userResponse).getContent());
        } else {
            // lifecycleScope belongs to the fragment's lifecycle, so the submission is cancelled
            // when the fragment is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitResponseBlock(binding, this, userResponse, null));
        }
    }

    public final FragmentIdeaListBinding getBinding() {
        return this.binding.getValue(this, propertyReferences[0]);
    }

    public final CategoryUIModel getCategory() {
        return (CategoryUIModel) this.category.getValue();
    }

    public final IdeaListFragmentArgs getSharedViewModel() {
        return this.viewModelLazy.getValue();
    }

    /**
     * Hides the loading overlay, then either moves one page on or, on the last page, leaves for
     * the empty-list screen; it may also show the custom idea reminder.
     */
    public final void advanceToNextIdea() {
        FragmentIdeaListBinding binding = getBinding();
        binding.loadingContainer.setVisibility(View.GONE);
        ViewPager2 viewPager2 = binding.ideaPager;
        int currentItem = viewPager2.getCurrentItem();
        // With 8 ideas, index 7 is the last: that call navigates away and page stays at 7, while
        // index 3 moves the pager to 4.
        if (currentItem == ((List) this.ideas.getValue()).size() - 1) {
            String categoryId = getCategory().getId();
            boolean isPremium = getSharedViewModel().isPremium();
            NavController navigator = NavHostFragment.findNavController(this);
            NavDestination destination = navigator.getCurrentDestination();
            // The action exists only on this fragment's destination, so the check skips navigation
            // once the controller has already left, where navigate would throw for an unknown
            // action.
            if (destination != null && destination.getAction(R.id.action_ideaListFragment_to_emptyListFragment) != null) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", categoryId);
                bundle.putBoolean("isPremium", isPremium);
                navigator.navigate(R.id.action_ideaListFragment_to_emptyListFragment, bundle, null);
            }
        } else {
            viewPager2.setCurrentItem(currentItem + 1);
            // page mirrors the pager so that onViewCreated can restore it.
            this.page = currentItem + 1;
        }
        // once the sixth idea is passed, fade in the custom idea reminder a single time
        if (currentItem == 5 && !this.viewModel.reminderShown) {
            // The flag is set before the coroutine starts, so later calls skip this block at once;
            // viewModelScope keeps the save running as long as the view model lives.
            IdeaListViewModel model = this.viewModel;
            model.reminderShown = true;
            BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReminderShownBlock(model));
            // The header's top padding was set to the status-bar height by the insets listener, so
            // copying it keeps the reminder image below the status bar.
            int paddingTop = getBinding().header.getPaddingTop();
            FrameLayout frameLayout = getBinding().customIdeaReminderImage;
            frameLayout.setPadding(frameLayout.getPaddingLeft(), paddingTop, frameLayout.getPaddingRight(), frameLayout.getPaddingBottom());
            // Starting at alpha 0 with the view visible lets the 300 ms animation fade it in from
            // nothing.
            getBinding().customIdeaReminder.setAlpha(0.0f);
            getBinding().customIdeaReminder.setVisibility(View.VISIBLE);
            getBinding().customIdeaReminder.animate().alpha(1.0f).setDuration(300L).start();
            getBinding().customIdeaReminder.setOnClickListener(new IdeaListClickListener(this, 2));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentIdeaListBinding binding = getBinding();
        // The insets listener is installed on the container, so padding follows the system bars:
        // the header below the status bar, the container above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.container, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            binding.header.setPadding(binding.header.getPaddingLeft(), bars.top, binding.header.getPaddingRight(), binding.header.getPaddingBottom());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bars.bottom);
            return insets;
        });
        binding.toolbar.setNavigationOnClickListener(new IdeaListClickListener(this, 1));
        // getImageBig gives a drawable resource id for the category.
        binding.categoryImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), getCategory().getImageBig()));
        binding.title.setText(getCategory().getTitle());
        String titleText = getBinding().title.getText().toString();
        SpannableString styledTitle = new SpannableString(titleText);
        Typeface typeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.medium), Typeface.NORMAL);
        int color = requireContext().getColor(R.color.red);
        String categoryTitle = getCategory().getTitle();
        // Periods and commas are removed before splitting on single spaces, so "Cook dinner,
        // together." yields Cook, dinner and together.
        Iterable words = Arrays.asList(categoryTitle.replace(".", "").replace(",", "").split(" "));
        ArrayList titleKeywords = new ArrayList();
        Iterator it = words.iterator();
        // collect the title words that belong to the highlighted keyword list
        while (it.hasNext()) {
            String word = (String) it.next();
            String lowerCase = word.toLowerCase(Locale.ROOT);
            // The match uses the lower-case form, but the original word is kept, so "Dinner"
            // matches "dinner" and the spans are applied to "Dinner" as it appears in the title.
            if (Arrays.asList(KeywordHighlighter.keywords).contains(lowerCase)) {
                titleKeywords.add(word);
            }
        }
        Iterator keywordIterator = titleKeywords.iterator();
        while (keywordIterator.hasNext()) {
            String highlightWord = (String) keywordIterator.next();
            // Each matched word gets the medium typeface and the red color inside the title text.
            SpansKt.applyTypeface(styledTitle, typeface, highlightWord, titleText);
            SpansKt.colorize(styledTitle, color, highlightWord, titleText);
        }
        getBinding().title.setText(styledTitle);
        // One provider instance is shared by all three buttons.
        ButtonOutlineProvider outlineProvider = new ButtonOutlineProvider();
        binding.noButton.setOutlineProvider(outlineProvider);
        binding.yesButton.setOutlineProvider(outlineProvider);
        binding.maybeButton.setOutlineProvider(outlineProvider);
        // Outline shadow colors exist only from API 28, so older devices keep the default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.noButton.setOutlineAmbientShadowColor(ContextCompat.getColor(requireContext(), R.color.no_color));
            binding.noButton.setOutlineSpotShadowColor(ContextCompat.getColor(requireContext(), R.color.no_color));
            binding.yesButton.setOutlineAmbientShadowColor(ContextCompat.getColor(requireContext(), R.color.red));
            binding.yesButton.setOutlineSpotShadowColor(ContextCompat.getColor(requireContext(), R.color.red));
            binding.maybeButton.setOutlineAmbientShadowColor(ContextCompat.getColor(requireContext(), R.color.maybe_color));
            binding.maybeButton.setOutlineSpotShadowColor(ContextCompat.getColor(requireContext(), R.color.maybe_color));
        }
        // The last argument picks the response: 0 for no, 1 for yes, 2 for maybe.
        binding.noButton.setOnClickListener(new ResponseClickListener(this, binding, 0));
        binding.yesButton.setOnClickListener(new ResponseClickListener(this, binding, 1));
        binding.maybeButton.setOnClickListener(new ResponseClickListener(this, binding, 2));
        ViewPager2 viewPager = binding.ideaPager;
        // Saving is off and the adapter is rebuilt from the ideas list on each view creation; the
        // pager goes back to the page that the fragment kept.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(new IdeaPagerAdapter((List) this.ideas.getValue(), this));
        // Jumps without a smooth scroll; page is 0 on the first creation.
        viewPager.setCurrentItem(this.page, false);
        // With swiping off, the user cannot move between ideas, so each change goes through
        // advanceToNextIdea.
        viewPager.setUserInputEnabled(false);
        TextView textView = binding.rateTheIdea;
        String rateText = textView.getText().toString();
        SpannableString styledRateText = new SpannableString(rateText);
        int rateColor = requireContext().getColor(R.color.blue);
        Typeface rateTypeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.medium), Typeface.NORMAL);
        // The span covers the whole label, which gets the color, the typeface and an underline.
        SpansKt.colorize(styledRateText, rateColor, rateText, rateText);
        SpansKt.applyTypeface(styledRateText, rateTypeface, rateText, rateText);
        SpansKt.underline(styledRateText, rateText, rateText);
        textView.setText(styledRateText);
        textView.setOnClickListener(new IdeaListClickListener(this, 0));
        // Observing with the view lifecycle owner removes the observer when the view is destroyed
        // and adds a fresh one on each recreation.
        this.viewModel.voteResult.observe(getViewLifecycleOwner(), result -> handleVoteState(this, result));
    }
}
