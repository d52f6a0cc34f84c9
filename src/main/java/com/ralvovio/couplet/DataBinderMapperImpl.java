/*
 * Turns a freshly inflated view tree into its generated binding object, using a numeric layout id
 * and the string tag on the root view. The static table maps each id to a dense code from 1 to 54.
 * getDataBinder splits codes into groups of fifty, selects the layout's case, and compares the tag
 * with that layout's exact tag strings to choose the default or height-qualified variant. Simple
 * layouts go straight to a binding constructor, while the rest are mapped, wired and invalidated
 * here. Unknown ids give null, and a known id with a missing or unlisted tag throws.
 */
package com.ralvovio.couplet;

import bindings.ProfileFragmentBinding;
import bindings.IdeaListFragmentBinding;
import bindings.RateTheDareFragmentH640Binding;
import bindings.InfoFragmentH640Binding;
import bindings.RateTheDareFragmentBinding;
import bindings.InfoFragmentBinding;
import bindings.IntimateOnboardingFragmentH640Binding;
import bindings.RejectedInviteFragmentH640Binding;
import bindings.IntimateOnboardingFragmentBinding;
import bindings.RejectedInviteFragmentBinding;
import bindings.InvitedFragmentBinding;
import bindings.SafetyWarningFragmentH640Binding;
import bindings.SafetyWarningFragmentBinding;
import bindings.LearnFromProfessionalsFragmentH640Binding;
import bindings.LearnFromProfessionalsFragmentBinding;
import bindings.SentInviteFragmentBinding;
import bindings.LoginFragmentH640Binding;
import bindings.SocialLoginFragmentH640Binding;
import bindings.LoginFragmentBinding;
import bindings.SocialLoginFragmentBinding;
import bindings.MatchDetailItemFragmentH640Binding;
import bindings.VersionNotSupportedFragmentBinding;
import bindings.MatchDetailItemFragmentBinding;
import bindings.PricingBVariantOptionView;
import bindings.MatchesFragmentH640Binding;
import bindings.PricingValueCardBinding;
import bindings.TestimonialStartItemBinding;
import bindings.MatchesFragmentBinding;
import bindings.ViewBenefitItemH640Binding;
import bindings.MatchesDetailListFragmentH640Binding;
import bindings.ViewBenefitItemBinding;
import bindings.MatchesDetailListFragmentBinding;
import bindings.MildToWildFragmentH640Binding;
import bindings.ViewCategoryItemBinding;
import bindings.MildToWildFragmentBinding;
import bindings.PricingValueCardContentView;
import bindings.ViewDiscountSlimBinding;
import bindings.MoreFragmentH600Binding;
import bindings.MoreFragmentBinding;
import bindings.ViewFaqItemBinding;
import bindings.AcceptedInviteFragmentH640Binding;
import bindings.NameAndGenderFragmentH640Binding;
import bindings.ViewMatchItemBinding;
import bindings.AcceptedInviteFragmentBinding;
import bindings.NameAndGenderFragmentBinding;
import bindings.CongratulationsFragmentH640Binding;
import bindings.OnboardingFragmentH640Binding;
import bindings.ViewPartnerGridItemH640Binding;
import bindings.OnboardingFragmentBinding;
import bindings.ViewPartnerGridItemBinding;
import bindings.CongratulationsFragmentBinding;
import bindings.OnboardingPrivacyFragmentH640Binding;
import bindings.ViewPepperItemBinding;
import bindings.OnboardingPrivacyFragmentBinding;
import bindings.ViewProductItemH640Binding;
import bindings.DashboardFragmentBinding;
import bindings.ViewProductItemBinding;
import bindings.OnetimeOfferFragmentBinding;
import bindings.EditProfileFragmentH640Binding;
import bindings.EditProfileFragmentBinding;
import bindings.ViewRecentMatchItemBinding;
import bindings.OverlayMatchFragmentH640Binding;
import bindings.OverlayMatchFragmentBinding;
import bindings.ViewSettingsItemH640Binding;
import bindings.EmailPasswordFragmentH640Binding;
import bindings.ViewSettingsItemBinding;
import bindings.EmailPasswordFragmentBinding;
import bindings.PartnerAcceptedInviteFragmentH640Binding;
import bindings.PartnerAcceptedInviteFragmentBinding;
import bindings.ViewShareGridItemH640Binding;
import bindings.EmptyListFragmentBinding;
import bindings.ViewShareGridItemBinding;
import bindings.PartnerFragmentH640Binding;
import bindings.PricingBVariantPanelView;
import bindings.EmptyMatchesFragmentH640Binding;
import bindings.EmptyMatchesFragmentBinding;
import bindings.PartnerFragmentBinding;
import bindings.ViewSocialProofBannerBinding;
import bindings.PendingInviteFragmentH640Binding;
import bindings.ViewTestimonialItemBannerBinding;
import bindings.ErrorFragmentBinding;
import bindings.PendingInviteFragmentBinding;
import bindings.ViewUserGridItemH640Binding;
import bindings.ForgotPasswordFragmentH640Binding;
import bindings.PricingBVariantFragmentBinding;
import bindings.ViewUserGridItemBinding;
import bindings.ForgotPasswordFragmentBinding;
import bindings.HomeFragmentBinding;
import bindings.ProfileFragmentH640Binding;
import bindings.IdeaFragmentBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;

import binder.BinderMapper;
import binder.LayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder mapper for this app's layouts. It overrides three BinderMapper hooks and keeps no
 * per-instance state, so every instance shares the one static lookup table. The single-view
 * getDataBinder does all the building, collectDependencyMappers chains in the base-adapters
 * mapper, and the array form only checks a tag.
 */
public class DataBinderMapperImpl extends BinderMapper {
    // Maps layout resource ids to internal layout codes.
    public static final SparseIntArray layoutIdToCode = new SparseIntArray(54);

