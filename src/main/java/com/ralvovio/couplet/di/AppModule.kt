/*
 * Declares the Koin module that builds the app's object graph: one Moshi, one OkHttp client whose
 * interceptor is given the app version, and one Retrofit ApiService aimed at the configured
 * backend address. A single CoupletRepository sits on that service and is handed to the view
 * models, so they all share its cached account. Most view models are declared with viewModelOf.
 * Some use factory, which hands out a fresh instance on every request. Fragments use fragmentOf,
 * so their constructor parameters come from the container.
 */
package com.ralvovio.couplet.di

import android.content.Context
import auth.AuthHeaderInterceptor
import auth.FirebaseAuthManager
import com.google.firebase.Timestamp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.api.ApiService
import com.ralvovio.couplet.data.apimodels.TimestampJsonAdapter
import com.ralvovio.couplet.data.repository.BillingRepository
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.ui.cards.ShuffleCardsFragmentArgs
import com.ralvovio.couplet.ui.cards.ShuffleCardsViewModel
import com.ralvovio.couplet.ui.emptyList.EmptyListViewModel
import com.ralvovio.couplet.ui.history.HistoryViewModel
import com.ralvovio.couplet.ui.ideaList.IdeaListFragment
import com.ralvovio.couplet.ui.login.socialLogin.SocialAuthRepository
import com.ralvovio.couplet.presentation.dates.schedule.ScheduleDateViewModel
import com.ralvovio.couplet.ui.matches.matchesDetailList.MatchesDetailListFragment
import com.ralvovio.couplet.ui.matches.matchesList.AndroidSyncDep
import com.ralvovio.couplet.ui.matches.matchesList.MatchesDependency
import com.ralvovio.couplet.ui.matches.matchesList.SharedMatchesViewModel
import com.ralvovio.couplet.ui.mood.MoodViewModel
import com.ralvovio.couplet.ui.editProfile.EditProfileFragment
import com.ralvovio.couplet.ui.editProfile.EditProfileViewModel
import com.ralvovio.couplet.ui.feedback.FeedbackViewModel
import com.ralvovio.couplet.ui.more.NavigationFactory
import com.ralvovio.couplet.ui.rateapp.RateTheAppViewModel
import com.ralvovio.couplet.ui.versionNotSupported.VersionNotSupportedFragment
import moreoptions.MoreOptionsViewModel
import profile.ProfileViewModel
import versionsupport.VersionNotSupportedViewModel
import matches.MatchesViewModel
import matchesdetail.MatchesViewModel as MatchesDetailViewModel
import com.ralvovio.couplet.ui.newyearoffer.NewYearOfferViewModel
import com.ralvovio.couplet.ui.purchase.pricingBVariant.ui.PricingBVariantFragment
import com.ralvovio.couplet.ui.rateTheDare.RateTheDareIdeaViewModel
import custom.WriteCustomIdeaViewModel
import dashboard.DashboardViewModel
import idealist.IdeaListViewModel
import org.koin.core.module.dsl.viewModel
import com.ralvovio.couplet.ui.onboarding.intimate.IntimateOnboardingViewModel
import com.ralvovio.couplet.ui.onboarding.learnFromProfessionals.LearnFromProfessionalsOnboardingViewModel
import com.ralvovio.couplet.ui.onboarding.letsStart.OnboardingViewModel
import com.ralvovio.couplet.ui.onboarding.notificationpermission.NotificationPermissionOnboardingFragment
import com.ralvovio.couplet.ui.onboarding.privacy.PrivacyOnboardingFragment
import com.ralvovio.couplet.ui.onboardingv2.HomeViewModel
import com.ralvovio.couplet.ui.onboardingv2.OnboardingViewModelV2
import com.ralvovio.couplet.ui.register.nameAndGender.NameAndGenderViewModel
import com.ralvovio.couplet.ui.tabbar.TabbarEventHandler
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import config.RemoteConfigProvider
import emaillogin.LoginViewModel
import forgotpassword.ForgotPasswordViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.dsl.fragmentOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import offer.OneTimeOfferViewModel
import paywall.StripePaywallViewModel
import pricingviewmodel.PricingBVariantViewModel
import org.koin.dsl.module
import permission.NotificationPermissionViewModel
import privacy.PrivacyOnboardingViewModel
import register.RegisterViewModel
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import sociallogin.SocialLoginViewModel
import tabbar.TabbarViewModel
import com.ralvovio.couplet.notifications.AppLifecycleObserver
import com.ralvovio.couplet.ui.invited.InvitedFragment
import com.ralvovio.couplet.ui.pendingInvite.PendingInviteFragment
import com.ralvovio.couplet.ui.safetyWarning.IWarningViewModel
import com.ralvovio.couplet.ui.safetyWarning.SafetyWarningFragment
import com.ralvovio.couplet.ui.safetyWarning.SafetyWarningViewModel
import com.ralvovio.couplet.ui.sentInvite.SentInviteFragment
import invitedscreen.InvitedViewModel
import org.koin.dsl.bind
import partner.PartnerViewModel
import partnerscreen.RegisterPartnerViewModel
import pendinginvite.PendingInviteViewModel
import sentinvite.SentInviteViewModel