    static {
        // Runs once when the class loads, before any lookup can happen. Codes run 1 through 54
        // with no gaps and no repeats, and the 54 entries match the initial capacity given to the
        // SparseIntArray. The keys are not contiguous. SparseIntArray.get returns 0 for a missing
        // key, so an id absent here, such as 2131492952 between two listed keys, reads as code 0
        // and is not handled by this mapper. Adding a layout means adding an entry here and a
        // matching case in getDataBinder.
        layoutIdToCode.put(2131492914, 1);
        layoutIdToCode.put(2131492916, 2);
        layoutIdToCode.put(2131492917, 3);
        layoutIdToCode.put(2131492918, 4);
        layoutIdToCode.put(2131492919, 5);
        layoutIdToCode.put(2131492920, 6);
        layoutIdToCode.put(2131492921, 7);
        layoutIdToCode.put(2131492922, 8);
        layoutIdToCode.put(2131492923, 9);
        layoutIdToCode.put(2131492924, 10);
        layoutIdToCode.put(2131492925, 11);
        layoutIdToCode.put(2131492926, 12);
        layoutIdToCode.put(2131492927, 13);
        layoutIdToCode.put(2131492928, 14);
        layoutIdToCode.put(2131492929, 15);
        layoutIdToCode.put(2131492930, 16);
        layoutIdToCode.put(2131492931, 17);
        layoutIdToCode.put(2131492932, 18);
        layoutIdToCode.put(2131492933, 19);
        layoutIdToCode.put(2131492934, 20);
        layoutIdToCode.put(2131492935, 21);
        layoutIdToCode.put(2131492936, 22);
        layoutIdToCode.put(2131492937, 23);
        layoutIdToCode.put(2131492938, 24);
        layoutIdToCode.put(2131492939, 25);
        layoutIdToCode.put(2131492940, 26);
        layoutIdToCode.put(2131492941, 27);
        layoutIdToCode.put(2131492942, 28);
        layoutIdToCode.put(2131492943, 29);
        layoutIdToCode.put(2131492944, 30);
        layoutIdToCode.put(2131492945, 31);
        layoutIdToCode.put(2131492946, 32);
        layoutIdToCode.put(2131492947, 33);
        layoutIdToCode.put(2131492948, 34);
        layoutIdToCode.put(2131492949, 35);
        layoutIdToCode.put(2131492950, 36);
        layoutIdToCode.put(2131492951, 37);
        // Code 38 follows code 37 even though the key skips a value, so codes are assigned by
        // position in this list rather than computed from the key.
        layoutIdToCode.put(2131492953, 38);
        // From here the keys jump in larger steps. The dispatcher never looks at the raw key again
        // after this table, so only the stored code matters.
        layoutIdToCode.put(2131493015, 39);
        layoutIdToCode.put(2131493067, 40);
        layoutIdToCode.put(2131493069, 41);
        layoutIdToCode.put(2131493070, 42);
        layoutIdToCode.put(2131493074, 43);
        layoutIdToCode.put(2131493075, 44);
        layoutIdToCode.put(2131493076, 45);
        layoutIdToCode.put(2131493079, 46);
        layoutIdToCode.put(2131493081, 47);
        layoutIdToCode.put(2131493083, 48);
        layoutIdToCode.put(2131493084, 49);
        layoutIdToCode.put(2131493087, 50);
        layoutIdToCode.put(2131493088, 51);
        layoutIdToCode.put(2131493089, 52);
        layoutIdToCode.put(2131493090, 53);
        // Code 54 is the last entry. It falls in the second group of fifty in the dispatcher,
        // together with codes 51 to 53.
        layoutIdToCode.put(2131493091, 54);
    }

    /**
     * Returns the further mappers this one relies on. A new list and a new base-adapters mapper
     * are created on each call, and nothing is cached here.
     */
    @Override
    public final List collectDependencyMappers() {
        // Capacity 1 matches the single mapper added below.
        ArrayList result = new ArrayList(1);
        // The fully qualified name is required because the other mapper has the same simple name,
        // DataBinderMapperImpl, as the class being declared. An import of it would clash.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for one inflated root view. The layout id is first translated through
     * layoutIdToCode, and a code of 0 means the id is not one of this mapper's, so null is
     * returned. For a known code, the view's tag must be non-null and must exactly equal one of
     * the tags listed for that layout, or an exception is thrown. The returned binding is either
     * constructed directly from the view or assembled here from a mapped view array.
     */
    @Override
    public final LayoutBinding getDataBinder(View view, int layoutId) {
        // Every stored code is at least 1, so the 0 that SparseIntArray returns for unmapped keys
        // can serve as the not-found marker.
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        // Only codes found in the table go further. A negative value cannot occur, because every
        // stored code is positive.
        if (localizedLayoutId > 0) {
            // The tag is read once and reused for every comparison below. It is read only after
            // the id is known, so a null view with an unknown id returns null instead of failing
            // here.
            Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root carries no tag cannot be matched to a variant, so this
                // fails at once with a RuntimeException rather than returning null.
                throw new RuntimeException("view must have a tag");
            }
            // Layout codes are handled in groups of 50.
            switch ((localizedLayoutId - 1) / 50) {
                // The group index is (code - 1) / 50 with integer division. Code 1 gives 0 / 50 =
                // 0, code 50 gives 49 / 50 = 0, and code 51 gives 50 / 50 = 1. So group 0 holds
                // codes 1 to 50, and group 1 holds 51 to 100, of which only 51 to 54 come from the
                // table.
                case 0:
                    // Each inner case either returns a binding or throws, so control never falls
                    // through from one layout's case into the next.
                    switch (localizedLayoutId) {
                        case 1:
                            // equals is called on the string literal, so the comparison never
                            // dereferences the tag. A tag that is not a String fails every check
                            // and reaches the throw.
                            if ("layout/fragment_accepted_invite_0".equals(tag)) {
                                return new AcceptedInviteFragmentBinding(view);
                            }
                            // The layout-h640dp prefix marks the variant from the height-qualified
                            // resource folder. Matching it selects the separate H640 binding class
                            // for the same layout name.
                            if ("layout-h640dp/fragment_accepted_invite_0".equals(tag)) {
                                return new AcceptedInviteFragmentH640Binding(view);
                            }
                            // Any other tag ends here, for example one on a root view that came
                            // from a different layout. The message includes the received tag to
                            // show which one arrived.
                            throw new IllegalArgumentException("The tag for fragment_accepted_invite is invalid. Received: " + tag);
                        case 2:
                            if ("layout/fragment_congratulations_0".equals(tag)) {
                                return new CongratulationsFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_congratulations_0".equals(tag)) {
                                return new CongratulationsFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_congratulations is invalid. Received: " + tag);
                        case 3:
                            if ("layout/fragment_dashboard_0".equals(tag)) {
                                return new DashboardFragmentBinding(view);
                            }
                            // A layout with a single tag string has no height variant here, so any
                            // other tag, including an h640dp one, is rejected.
                            throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
                        case 4:
                            if ("layout/fragment_edit_profile_0".equals(tag)) {
                                return new EditProfileFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_edit_profile_0".equals(tag)) {
                                return new EditProfileFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
                        case 5:
                            if ("layout/fragment_email_password_0".equals(tag)) {
                                return new EmailPasswordFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_email_password_0".equals(tag)) {
                                return new EmailPasswordFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_email_password is invalid. Received: " + tag);
                        case 6:
                            if ("layout/fragment_empty_list_0".equals(tag)) {
                                return new EmptyListFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_empty_list is invalid. Received: " + tag);
                        case 7:
                            // For some layouts the h640dp tag is tested first. Each test is an
                            // exact equality, so the order of the two checks does not change which
                            // binding is returned.
                            if ("layout-h640dp/fragment_empty_matches_0".equals(tag)) {
                                return new EmptyMatchesFragmentH640Binding(view);
                            }
                            if ("layout/fragment_empty_matches_0".equals(tag)) {
                                return new EmptyMatchesFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_empty_matches is invalid. Received: " + tag);
                        case 8:
                            if ("layout/fragment_error_0".equals(tag)) {
                                return new ErrorFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_error is invalid. Received: " + tag);
                        case 9:
                            if ("layout-h640dp/fragment_forgot_password_0".equals(tag)) {
                                return new ForgotPasswordFragmentH640Binding(view);
                            }
                            if ("layout/fragment_forgot_password_0".equals(tag)) {
                                return new ForgotPasswordFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
                        case 10:
                            if ("layout/fragment_home_0".equals(tag)) {
                                return new HomeFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                        case 11:
                            if ("layout/fragment_idea_0".equals(tag)) {
                                // The VIEW_IDS value read here is the same one passed to
                                // mapBindings on the next step.
                                Object viewIds = IdeaFragmentBinding.VIEW_IDS;
                                // mapBindings returns an array whose slots are then read by index.
                                // The count 2 is one more than the highest index read, which is 1.
                                // No include table is passed, so null goes in that position.
                                Object[] bindings = LayoutBinding.mapBindings(view, 2, null, IdeaFragmentBinding.VIEW_IDS);
                                // The cast checks the view type in this slot. A view of another
                                // class raises ClassCastException before the binding is built.
                                TextView text1 = (TextView) bindings[1];
                                // This binding is built from the root view alone, with a leading 0
                                // and a trailing null, not from the mapped child views.
                                IdeaFragmentBinding binding = new IdeaFragmentBinding(0, view, null);
                                // -1L sets all 64 bits of dirtyFlags, so every flag is marked
                                // dirty before the first invalidateAll.
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                // The tag on bindings[0] has just been cleared. setRootTag then
                                // associates the binding with view, which must come after
                                // construction because it needs the binding object.
                                binding.setRootTag(view);
                                // invalidateAll is the last step before returning, after the
                                // flags, tags and root association are all in place.
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_idea is invalid. Received: " + tag);
                        case 12:
                            if ("layout/fragment_idea_list_0".equals(tag)) {
                                return new IdeaListFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_idea_list is invalid. Received: " + tag);
                        case 13:
                            if ("layout/fragment_info_0".equals(tag)) {
                                // fragment_info maps seventeen slots, 0 through 16. Every slot is
                                // cast below, but only the button at 16, the scroll view at 0, the
                                // text at 3 and the toolbar at 2 reach the constructor.
                                Object viewIds = InfoFragmentBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 17, null, InfoFragmentBinding.VIEW_IDS);
                                Button button16 = (Button) bindings[16];
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                ConstraintLayout layout9 = (ConstraintLayout) bindings[9];
                                TextView text11 = (TextView) bindings[11];
                                ImageView image8 = (ImageView) bindings[8];
                                TextView text10 = (TextView) bindings[10];
                                ConstraintLayout layout13 = (ConstraintLayout) bindings[13];
                                TextView text15 = (TextView) bindings[15];
                                ImageView image12 = (ImageView) bindings[12];
                                TextView text14 = (TextView) bindings[14];
                                ScrollView scroll0 = (ScrollView) bindings[0];
                                TextView text3 = (TextView) bindings[3];
                                MaterialToolbar toolbar2 = (MaterialToolbar) bindings[2];
                                ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                                TextView text7 = (TextView) bindings[7];
                                ImageView image4 = (ImageView) bindings[4];
                                TextView text6 = (TextView) bindings[6];
                                // The arguments are not in slot order (16, 0, 3, 2), so they must
                                // be kept aligned with the constructor's parameters whenever the
                                // layout changes.
                                InfoFragmentBinding binding = new InfoFragmentBinding(null, view, button16, scroll0, text3, toolbar2);
                                binding.dirtyFlags = -1L;
                                // scrollView is the field filled from scroll0, which is
                                // bindings[0], so this clears the tag on the root of the mapped
                                // tree through the binding rather than through the array.
                                binding.scrollView.setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            // The h640dp variant of fragment_info is assembled the same way, with
                            // the same slot types and count, and only the binding class differs.
                            // Both branches must change together if either layout changes.
                            if ("layout-h640dp/fragment_info_0".equals(tag)) {
                                Object viewIds = InfoFragmentH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 17, null, InfoFragmentH640Binding.VIEW_IDS);
                                Button button16 = (Button) bindings[16];
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                ConstraintLayout layout9 = (ConstraintLayout) bindings[9];
                                TextView text11 = (TextView) bindings[11];
                                ImageView image8 = (ImageView) bindings[8];
                                TextView text10 = (TextView) bindings[10];
                                ConstraintLayout layout13 = (ConstraintLayout) bindings[13];
                                TextView text15 = (TextView) bindings[15];
                                ImageView image12 = (ImageView) bindings[12];
                                TextView text14 = (TextView) bindings[14];
                                ScrollView scroll0 = (ScrollView) bindings[0];
                                TextView text3 = (TextView) bindings[3];
                                MaterialToolbar toolbar2 = (MaterialToolbar) bindings[2];
                                ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                                TextView text7 = (TextView) bindings[7];
                                ImageView image4 = (ImageView) bindings[4];
                                TextView text6 = (TextView) bindings[6];
                                InfoFragmentH640Binding binding = new InfoFragmentH640Binding(null, view, button16, scroll0, text3, toolbar2);
                                binding.dirtyFlags = -1L;
                                binding.scrollView.setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
                        case 14:
                            if ("layout-h640dp/fragment_intimate_onboarding_0".equals(tag)) {
                                return new IntimateOnboardingFragmentH640Binding(view);
                            }
                            if ("layout/fragment_intimate_onboarding_0".equals(tag)) {
                                return new IntimateOnboardingFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_intimate_onboarding is invalid. Received: " + tag);
                        case 15:
                            if ("layout/fragment_invited_0".equals(tag)) {
                                return new InvitedFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_invited is invalid. Received: " + tag);
                        case 16:
                            // The default fragment_learn_from_professionals layout uses the direct
                            // constructor, while its h640dp variant below is assembled from a
                            // mapped array. The two variants are built by different paths.
                            if ("layout/fragment_learn_from_professionals_0".equals(tag)) {
                                return new LearnFromProfessionalsFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_learn_from_professionals_0".equals(tag)) {
                                Object viewIds = LearnFromProfessionalsFragmentH640Binding.VIEW_IDS;
                                // Seven slots, 0 to 6. The Guideline and AppCompatImageView casts
                                // check those slot types, while only layout0 reaches the
                                // constructor.
                                Object[] bindings = LayoutBinding.mapBindings(view, 7, null, LearnFromProfessionalsFragmentH640Binding.VIEW_IDS);
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                Button button6 = (Button) bindings[6];
                                Guideline guideline1 = (Guideline) bindings[1];
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                TextView text5 = (TextView) bindings[5];
                                TextView text4 = (TextView) bindings[4];
                                TextView text3 = (TextView) bindings[3];
                                LearnFromProfessionalsFragmentH640Binding binding = new LearnFromProfessionalsFragmentH640Binding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                // rootLayout is layout0, from slot 0, so the root tag is cleared
                                // through the binding field before setRootTag links the binding to
                                // view.
                                binding.rootLayout.setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_learn_from_professionals is invalid. Received: " + tag);
                        case 17:
                            if ("layout/fragment_login_0".equals(tag)) {
                                return new LoginFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_login_0".equals(tag)) {
                                return new LoginFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                        case 18:
                            if ("layout/fragment_match_detail_item_0".equals(tag)) {
                                return new MatchDetailItemFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_match_detail_item_0".equals(tag)) {
                                return new MatchDetailItemFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_match_detail_item is invalid. Received: " + tag);
                        case 19:
                            if ("layout-h640dp/fragment_matches_0".equals(tag)) {
                                return new MatchesFragmentH640Binding(view);
                            }
                            if ("layout/fragment_matches_0".equals(tag)) {
                                return new MatchesFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_matches is invalid. Received: " + tag);
                        case 20:
                            if ("layout-h640dp/fragment_matches_detail_list_0".equals(tag)) {
                                return new MatchesDetailListFragmentH640Binding(view);
                            }
                            if ("layout/fragment_matches_detail_list_0".equals(tag)) {
                                return new MatchesDetailListFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_matches_detail_list is invalid. Received: " + tag);
                        case 21:
                            if ("layout-h640dp/fragment_mild_to_wild_0".equals(tag)) {
                                return new MildToWildFragmentH640Binding(view);
                            }
                            if ("layout/fragment_mild_to_wild_0".equals(tag)) {
                                return new MildToWildFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_mild_to_wild is invalid. Received: " + tag);
                        case 22:
                            // fragment_more is the only layout here whose qualified variant uses
                            // layout-h600dp instead of layout-h640dp, so its qualified tag and
                            // binding class carry H600.
                            if ("layout-h600dp/fragment_more_0".equals(tag)) {
                                return new MoreFragmentH600Binding(view);
                            }
                            if ("layout/fragment_more_0".equals(tag)) {
                                return new MoreFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
                        case 23:
                            if ("layout/fragment_name_and_gender_0".equals(tag)) {
                                return new NameAndGenderFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_name_and_gender_0".equals(tag)) {
                                return new NameAndGenderFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_name_and_gender is invalid. Received: " + tag);
                        case 24:
                            if ("layout/fragment_onboarding_0".equals(tag)) {
                                return new OnboardingFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_onboarding_0".equals(tag)) {
                                return new OnboardingFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
                        case 25:
                            if ("layout-h640dp/fragment_onboarding_privacy_0".equals(tag)) {
                                return new OnboardingPrivacyFragmentH640Binding(view);
                            }
                            if ("layout/fragment_onboarding_privacy_0".equals(tag)) {
                                return new OnboardingPrivacyFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_onboarding_privacy is invalid. Received: " + tag);
                        case 26:
                            // fragment_onetime_offer is wired without setRootTag. The binding is
                            // instead stored on view under a numeric tag key further down.
                            if ("layout/fragment_onetime_offer_0".equals(tag)) {
                                Object viewIds = OnetimeOfferFragmentBinding.VIEW_IDS;
                                // Fifteen slots, 0 to 14. Slot 13 must hold a LottieAnimationView
                                // and slot 8 a LinearLayout, or the casts throw.
                                Object[] bindings = LayoutBinding.mapBindings(view, 15, null, OnetimeOfferFragmentBinding.VIEW_IDS);
                                ImageView image3 = (ImageView) bindings[3];
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                TextView text11 = (TextView) bindings[11];
                                TextView text10 = (TextView) bindings[10];
                                Guideline guideline2 = (Guideline) bindings[2];
                                ImageView image5 = (ImageView) bindings[5];
                                LottieAnimationView animation13 = (LottieAnimationView) bindings[13];
                                ConstraintLayout layout12 = (ConstraintLayout) bindings[12];
                                TextView text9 = (TextView) bindings[9];
                                TextView text7 = (TextView) bindings[7];
                                LinearLayout row8 = (LinearLayout) bindings[8];
                                ConstraintLayout layout6 = (ConstraintLayout) bindings[6];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                Button button14 = (Button) bindings[14];
                                TextView text4 = (TextView) bindings[4];
                                // Ten arguments: null, view, and eight mapped views taken out of
                                // slot order, namely 3, 10, 12, 9, 7, 0, 14 and 4.
                                OnetimeOfferFragmentBinding binding = new OnetimeOfferFragmentBinding(null, view, image3, text10, layout12, text9, text7, layout0, button14, text4);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                // The keyed setTag stores the binding in a separate slot from the
                                // plain tag that the dispatcher reads through getTag. setRootTag
                                // is not called on this path.
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_onetime_offer is invalid. Received: " + tag);
                        case 27:
                            if ("layout/fragment_overlay_match_0".equals(tag)) {
                                return new OverlayMatchFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_overlay_match_0".equals(tag)) {
                                return new OverlayMatchFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_overlay_match is invalid. Received: " + tag);
                        case 28:
                            if ("layout-h640dp/fragment_partner_0".equals(tag)) {
                                return new PartnerFragmentH640Binding(view);
                            }
                            if ("layout/fragment_partner_0".equals(tag)) {
                                return new PartnerFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_partner is invalid. Received: " + tag);
                        case 29:
                            if ("layout-h640dp/fragment_partner_accepted_invite_0".equals(tag)) {
                                return new PartnerAcceptedInviteFragmentH640Binding(view);
                            }
                            if ("layout/fragment_partner_accepted_invite_0".equals(tag)) {
                                return new PartnerAcceptedInviteFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_partner_accepted_invite is invalid. Received: " + tag);
                        case 30:
                            if ("layout/fragment_pending_invite_0".equals(tag)) {
                                return new PendingInviteFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_pending_invite_0".equals(tag)) {
                                return new PendingInviteFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_pending_invite is invalid. Received: " + tag);
                        case 31:
                            // fragment_pricing_b_variant has included layouts. mapBindings
                            // receives the INCLUDES table as well as VIEW_IDS, and slots 2, 3, 4
                            // and 5 are cast to PricingBVariantOptionView and
                            // PricingBVariantPanelView.
                            if ("layout/fragment_pricing_b_variant_0".equals(tag)) {
                                Object includes = PricingBVariantFragmentBinding.INCLUDES;
                                // Twenty-one slots, 0 to 20. The INCLUDES value read into includes
                                // is passed here directly.
                                Object[] bindings = LayoutBinding.mapBindings(view, 21, PricingBVariantFragmentBinding.INCLUDES, PricingBVariantFragmentBinding.VIEW_IDS);
                                RecyclerView list13 = (RecyclerView) bindings[13];
                                ImageView image8 = (ImageView) bindings[8];
                                ConstraintLayout layout6 = (ConstraintLayout) bindings[6];
                                TextView text16 = (TextView) bindings[16];
                                RecyclerView list17 = (RecyclerView) bindings[17];
                                Guideline guideline7 = (Guideline) bindings[7];
                                ImageView image11 = (ImageView) bindings[11];
                                LottieAnimationView animation19 = (LottieAnimationView) bindings[19];
                                ConstraintLayout layout18 = (ConstraintLayout) bindings[18];
                                PricingBVariantOptionView option2 = (PricingBVariantOptionView) bindings[2];
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                PricingBVariantOptionView option3 = (PricingBVariantOptionView) bindings[3];
                                PricingBVariantOptionView option4 = (PricingBVariantOptionView) bindings[4];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                PricingBVariantPanelView panel5 = (PricingBVariantPanelView) bindings[5];
                                Button button20 = (Button) bindings[20];
                                TextView text12 = (TextView) bindings[12];
                                TextView text10 = (TextView) bindings[10];
                                RecyclerView list15 = (RecyclerView) bindings[15];
                                TextView text14 = (TextView) bindings[14];
                                TextView text9 = (TextView) bindings[9];
                                // Seventeen arguments: null, view, then fifteen mapped views. The
                                // firstOption, secondOption, thirdOption and panel fields read
                                // below are taken from the built binding, not from the local
                                // option and panel views.
                                PricingBVariantFragmentBinding binding = new PricingBVariantFragmentBinding(null, view, list13, image8, list17, layout18, option2, layout1, option3, option4,
                                        layout0, panel5, button20, text12, text10, list15, text9);
                                binding.dirtyFlags = -1L;
                                // Each included binding gets this binding as its
                                // containingBinding, which links it to the parent. Each one is
                                // null-checked first, so an absent include is skipped instead of
                                // failing.
                                LayoutBinding firstOption = binding.firstOption;
                                if (firstOption != null) {
                                    firstOption.containingBinding = binding;
                                }
                                // Clearing the tags on contentLayout and rootLayout is interleaved
                                // with the include linking. All of these steps still run before
                                // the binding is stored on view and invalidated.
                                binding.contentLayout.setTag(null);
                                LayoutBinding secondOption = binding.secondOption;
                                if (secondOption != null) {
                                    secondOption.containingBinding = binding;
                                }
                                LayoutBinding thirdOption = binding.thirdOption;
                                if (thirdOption != null) {
                                    thirdOption.containingBinding = binding;
                                }
                                binding.rootLayout.setTag(null);
                                LayoutBinding panel = binding.panel;
                                if (panel != null) {
                                    panel.containingBinding = binding;
                                }
                                // As with the one-time offer, the binding is stored on view under
                                // the numeric key instead of through setRootTag, and invalidateAll
                                // runs last.
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_pricing_b_variant is invalid. Received: " + tag);
                        case 32:
                            if ("layout/fragment_profile_0".equals(tag)) {
                                return new ProfileFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_profile_0".equals(tag)) {
                                return new ProfileFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                        case 33:
                            if ("layout/fragment_rate_the_dare_0".equals(tag)) {
                                return new RateTheDareFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_rate_the_dare_0".equals(tag)) {
                                return new RateTheDareFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_rate_the_dare is invalid. Received: " + tag);
                        case 34:
                            if ("layout/fragment_rejected_invite_0".equals(tag)) {
                                return new RejectedInviteFragmentBinding(view);
                            }
                            if ("layout-h640dp/fragment_rejected_invite_0".equals(tag)) {
                                return new RejectedInviteFragmentH640Binding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_rejected_invite is invalid. Received: " + tag);
                        case 35:
                            if ("layout-h640dp/fragment_safety_warning_0".equals(tag)) {
                                return new SafetyWarningFragmentH640Binding(view);
                            }
                            if ("layout/fragment_safety_warning_0".equals(tag)) {
                                return new SafetyWarningFragmentBinding(view);
                            }
                            throw new IllegalArgumentException("The tag for fragment_safety_warning is invalid. Received: " + tag);
                        case 36:
                            if ("layout/fragment_sent_invite_0".equals(tag)) {
                                Object viewIds = SentInviteFragmentBinding.VIEW_IDS;
                                // Eleven slots, 0 to 10. The constructor takes seven of them, and
                                // the root ScrollView at slot 0 only has its tag cleared.
                                Object[] bindings = LayoutBinding.mapBindings(view, 11, null, SentInviteFragmentBinding.VIEW_IDS);
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                TextView text5 = (TextView) bindings[5];
                                Button button8 = (Button) bindings[8];
                                ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
                                TextView text6 = (TextView) bindings[6];
                                LottieAnimationView animation10 = (LottieAnimationView) bindings[10];
                                LinearLayout row9 = (LinearLayout) bindings[9];
                                Button button7 = (Button) bindings[7];
                                TextView text3 = (TextView) bindings[3];
                                MaterialToolbar toolbar2 = (MaterialToolbar) bindings[2];
                                SentInviteFragmentBinding binding = new SentInviteFragmentBinding(null, view, layout1, text5, button8, row9, button7, text3, toolbar2);
                                binding.dirtyFlags = -1L;
                                ((ScrollView) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_sent_invite is invalid. Received: " + tag);
                        case 37:
                            // Both social-login variants map ten slots of the same types and build
                            // their binding from the root view only, so the casts' only effect
                            // here is the type check.
                            if ("layout-h640dp/fragment_social_login_0".equals(tag)) {
                                Object viewIds = SocialLoginFragmentH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 10, null, SocialLoginFragmentH640Binding.VIEW_IDS);
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                Guideline guideline2 = (Guideline) bindings[2];
                                LottieAnimationView animation9 = (LottieAnimationView) bindings[9];
                                ConstraintLayout layout8 = (ConstraintLayout) bindings[8];
                                ImageView image3 = (ImageView) bindings[3];
                                TextView text7 = (TextView) bindings[7];
                                TextView text4 = (TextView) bindings[4];
                                Button button5 = (Button) bindings[5];
                                Button button6 = (Button) bindings[6];
                                // Same three-argument shape as IdeaFragmentBinding: 0, the root
                                // view, and null.
                                SocialLoginFragmentH640Binding binding = new SocialLoginFragmentH640Binding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((ScrollView) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            if ("layout/fragment_social_login_0".equals(tag)) {
                                Object viewIds = SocialLoginFragmentBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 10, null, SocialLoginFragmentBinding.VIEW_IDS);
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                Guideline guideline2 = (Guideline) bindings[2];
                                LottieAnimationView animation9 = (LottieAnimationView) bindings[9];
                                ConstraintLayout layout8 = (ConstraintLayout) bindings[8];
                                ImageView image3 = (ImageView) bindings[3];
                                TextView text7 = (TextView) bindings[7];
                                TextView text4 = (TextView) bindings[4];
                                Button button5 = (Button) bindings[5];
                                Button button6 = (Button) bindings[6];
                                SocialLoginFragmentBinding binding = new SocialLoginFragmentBinding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((ScrollView) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_social_login is invalid. Received: " + tag);
                        case 38:
                            // Four slots. Only the button at slot 3 is passed to the constructor,
                            // and the root ConstraintLayout at slot 0 has its tag cleared.
                            if ("layout/fragment_version_not_supported_0".equals(tag)) {
                                Object viewIds = VersionNotSupportedFragmentBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, VersionNotSupportedFragmentBinding.VIEW_IDS);
                                TextView text2 = (TextView) bindings[2];
                                TextView text1 = (TextView) bindings[1];
                                Button button3 = (Button) bindings[3];
                                VersionNotSupportedFragmentBinding binding = new VersionNotSupportedFragmentBinding(null, view, button3);
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for fragment_version_not_supported is invalid. Received: " + tag);
                        case 39:
                            // pricing_value_card is the second layout built with an INCLUDES
                            // table. Its slot 2 is cast to PricingValueCardContentView.
                            if ("layout/pricing_value_card_0".equals(tag)) {
                                Object includes = PricingValueCardBinding.INCLUDES;
                                // Ten slots, 0 to 9. Slots 1 to 9 all reach the constructor,
                                // though not in index order, and slot 0 is only cleared.
                                Object[] bindings = LayoutBinding.mapBindings(view, 10, PricingValueCardBinding.INCLUDES, PricingValueCardBinding.VIEW_IDS);
                                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                                PricingValueCardContentView content2 = (PricingValueCardContentView) bindings[2];
                                ImageView image9 = (ImageView) bindings[9];
                                TextView text8 = (TextView) bindings[8];
                                TextView text5 = (TextView) bindings[5];
                                TextView text6 = (TextView) bindings[6];
                                TextView text4 = (TextView) bindings[4];
                                TextView text7 = (TextView) bindings[7];
                                TextView text3 = (TextView) bindings[3];
                                PricingValueCardBinding binding = new PricingValueCardBinding(null, view, layout1, content2, image9, text8, text5, text6, text4, text7,
                                        text3);
                                binding.dirtyFlags = -1L;
                                // cardLayout is slot 1, and bindings[0] is cleared separately just
                                // after, so two different views have their tags cleared here.
                                binding.cardLayout.setTag(null);
                                // The content include is linked back to this binding only when
                                // present, in the same way as the pricing fragment's option and
                                // panel links.
                                LayoutBinding content = binding.content;
                                if (content != null) {
                                    content.containingBinding = binding;
                                }
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for pricing_value_card is invalid. Received: " + tag);
                        case 40:
                            // Single-view layouts skip VIEW_IDS entirely. mapBindings gets count 1
                            // and null for both tables, and only slot 0 is read, straight from the
                            // returned array.
                            if ("layout/testimonial_start_item_0".equals(tag)) {
                                ImageView image0 = (ImageView) LayoutBinding.mapBindings(view, 1, null, null)[0];
                                TestimonialStartItemBinding binding = new TestimonialStartItemBinding(null, view, image0);
                                binding.dirtyFlags = -1L;
                                // image is the ImageView from slot 0, the only mapped view, so its
                                // tag is the one cleared.
                                binding.image.setTag(null);
                                // Stored on view under the same numeric key used by the other
                                // keyed-tag layouts, then invalidated.
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for testimonial_start_item is invalid. Received: " + tag);
                        case 41:
                            // Both view_benefit_item variants are built identically from three
                            // slots and pass only the AppCompatTextView at slot 2. The
                            // AppCompatImageView cast at slot 1 must still succeed.
                            if ("layout-h640dp/view_benefit_item_0".equals(tag)) {
                                Object viewIds = ViewBenefitItemH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 3, null, ViewBenefitItemH640Binding.VIEW_IDS);
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                ViewBenefitItemH640Binding binding = new ViewBenefitItemH640Binding(null, view, text2);
                                binding.dirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                // The root at slot 0 is a LinearLayout, unlike the
                                // ConstraintLayout roots of most layouts here. Its tag has just
                                // been cleared, and setRootTag then links the binding to view.
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            if ("layout/view_benefit_item_0".equals(tag)) {
                                Object viewIds = ViewBenefitItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 3, null, ViewBenefitItemBinding.VIEW_IDS);
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                ViewBenefitItemBinding binding = new ViewBenefitItemBinding(null, view, text2);
                                binding.dirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_benefit_item is invalid. Received: " + tag);
                        case 42:
                            // Nine slots, 0 to 8. The constructor takes six of them (6, 1, 8, 2,
                            // 7, 5), slots 3 and 4 are only type-checked, and slot 0 is cleared.
                            if ("layout/view_category_item_0".equals(tag)) {
                                Object viewIds = ViewCategoryItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 9, null, ViewCategoryItemBinding.VIEW_IDS);
                                ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
                                TextView text6 = (TextView) bindings[6];
                                ImageView image1 = (ImageView) bindings[1];
                                ConstraintLayout layout8 = (ConstraintLayout) bindings[8];
                                ImageView image3 = (ImageView) bindings[3];
                                ImageView image2 = (ImageView) bindings[2];
                                RecyclerView list7 = (RecyclerView) bindings[7];
                                TextView text5 = (TextView) bindings[5];
                                ViewCategoryItemBinding binding = new ViewCategoryItemBinding(null, view, text6, image1, layout8, image2, list7, text5);
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_category_item is invalid. Received: " + tag);
                        case 43:
                            // Two slots. The AppCompatTextView at slot 1 is the only mapped view
                            // passed on.
                            if ("layout/view_discount_slim_0".equals(tag)) {
                                Object viewIds = ViewDiscountSlimBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 2, null, ViewDiscountSlimBinding.VIEW_IDS);
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                ViewDiscountSlimBinding binding = new ViewDiscountSlimBinding(null, view, text1);
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_discount_slim is invalid. Received: " + tag);
                        case 44:
                            // Four slots. Slots 3, 2 and 1 are passed in that order, and the root
                            // at slot 0 is only cleared.
                            if ("layout/view_faq_item_0".equals(tag)) {
                                Object viewIds = ViewFaqItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewFaqItemBinding.VIEW_IDS);
                                TextView text3 = (TextView) bindings[3];
                                ImageView image2 = (ImageView) bindings[2];
                                TextView text1 = (TextView) bindings[1];
                                ViewFaqItemBinding binding = new ViewFaqItemBinding(null, view, text3, image2, text1);
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_faq_item is invalid. Received: " + tag);
                        case 45:
                            // Seven slots, with a CheckBox at slot 5 and a LinearLayout at slot 1.
                            // As with the idea and social-login layouts, the binding is
                            // constructed from just 0, view and null.
                            if ("layout/view_match_item_0".equals(tag)) {
                                Object viewIds = ViewMatchItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 7, null, ViewMatchItemBinding.VIEW_IDS);
                                CheckBox checkBox5 = (CheckBox) bindings[5];
                                LinearLayout row1 = (LinearLayout) bindings[1];
                                TextView text3 = (TextView) bindings[3];
                                ImageView image6 = (ImageView) bindings[6];
                                TextView text2 = (TextView) bindings[2];
                                TextView text4 = (TextView) bindings[4];
                                ViewMatchItemBinding binding = new ViewMatchItemBinding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_match_item is invalid. Received: " + tag);
                        case 46:
                            // Several item layouts, this one included, pass the root
                            // ConstraintLayout at slot 0 to the constructor as rootLayout. They
                            // clear its tag through that field and store the binding under the
                            // numeric key rather than calling setRootTag.
                            if ("layout/view_partner_grid_item_0".equals(tag)) {
                                Object viewIds = ViewPartnerGridItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 2, null, ViewPartnerGridItemBinding.VIEW_IDS);
                                TextView text1 = (TextView) bindings[1];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewPartnerGridItemBinding binding = new ViewPartnerGridItemBinding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            // The h640dp partner grid item is checked second. It repeats the
                            // default variant's two-slot mapping with its own binding class.
                            if ("layout-h640dp/view_partner_grid_item_0".equals(tag)) {
                                Object viewIds = ViewPartnerGridItemH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 2, null, ViewPartnerGridItemH640Binding.VIEW_IDS);
                                TextView text1 = (TextView) bindings[1];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewPartnerGridItemH640Binding binding = new ViewPartnerGridItemH640Binding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_partner_grid_item is invalid. Received: " + tag);
                        case 47:
                            // Same single-slot pattern as testimonial_start_item: count 1, no
                            // tables, and slot 0 cast to ImageView.
                            if ("layout/view_pepper_item_0".equals(tag)) {
                                ImageView image0 = (ImageView) LayoutBinding.mapBindings(view, 1, null, null)[0];
                                ViewPepperItemBinding binding = new ViewPepperItemBinding(null, view, image0);
                                binding.dirtyFlags = -1L;
                                binding.image.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_pepper_item is invalid. Received: " + tag);
                        case 48:
                            // Both product item variants map six slots. Slot 1 is cast only to
                            // View, so any view type is accepted there.
                            if ("layout-h640dp/view_product_item_0".equals(tag)) {
                                Object viewIds = ViewProductItemH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 6, null, ViewProductItemH640Binding.VIEW_IDS);
                                ImageView image2 = (ImageView) bindings[2];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                View child1 = (View) bindings[1];
                                TextView text5 = (TextView) bindings[5];
                                TextView text4 = (TextView) bindings[4];
                                TextView text3 = (TextView) bindings[3];
                                ViewProductItemH640Binding binding = new ViewProductItemH640Binding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            if ("layout/view_product_item_0".equals(tag)) {
                                Object viewIds = ViewProductItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 6, null, ViewProductItemBinding.VIEW_IDS);
                                ImageView image2 = (ImageView) bindings[2];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                View child1 = (View) bindings[1];
                                TextView text5 = (TextView) bindings[5];
                                TextView text4 = (TextView) bindings[4];
                                TextView text3 = (TextView) bindings[3];
                                ViewProductItemBinding binding = new ViewProductItemBinding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_product_item is invalid. Received: " + tag);
                        case 49:
                            // Four slots. The constructor receives the texts at slots 2 and 1 and
                            // the root at slot 0, while the ImageView at slot 3 is only
                            // type-checked.
                            if ("layout/view_recent_match_item_0".equals(tag)) {
                                Object viewIds = ViewRecentMatchItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewRecentMatchItemBinding.VIEW_IDS);
                                TextView text2 = (TextView) bindings[2];
                                ImageView image3 = (ImageView) bindings[3];
                                TextView text1 = (TextView) bindings[1];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewRecentMatchItemBinding binding = new ViewRecentMatchItemBinding(null, view, text2, text1, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_recent_match_item is invalid. Received: " + tag);
                        case 50:
                            // Four slots. The root, the text at slot 2 and the image at slot 1 are
                            // passed, and the ImageView at slot 3 is only type-checked. Both
                            // settings variants follow the same steps.
                            if ("layout-h640dp/view_settings_item_0".equals(tag)) {
                                Object viewIds = ViewSettingsItemH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewSettingsItemH640Binding.VIEW_IDS);
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                TextView text2 = (TextView) bindings[2];
                                ImageView image1 = (ImageView) bindings[1];
                                ImageView image3 = (ImageView) bindings[3];
                                ViewSettingsItemH640Binding binding = new ViewSettingsItemH640Binding(null, view, layout0, text2, image1);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            if ("layout/view_settings_item_0".equals(tag)) {
                                Object viewIds = ViewSettingsItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewSettingsItemBinding.VIEW_IDS);
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                TextView text2 = (TextView) bindings[2];
                                ImageView image1 = (ImageView) bindings[1];
                                ImageView image3 = (ImageView) bindings[3];
                                ViewSettingsItemBinding binding = new ViewSettingsItemBinding(null, view, layout0, text2, image1);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            // This is the last case of group 0. Code 50 is the highest code for
                            // which (code - 1) / 50 equals 0.
                            throw new IllegalArgumentException("The tag for view_settings_item is invalid. Received: " + tag);
                    }
                    // Reached only when a group-0 code matches no inner case. Codes 1 to 50 are
                    // all listed, so a code from the table never gets here.
                    break;
                // Group 1 covers codes 51 to 100, but only 51 to 54 are present in the table.
                case 1:
                    switch (localizedLayoutId) {
                        // view_share_grid_item tests the default tag before the h640dp one, the
                        // reverse of view_user_grid_item below. Either order gives the same
                        // result.
                        case 51:
                            if ("layout/view_share_grid_item_0".equals(tag)) {
                                Object viewIds = ViewShareGridItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewShareGridItemBinding.VIEW_IDS);
                                ImageView image2 = (ImageView) bindings[2];
                                TextView text1 = (TextView) bindings[1];
                                ImageView image3 = (ImageView) bindings[3];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewShareGridItemBinding binding = new ViewShareGridItemBinding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            if ("layout-h640dp/view_share_grid_item_0".equals(tag)) {
                                Object viewIds = ViewShareGridItemH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewShareGridItemH640Binding.VIEW_IDS);
                                ImageView image2 = (ImageView) bindings[2];
                                TextView text1 = (TextView) bindings[1];
                                ImageView image3 = (ImageView) bindings[3];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewShareGridItemH640Binding binding = new ViewShareGridItemH640Binding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_share_grid_item is invalid. Received: " + tag);
                        case 52:
                            // Six slots. Only the text at slot 1 is passed on. The images at 2, 4
                            // and 5 and the text at 3 are type-checked, and the root at slot 0 is
                            // cleared before setRootTag.
                            if ("layout/view_social_proof_banner_0".equals(tag)) {
                                Object viewIds = ViewSocialProofBannerBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 6, null, ViewSocialProofBannerBinding.VIEW_IDS);
                                ImageView image2 = (ImageView) bindings[2];
                                ImageView image5 = (ImageView) bindings[5];
                                TextView text1 = (TextView) bindings[1];
                                TextView text3 = (TextView) bindings[3];
                                ImageView image4 = (ImageView) bindings[4];
                                ViewSocialProofBannerBinding binding = new ViewSocialProofBannerBinding(null, view, text1);
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_social_proof_banner is invalid. Received: " + tag);
                        case 53:
                            // Four slots. The texts at 3 and 1 and the RecyclerView at 2 are
                            // passed, in the order 3, 2, 1.
                            if ("layout/view_testimonial_item_banner_0".equals(tag)) {
                                Object viewIds = ViewTestimonialItemBannerBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 4, null, ViewTestimonialItemBannerBinding.VIEW_IDS);
                                TextView text3 = (TextView) bindings[3];
                                RecyclerView list2 = (RecyclerView) bindings[2];
                                TextView text1 = (TextView) bindings[1];
                                ViewTestimonialItemBannerBinding binding = new ViewTestimonialItemBannerBinding(null, view, text3, list2, text1);
                                binding.dirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.setRootTag(view);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_testimonial_item_banner is invalid. Received: " + tag);
                        case 54:
                            // Two slots, the text at 1 and the root at 0, following the same
                            // keyed-tag path as the other grid items.
                            if ("layout-h640dp/view_user_grid_item_0".equals(tag)) {
                                Object viewIds = ViewUserGridItemH640Binding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 2, null, ViewUserGridItemH640Binding.VIEW_IDS);
                                TextView text1 = (TextView) bindings[1];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewUserGridItemH640Binding binding = new ViewUserGridItemH640Binding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            if ("layout/view_user_grid_item_0".equals(tag)) {
                                Object viewIds = ViewUserGridItemBinding.VIEW_IDS;
                                Object[] bindings = LayoutBinding.mapBindings(view, 2, null, ViewUserGridItemBinding.VIEW_IDS);
                                TextView text1 = (TextView) bindings[1];
                                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                                ViewUserGridItemBinding binding = new ViewUserGridItemBinding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.rootLayout.setTag(null);
                                view.setTag(2131296601, binding);
                                binding.invalidateAll();
                                return binding;
                            }
                            throw new IllegalArgumentException("The tag for view_user_grid_item is invalid. Received: " + tag);
                    }
                    // Reached only if a group-1 code has no case. Codes 55 to 100 never come from
                    // the table.
                    break;
            }
        }
        // null is returned for any id whose code is 0, which signals that this mapper does not
        // handle that layout.
        return null;
    }

    /**
     * Variant that takes several views. It never builds a binding. It returns null for every
     * input, after throwing if the layout is known here and the first view has no tag.
     */
    @Override
    public final LayoutBinding getDataBinder(View[] views, int layoutId) {
        // Conditions are checked left to right. An empty array returns null without a lookup, an
        // unknown id returns null without touching the views, and only views[0] has its tag
        // examined while the other entries are not read. A null array fails on views.length.
        if (views.length != 0 && layoutIdToCode.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Every path that does not throw ends here with null, including a known id whose first
        // view is tagged.
        return null;
    }
}