/** The backend's address: the "api_base_url" setting, else R.string.api_base_url. */
fun apiBaseUrl(context: Context): String =
    context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        .getString("api_base_url", null) ?: context.getString(R.string.api_base_url)

val appModule = module {
    // Models with no generated adapter (the invites') are read by reflection
    single { Moshi.Builder().add(Timestamp::class.java, TimestampJsonAdapter().nullSafe()).addLast(KotlinJsonAdapterFactory()).build() }
    // The web client id comes from a string resource, read when the manager is first built.
    single { FirebaseAuthManager(androidContext(), androidContext().getString(R.string.web_client_id)) }
    single {
        val context = androidContext()
        // The version name is looked up once, when this client singleton is first needed.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Every request of this client passes through the interceptor; get() resolves its first
        // argument by type from this container.
        OkHttpClient.Builder().addInterceptor(AuthHeaderInterceptor(get(), version)).build()
    }
    // The base URL is read only when this singleton is built, so a later change to the
    // "api_base_url" setting reaches only a new container, for example after the process restarts.
    // Retrofit rejects a base URL whose path doesn't end in "/", so the setting and the resource
    // both need one.
    single<ApiService> {
        // The converter reuses the Moshi singleton, so Timestamp fields go through
        // TimestampJsonAdapter and null timestamps pass through.
        Retrofit.Builder()
            .baseUrl(apiBaseUrl(androidContext()))
            .client(get())
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
            .create(ApiService::class.java)
    }
    // One repository for the whole app. Its user field is set by loadUser and the other account
    // calls, and the idea list factory below reads it.
    single { CoupletRepository(get()) }
    single { SocialAuthRepository(get()) }
    // Wraps the default FirebaseRemoteConfig instance.
    single { RemoteConfigProvider(FirebaseRemoteConfig.getInstance()) }
    single { TabbarEventHandler() }

    // viewModelOf builds each of these from its constructor reference and resolves every parameter
    // by type with get(). A parameter type with no definition here fails when that view model is
    // first requested.
    viewModelOf(::SocialLoginViewModel)
    viewModelOf(::LoginViewModel)
    viewModelOf(::ForgotPasswordViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::NameAndGenderViewModel)
    viewModelOf(::OnboardingViewModel)
    viewModelOf(::IntimateOnboardingViewModel)
    viewModelOf(::LearnFromProfessionalsOnboardingViewModel)
    viewModelOf(::PrivacyOnboardingViewModel)
    viewModelOf(::NotificationPermissionViewModel)
    viewModelOf(::OnboardingViewModelV2)
    viewModelOf(::HomeViewModel)
    viewModelOf(::TabbarViewModel)

    viewModelOf(::DashboardViewModel)
    viewModelOf(::EmptyListViewModel)
    viewModelOf(::HistoryViewModel)
    viewModelOf(::WriteCustomIdeaViewModel)
    viewModelOf(::RateTheDareIdeaViewModel)
    // The cards' screen asks for its view model before the fragment hands it the arguments
    viewModel { params -> ShuffleCardsViewModel(params.getOrNull() ?: ShuffleCardsFragmentArgs(), get()) }
    // The idea list is given the signed-in account that the tab bar loaded
    factory {
        // factory runs anew on each request. Each IdeaListViewModel gets the account as it is at
        // that moment and keeps that object, even if the repository later replaces it. The !!
        // requires the repository's user to be set already; otherwise resolution throws a
        // NullPointerException.
        IdeaListViewModel(get<CoupletRepository>().user!!, get(), androidContext().getSharedPreferences("ideas", Context.MODE_PRIVATE))
    }

    // fragmentOf lets Koin construct these fragments, with their constructor parameters resolved
    // from this module.
    fragmentOf(::PrivacyOnboardingFragment)
    fragmentOf(::NotificationPermissionOnboardingFragment)
    fragmentOf(::IdeaListFragment)

    // The Matches tab, the match details, the mood and scheduling a match's date
    viewModel { params -> MatchesViewModel(params.getOrNull(), get()) }
    viewModelOf(::SharedMatchesViewModel)
    // single: one MatchesDependency and one AndroidSyncDep for the container's lifetime, shared by
    // every class that asks.
    single { MatchesDependency() }
    single { AndroidSyncDep() }
    // A factory, not a viewModel definition: each get returns a new MatchesDetailViewModel, and
    // the container keeps nothing between requests.
    factory { MatchesDetailViewModel(get()) }
    fragmentOf(::MatchesDetailListFragment)
    viewModelOf(::MoodViewModel)
    // Gets the shared repository, whose scheduleDate it calls.
    viewModelOf(::ScheduleDateViewModel)
    // Pairing with a partner by invite
    single { AppLifecycleObserver() }
    // One safety warning: the screen that shows it takes its answers
    single { SafetyWarningViewModel() } bind IWarningViewModel::class
    viewModelOf(::PartnerViewModel)
    viewModelOf(::RegisterPartnerViewModel)
    // Each invite screen's view model is a fresh instance per request, built from one resolved
    // dependency.
    factory { PendingInviteViewModel(get()) }
    factory { SentInviteViewModel(get()) }
    factory { InvitedViewModel(get()) }
    fragmentOf(::PendingInviteFragment)
    fragmentOf(::SentInviteFragment)
    fragmentOf(::InvitedFragment)
    fragmentOf(::SafetyWarningFragment)
    // Premium: billing for the purchase screens, their view models, and the pricing screen (given its view model)
    factory { BillingRepository(androidContext(), get()) }
    // factoryOf works like factory, with constructor parameters resolved by type.
    factoryOf(::PricingBVariantViewModel)
    viewModelOf(::OneTimeOfferViewModel)
    viewModelOf(::NewYearOfferViewModel)
    viewModelOf(::StripePaywallViewModel)
    fragmentOf(::PricingBVariantFragment)

    // The account's own screens (profile, edit profile, More, feedback, rating the app) and the forced update
    viewModel { params -> ProfileViewModel(params.get(), get(), get(), androidContext()) }
    // The localized label is read when the view model is made, so a later locale change reaches
    // only newer instances.
    factory { EditProfileViewModel(get(), androidContext().getString(R.string.edit_profile_other)) }
    fragmentOf(::EditProfileFragment)
    viewModelOf(::MoreOptionsViewModel)
    // A single NavigationFactory shared app-wide.
    single { NavigationFactory() }
    viewModelOf(::FeedbackViewModel)
    viewModelOf(::RateTheAppViewModel)
    factory {
        val context = androidContext()
        // The installed version name is read on every creation; a null name is turned into an
        // empty string before the view model gets it.
        VersionNotSupportedViewModel(get(), context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty())
    }
    fragmentOf(::VersionNotSupportedFragment)
}
