/*
 * Wires the app's dependency graph for dagger-android. The builder takes the Application, and
 * AppComponentImpl builds one DoubleCheck-wrapped provider per shared service, in dependency
 * order. It also registers one subcomponent factory per injectable class in a map that backs a
 * DispatchingAndroidInjector. When an activity, fragment, view, receiver or service is injected,
 * the dispatching injector finds the factory by that object's class, and create() builds a small
 * injector for that one instance. Its inject() sets members from the component's provider fields
 * plus, for screens with a presenter, one memoized presenter. Those provider fields are the only
 * state shared between injectors.
 */
package app.di;

import android.app.Application;
import android.os.Bundle;

import account.AccountArgsFactory;
import account.AccountFragment_MembersInjector;
import account.AccountPresenterApi;
import account.AccountPresenter_Factory;
import app.domain.AddDomainArgsFactory;
import app.domain.AddDomainFragment_MembersInjector;
import app.domain.AddDomainPresenter;
import app.domain.AddDomainPresenter_Factory;
import app.domain.AddDomainView;
import authrequest.AuthRequestFragment_MembersInjector;
import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestPresenter;
import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestPresenterApi;
import authrequest.AuthRequestPresenter_Factory;
import app.billing.BillingManager;
import billing.BillingManagerFactory;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.app.FwApplication;
import com.dordezo.dnsfirewall.repository.ema.EMASupportReceiver;
import com.dordezo.dnsfirewall.repository.firebase.FwFirebaseMessagingService;
import com.dordezo.dnsfirewall.repository.firebase.FwNotificationClickedReceiver;
import com.dordezo.dnsfirewall.ui.customview.MdCrossPromoView;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivityPresenter;
import com.dordezo.dnsfirewall.ui.screens.about.AboutFragment;
import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestFragment;
import com.dordezo.dnsfirewall.ui.screens.buynow.BuyNowFragment;
import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListPresenter;
import com.dordezo.dnsfirewall.ui.screens.globalswitchinfo.GlobalSwitchInfoFragment;
import com.dordezo.dnsfirewall.ui.screens.help.HelpFragment;
import com.dordezo.dnsfirewall.ui.screens.howtouse.HowToUseFragment;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountPresenter;
import com.dordezo.dnsfirewall.ui.screens.main.home.HomeFragment;
import com.dordezo.dnsfirewall.ui.screens.main.home.HomePresenter;
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsFragment;
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsPresenter;
import com.dordezo.dnsfirewall.ui.screens.onboarding.OnboardingRootFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.page.OnboardingPageFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeAuthBottomSheetFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomePresenter;
import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashPresenter;
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdFragment;
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdPresenter;
import com.dordezo.dnsfirewall.ui.screens.werecommend.WeRecommendFragment;
import com.dordezo.dnsfirewall.utils.NetworkUtils;
import customlist.CustomListArgumentsFactory;
import customlist.CustomListInjector;
import customlist.CustomListPresenterApi;
import customlist.CustomListPresenterFactory;
import app.firewall.api.FirewallApiClient;
import firewall.FirewallApiClientFactory;
import help.HelpFragment_MembersInjector;
import app.helpers.DialogHelper;
import helpers.DialogHelperFactory;
import helpers.NetworkUtilsFactory;
import app.firewall.HomeFragment_MembersInjector;
import app.firewall.HomePresenterApi;
import app.firewall.HomePresenter_Factory;
import app.injection.ActivityMembersInjector;
import app.injection.FragmentMembersInjector;
import main.MainScreenFragment_MembersInjector;
import app.mainactivity.MainPresenterFactory;
import app.mainactivity.MainActivityMembersInjector;
import app.mainactivity.MainPresenterContract;
import injection.FirebaseMessagingServiceMembersInjector;
import injection.NotificationClickedReceiverMembersInjector;
import navigation.FwApplicationMembersInjector;
import app.navigation.StoreSettings;
import navigation.StoreSettingsFactory;
import app.navigation.SupportInfoCollector;
import navigation.SupportInfoCollectorFactory;
import onboarding.OnboardingWelcomeBundleFactory;
import onboarding.OnboardingWelcomeFragmentMembersInjector;
import onboarding.OnboardingWelcomePresenterFactory;
import onboarding.OnboardingWelcomeView;
import sdk.EmaSupportReceiverMembersInjector;
import sdk.KsSdkStringProvider;
import sdk.KsSdkStringProviderFactory;
import app.session.PreferencesManager;
import session.PreferencesManagerFactory;
import app.session.Repository;
import session.RepositoryFactory;
import app.session.SessionManager;
import session.SessionManagerFactory;
import settings.SettingsFragment_MembersInjector;
import settings.SettingsPresenterApi;
import settings.SettingsPresenter_Factory;
import splash.SplashFragment_MembersInjector;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashPresenterApi;
import splash.SplashPresenter_Factory;
import upgradetomd.UpgradeToMdArgsFactory;
import upgradetomd.UpgradeToMdFragment_MembersInjector;
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdPresenterContract;
import upgradetomd.UpgradeToMdPresenter_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Acts only as a namespace. It holds no state and every nested type is static, so the component,
 * builder, factories and injectors are reached only through builder() and the objects it leads to.
 */
public final class DaggerAppComponent {

    /**
     * Use this entry point to obtain a builder. The component itself can only be built after an
     * Application is supplied.
     */
    public static AppComponent.Builder builder() {
        // Each call returns a fresh builder with no application set. Two callers therefore never
        // share a half-configured builder, and each build() on them produces an independent
        // component.
        return new DaggerAppComponent.AppComponentBuilder();
    }

    /**
     * The application-wide component. The providers stored in its fields are shared by every
     * subcomponent created through it, so a scoped binding here yields one instance per component.
     */
    public static final class AppComponentImpl implements AppComponent {

        /**
         * Inside the anonymous providers in initialize, this would name the provider itself, so
         * they read this field to hand the component to each subcomponent factory.
         */
        public final AppComponentImpl self;

        /**
         * Holds the one PreferencesManager for this component. FwApplication, the activity and
         * every fragment injector read it, and almost every presenter factory takes it as a
         * parameter.
         */
        public Provider<PreferencesManager> preferencesProvider;

        /**
         * Wraps the exact Application passed to the builder. SupportInfoCollector, the KSFacade
         * factory, StoreSettings and BillingManager are built from it.
         */
        public Provider<Application> applicationProvider;

        /**
         * Despite its name, this provides the SupportInfoCollector singleton built from the
         * Application. FwApplication, AccountFragment, HelpFragment and EMASupportReceiver all
         * receive this same instance.
         */
        public Provider<SupportInfoCollector> storageProvider;

        /**
         * Provides the KsSdkStringProvider singleton. In this graph only FwApplication and the
         * KSFacade factory read it.
         */
        public Provider<KsSdkStringProvider> billingProvider;

        /**
         * Provides the DialogHelper singleton. Fragments and the activity receive it through their
         * injectViewModelFactory setters, and every presenter factory except the splash and home
         * ones takes it as its first or second argument.
         */
        public Provider<DialogHelper> networkProvider;

        /**
         * Provides the KSFacade. It is the last argument of every presenter factory and a
         * dependency of FirewallApiClient, SessionManager and Repository.
         */
        public Provider<KSFacade> vpnFacadeProvider;

        /**
         * Provides the NetworkUtils singleton. FirewallApiClient, Repository and the home
         * presenter are its only consumers here.
         */
        public Provider<NetworkUtils> networkUtilsProvider;

        /**
         * Provides the FirewallApiClient singleton, not a simple state value. BillingManager,
         * SessionManager and the splash, home, settings, custom list, add-domain and onboarding
         * welcome presenters depend on it.
         */
        public Provider<FirewallApiClient> vpnStateProvider;

        /**
         * Provides the StoreSettings singleton built from the Application. Only BillingManager
         * consumes it here.
         */
        public Provider<StoreSettings> connectionProvider;

        /**
         * Provides the BillingManager singleton. SessionManager and every presenter factory in
         * this component take it.
         */
        public Provider<BillingManager> serviceProvider;

        /**
         * Provides the SessionManager singleton. The main screen and sales banner fragments
         * receive it directly, as do the notification click receiver and the messaging service as
         * their message handler.
         */
        public Provider<SessionManager> notificationProvider;

        /**
         * Provides the Repository singleton. Every presenter factory takes it, and the splash and
         * home factories take it twice.
         */
        public Provider<Repository> analyticsProvider;

        /**
         * The factory provider fields from here to the end of the list are read only by
         * buildInjectorMap. Each one yields a factory for exactly one class key, and all of them
         * are assigned before the singleton providers.
         */
        public Provider<MainActivitySubcomponent.Factory> mainActivityFactory;

        public Provider<SplashSubcomponent.Factory> splashFragmentFactory;

        public Provider<MainScreenSubcomponent.Factory> mainScreenFragmentFactory;

        public Provider<HomeSubcomponent.Factory> homeFragmentFactory;

        public Provider<AccountSubcomponent.Factory> accountFragmentFactory;

        public Provider<SettingsSubcomponent.Factory> settingsFragmentFactory;

        public Provider<HelpSubcomponent.Factory> helpFragmentFactory;

        public Provider<CustomListSubcomponent.Factory> customListFragmentFactory;

        public Provider<AddDomainSubcomponent.Factory> addDomainFragmentFactory;

        public Provider<OnboardingRootSubcomponent.Factory> onboardingRootFragmentFactory;

        public Provider<OnboardingPageSubcomponent.Factory> onboardingPageFragmentFactory;

        public Provider<OnboardingWelcomeSubcomponent.Factory> onboardingWelcomeFragmentFactory;

        /**
         * Backs the bottom-sheet key. The injector its factory creates leaves the sheet untouched
         * on inject.
         */
        public Provider<OnboardingWelcomeAuthSubcomponent.Factory> onboardingWelcomeAuthFactory;

        public Provider<AboutSubcomponent.Factory> aboutFragmentFactory;

        public Provider<HowToUseSubcomponent.Factory> howToUseFragmentFactory;

        public Provider<SalesBannerSubcomponent.Factory> salesBannerFragmentFactory;

        public Provider<BuyNowSubcomponent.Factory> buyNowFragmentFactory;

        public Provider<AuthRequestSubcomponent.Factory> authRequestFragmentFactory;

        public Provider<UpgradeToMdSubcomponent.Factory> upgradeToMdFragmentFactory;

        public Provider<GlobalSwitchInfoSubcomponent.Factory> globalSwitchInfoFragmentFactory;

        public Provider<WeRecommendSubcomponent.Factory> weRecommendFragmentFactory;

        /**
         * Backs the MdCrossPromoView key. It is the only entry whose key is a view rather than a
         * fragment, activity, receiver or service.
         */
        public Provider<CrossPromoViewSubcomponent.Factory> crossPromoViewFactory;

        /**
         * The last three factory providers serve a receiver, a second receiver and a service.
         * Their injectors set a single member and skip the dispatching injector and the fragment
         * members.
         */
        public Provider<EmaReceiverSubcomponent.Factory> emaReceiverFactory;

        public Provider<NotificationReceiverSubcomponent.Factory> notificationReceiverFactory;

        public Provider<FirebaseServiceSubcomponent.Factory> firebaseServiceFactory;

        /**
         * The self reference is assigned before initialize() runs, because the anonymous providers
         * built there capture it and hand it to every subcomponent factory.
         */
        public AppComponentImpl(Application application) {
            this.self = this;
            // Wiring runs inside the constructor, so build() returns a fully wired component.
            // Calling initialize again would replace every DoubleCheck holder. Injectors created
            // earlier would keep the old providers and their already-built singletons, while new
            // injectors would get fresh ones.
            this.initialize(application);
        }

        /**
         * Wires the application-wide graph. The subcomponent factory providers come first because
         * they only capture self and resolve nothing until get(). The scoped bindings that follow
         * must stay in dependency order: each factory receives the provider fields as they are at
         * that moment, and a field still null there would be stored as null and fail on first use.
         */
        public final void initialize(Application application) {
            // Each get() on these anonymous providers returns a new, stateless factory object
            // bound to this component. None of them is memoized, so factory identity carries no
            // meaning.
            this.mainActivityFactory = new Provider<MainActivitySubcomponent.Factory>() {
                @Override
                public MainActivitySubcomponent.Factory get() {
                    // Passes the component, not the anonymous provider, so every
                    // MainActivityInjector made by this factory reads the same provider fields.
                    return new MainActivitySubcomponentFactory(self);
                }
            };
            this.splashFragmentFactory = new Provider<SplashSubcomponent.Factory>() {
                @Override
                public SplashSubcomponent.Factory get() {
                    // A new SplashSubcomponentFactory per get(). It is cheap because the factory
                    // only stores the component reference.
                    return new SplashSubcomponentFactory(self);
                }
            };
            this.mainScreenFragmentFactory = new Provider<MainScreenSubcomponent.Factory>() {
                @Override
                public MainScreenSubcomponent.Factory get() {
                    return new MainScreenSubcomponentFactory(self);
                }
            };
            this.homeFragmentFactory = new Provider<HomeSubcomponent.Factory>() {
                @Override
                public HomeSubcomponent.Factory get() {
                    // Same pattern for the home screen: the factory is built on demand when the
                    // dispatching injector looks up HomeFragment.
                    return new HomeSubcomponentFactory(self);
                }
            };
            this.accountFragmentFactory = new Provider<AccountSubcomponent.Factory>() {
                @Override
                public AccountSubcomponent.Factory get() {
                    // The account factory returned here produces injectors that read the
                    // fragment's arguments, but nothing is read until a presenter is requested.
                    return new AccountSubcomponentFactory(self);
                }
            };
            this.settingsFragmentFactory = new Provider<SettingsSubcomponent.Factory>() {
                @Override
                public SettingsSubcomponent.Factory get() {
                    return new SettingsSubcomponentFactory(self);
                }
            };
            this.helpFragmentFactory = new Provider<HelpSubcomponent.Factory>() {
                @Override
                public HelpSubcomponent.Factory get() {
                    return new HelpSubcomponentFactory(self);
                }
            };
            this.customListFragmentFactory = new Provider<CustomListSubcomponent.Factory>() {
                @Override
                public CustomListSubcomponent.Factory get() {
                    // Custom list factories likewise carry only the component. Per-fragment
                    // arguments enter later, in CustomListFragmentInjector.initialize.
                    return new CustomListSubcomponentFactory(self);
                }
            };
            this.addDomainFragmentFactory = new Provider<AddDomainSubcomponent.Factory>() {
                @Override
                public AddDomainSubcomponent.Factory get() {
                    return new AddDomainSubcomponentFactory(self);
                }
            };
            this.onboardingRootFragmentFactory = new Provider<OnboardingRootSubcomponent.Factory>() {
                @Override
                public OnboardingRootSubcomponent.Factory get() {
                    return new OnboardingRootSubcomponentFactory(self);
                }
            };
            this.onboardingPageFragmentFactory = new Provider<OnboardingPageSubcomponent.Factory>() {
                @Override
                public OnboardingPageSubcomponent.Factory get() {
                    return new OnboardingPageSubcomponentFactory(self);
                }
            };
            this.onboardingWelcomeFragmentFactory = new Provider<OnboardingWelcomeSubcomponent.Factory>() {
                @Override
                public OnboardingWelcomeSubcomponent.Factory get() {
                    return new OnboardingWelcomeSubcomponentFactory(self);
                }
            };
            this.onboardingWelcomeAuthFactory = new Provider<OnboardingWelcomeAuthSubcomponent.Factory>() {
                @Override
                public OnboardingWelcomeAuthSubcomponent.Factory get() {
                    // The bottom-sheet factory still rejects a null fragment, even though its
                    // injector sets nothing.
                    return new OnboardingWelcomeAuthSubcomponentFactory(self);
                }
            };
            this.aboutFragmentFactory = new Provider<AboutSubcomponent.Factory>() {
                @Override
                public AboutSubcomponent.Factory get() {
                    return new AboutSubcomponentFactory(self);
                }
            };
            this.howToUseFragmentFactory = new Provider<HowToUseSubcomponent.Factory>() {
                @Override
                public HowToUseSubcomponent.Factory get() {
                    return new HowToUseSubcomponentFactory(self);
                }
            };
            this.salesBannerFragmentFactory = new Provider<SalesBannerSubcomponent.Factory>() {
                @Override
                public SalesBannerSubcomponent.Factory get() {
                    return new SalesBannerSubcomponentFactory(self);
                }
            };
            this.buyNowFragmentFactory = new Provider<BuyNowSubcomponent.Factory>() {
                @Override
                public BuyNowSubcomponent.Factory get() {
                    return new BuyNowSubcomponentFactory(self);
                }
            };
            this.authRequestFragmentFactory = new Provider<AuthRequestSubcomponent.Factory>() {
                @Override
                public AuthRequestSubcomponent.Factory get() {
                    return new AuthRequestSubcomponentFactory(self);
                }
            };
            this.upgradeToMdFragmentFactory = new Provider<UpgradeToMdSubcomponent.Factory>() {
                @Override
                public UpgradeToMdSubcomponent.Factory get() {
                    return new UpgradeToMdSubcomponentFactory(self);
                }
            };
            this.globalSwitchInfoFragmentFactory = new Provider<GlobalSwitchInfoSubcomponent.Factory>() {
                @Override
                public GlobalSwitchInfoSubcomponent.Factory get() {
                    return new GlobalSwitchInfoSubcomponentFactory(self);
                }
            };
            this.weRecommendFragmentFactory = new Provider<WeRecommendSubcomponent.Factory>() {
                @Override
                public WeRecommendSubcomponent.Factory get() {
                    // The factory class named here is WeRecommendFragmentSubcomponentFactory, the
                    // one nested type whose name differs from its interface's pattern. Any rename
                    // must change both this line and the class.
                    return new WeRecommendFragmentSubcomponentFactory(self);
                }
            };
            this.crossPromoViewFactory = new Provider<CrossPromoViewSubcomponent.Factory>() {
                @Override
                public CrossPromoViewSubcomponent.Factory get() {
                    // Gives the cross-promo view its factory. The view is looked up by its exact
                    // class like the fragments.
                    return new CrossPromoViewSubcomponentFactory(self);
                }
            };
            this.emaReceiverFactory = new Provider<EmaReceiverSubcomponent.Factory>() {
                @Override
                public EmaReceiverSubcomponent.Factory get() {
                    // The receiver factories below are reached through the same dispatching map,
                    // so receivers need the injector set on the application before they can be
                    // injected.
                    return new EmaReceiverSubcomponentFactory(self);
                }
            };
            this.notificationReceiverFactory = new Provider<NotificationReceiverSubcomponent.Factory>() {
                @Override
                public NotificationReceiverSubcomponent.Factory get() {
                    return new NotificationReceiverSubcomponentFactory(self);
                }
            };
            this.firebaseServiceFactory = new Provider<FirebaseServiceSubcomponent.Factory>() {
                @Override
                public FirebaseServiceSubcomponent.Factory get() {
                    // Last factory provider assigned. Every map value used by buildInjectorMap is
                    // non-null from this point, before any singleton provider exists.
                    return new FirebaseServiceSubcomponentFactory(self);
                }
            };
            // Every application-wide binding below is wrapped in DoubleCheck, so each one is built
            // at most once per component on its first get() and the same instance is returned
            // afterwards, including under concurrent calls. Removing the wrapper would give every
            // injection site its own new instance.
            this.preferencesProvider = DoubleCheck.provider(PreferencesManagerFactory.create());
            // The Application passed to the builder is wrapped as-is. It has no scoping because it
            // is already a single instance, and every get() returns that same object.
            this.applicationProvider = InstanceFactory.create(application);
            // This reads applicationProvider, so it has to stay below the line that assigns it.
            this.storageProvider = DoubleCheck.provider(SupportInfoCollectorFactory.create(applicationProvider));
            // KsSdkStringProvider has no inputs, but this line must stay above the KSFacade
            // wiring, which captures billingProvider.
            this.billingProvider = DoubleCheck.provider(KsSdkStringProviderFactory.create());
            // DialogHelper takes no inputs. Subcomponents read networkProvider only after
            // initialize has finished, so its position within this block matters to no other line
            // here.
            this.networkProvider = DoubleCheck.provider(DialogHelperFactory.create());
            // This needs applicationProvider, storageProvider and billingProvider, so all three
            // must already be assigned above. Here billingProvider holds the KsSdkStringProvider,
            // not a billing object.
            this.vpnFacadeProvider = DoubleCheck.provider(
                    VpnFacadeFactory.create(applicationProvider, storageProvider, billingProvider));
            // NetworkUtils takes no inputs, but it must come before the FirewallApiClient and
            // Repository lines, which both capture networkUtilsProvider.
            this.networkUtilsProvider = DoubleCheck.provider(NetworkUtilsFactory.create());
            // The FirewallApiClient depends on the VPNUFacade, NetworkUtils and PreferencesManager
            // singletons. Their three fields have to be assigned before this line, or the factory
            // captures null.
            this.vpnStateProvider = DoubleCheck.provider(
                    FirewallApiClientFactory.create(
                            vpnFacadeProvider, networkUtilsProvider, preferencesProvider));
            // StoreSettings needs only the Application. It must precede the BillingManager line,
            // which captures connectionProvider.
            this.connectionProvider = DoubleCheck.provider(StoreSettingsFactory.create(applicationProvider));
            // BillingManager depends on vpnStateProvider, which holds the FirewallApiClient, and
            // on connectionProvider, which holds the StoreSettings. Both must be initialized
            // first.
            this.serviceProvider = DoubleCheck.provider(
                    BillingManagerFactory.create(
                            applicationProvider,
                            preferencesProvider,
                            vpnStateProvider,
                            connectionProvider));
            // SessionManager is built from serviceProvider, which holds the BillingManager, so
            // this line must follow the BillingManager wiring. The field named
            // notificationProvider is the one that holds the SessionManager.
            this.notificationProvider = DoubleCheck.provider(
                    SessionManagerFactory.create(
                            preferencesProvider, vpnFacadeProvider, vpnStateProvider, serviceProvider));
            // The Repository singleton depends only on the VPNUFacade and NetworkUtils singletons.
            // The field that holds it is analyticsProvider.
            this.analyticsProvider = DoubleCheck.provider(
                    RepositoryFactory.create(vpnFacadeProvider, networkUtilsProvider));
        }

        /**
         * Used when the application is handled as a plain DaggerApplication rather than as
         * FwApplication.
         */
        @Override
        public void injectDaggerApp(DaggerApplication application) {
            // Sets only the dispatching injector. The PreferencesManager, SupportInfoCollector and
            // string provider fields are set only through inject(FwApplication).
            injectDaggerApplication(application);
        }

        /**
         * This is the AndroidInjector<FwApplication> method inherited through AppComponent.
         */
        @Override
        public void inject(FwApplication application) {
            // Delegates to the full FwApplication injection, which sets the dispatching injector
            // and three singletons.
            injectFwApplication(application);
        }

        /**
         * Gives a DaggerApplication its dispatching injector. Later injections of activities,
         * fragments, receivers and services reach their subcomponent through that injector.
         */
        public final DaggerApplication injectDaggerApplication(DaggerApplication instance) {
            // Gets a newly built DispatchingAndroidInjector, so the application's injector is a
            // separate object from those given later to the activity and fragments, though all
            // dispatch to the same factories.
            DaggerApplication_MembersInjector.injectAndroidInjector(instance, injector());
            // Returns the same instance it was given. The interface methods ignore the return
            // value, which exists only for chaining.
            return instance;
        }

        /**
         * Each call builds a new DispatchingAndroidInjector over a new map. The map's providers
         * point at this component's fields, though, so every injector returned resolves to the
         * same singletons. The second argument is empty, so dispatch is by exact class only and
         * there are no string-keyed bindings.
         */
        public final DispatchingAndroidInjector<Object> injector() {
            return DispatchingAndroidInjector_Factory.newInstance(buildInjectorMap(), Collections.emptyMap());
        }

        // Each subcomponent factory provider is registered as a provider of AndroidInjector.Factory.
        public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> buildInjectorMap() {
            // The capacity hint of 25 matches the number of entries below. A class that is not a
            // key here cannot be injected through the dispatching injector. The raw Provider casts
            // widen each typed factory provider to AndroidInjector.Factory, so every value must
            // really implement that interface for the injector's class key.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(25)
                    .put(MainActivity.class, (Provider) mainActivityFactory)
                    .put(SplashFragment.class, (Provider) splashFragmentFactory)
                    .put(MainScreenFragment.class, (Provider) mainScreenFragmentFactory)
                    .put(HomeFragment.class, (Provider) homeFragmentFactory)
                    .put(AccountFragment.class, (Provider) accountFragmentFactory)
                    .put(SettingsFragment.class, (Provider) settingsFragmentFactory)
                    .put(HelpFragment.class, (Provider) helpFragmentFactory)
                    .put(CustomListFragment.class, (Provider) customListFragmentFactory)
                    .put(AddDomainFragment.class, (Provider) addDomainFragmentFactory)
                    .put(OnboardingRootFragment.class, (Provider) onboardingRootFragmentFactory)
                    .put(OnboardingPageFragment.class, (Provider) onboardingPageFragmentFactory)
                    .put(OnboardingWelcomeFragment.class, (Provider) onboardingWelcomeFragmentFactory)
                    .put(
                            OnboardingWelcomeAuthBottomSheetFragment.class,
                            (Provider) onboardingWelcomeAuthFactory)
                    .put(AboutFragment.class, (Provider) aboutFragmentFactory)
                    .put(HowToUseFragment.class, (Provider) howToUseFragmentFactory)
                    .put(SalesBannerFragment.class, (Provider) salesBannerFragmentFactory)
                    .put(BuyNowFragment.class, (Provider) buyNowFragmentFactory)
                    .put(AuthRequestFragment.class, (Provider) authRequestFragmentFactory)
                    .put(UpgradeToMdFragment.class, (Provider) upgradeToMdFragmentFactory)
                    .put(GlobalSwitchInfoFragment.class, (Provider) globalSwitchInfoFragmentFactory)
                    .put(WeRecommendFragment.class, (Provider) weRecommendFragmentFactory)
                    .put(MdCrossPromoView.class, (Provider) crossPromoViewFactory)
                    .put(EMASupportReceiver.class, (Provider) emaReceiverFactory)
                    .put(FwNotificationClickedReceiver.class, (Provider) notificationReceiverFactory)
                    .put(FwFirebaseMessagingService.class, (Provider) firebaseServiceFactory)
                    .build();
        }

        /**
         * Sets the dispatching injector first and then the three application-level fields. Each
         * get() here may build its singleton on first call, so this is also where
         * PreferencesManager, SupportInfoCollector and KsSdkStringProvider can first be created.
         */
        public final FwApplication injectFwApplication(FwApplication instance) {
            // The injector installed here is what later activity, fragment, receiver and service
            // injections go through, so application injection must happen before any of them.
            DaggerApplication_MembersInjector.injectAndroidInjector(instance, injector());
            // Each get() returns the component-wide instance, so FwApplication holds the same
            // PreferencesManager that the activity and all fragments receive.
            FwApplicationMembersInjector.injectPreferencesManager(
                    instance, preferencesProvider.get());
            // Same SupportInfoCollector instance as AccountFragment, HelpFragment and
            // EMASupportReceiver receive.
            FwApplicationMembersInjector.injectSupportInfoCollector(instance, storageProvider.get());
            // billingProvider holds the KsSdkStringProvider, so that is the object handed to
            // injectStringProvider.
            FwApplicationMembersInjector.injectStringProvider(instance, billingProvider.get());
            // Returns the same instance for chaining. inject(FwApplication) discards it.
            return instance;
        }
    }

    /**
     * Creates a MainActivity injector scoped to one activity instance. Each create() call yields a
     * new injector, and with it a new presenter.
     */
    public static final class MainActivitySubcomponentFactory
            implements MainActivitySubcomponent.Factory {

        /**
         * The only state the factory keeps. Every injector it creates shares this component and
         * its singletons.
         */
        public final AppComponentImpl component;

        public MainActivitySubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public MainActivitySubcomponent create(MainActivity activity) {
            // A null activity fails here with a NullPointerException, before any injector state is
            // built.
            Preconditions.checkNotNull(activity);
            // The injector constructor runs initialize at once. Its presenter is wired here, but
            // it is built only when inject calls get().
            return new MainActivityInjector(component, activity);
        }
    }

    /**
     * Like every fragment factory below, it holds the component, rejects a null instance and
     * returns a new injector per call. It keeps no per-screen state, so one factory object can
     * serve any number of fragments.
     */
    public static final class SplashSubcomponentFactory
            implements SplashSubcomponent.Factory {

        public final AppComponentImpl component;

        public SplashSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public SplashSubcomponent create(SplashFragment fragment) {
            // A null fragment throws a NullPointerException here, before any injector or presenter
            // provider is allocated.
            Preconditions.checkNotNull(fragment);
            // One injector per create(). Two create() calls for the same fragment yield two
            // injectors and, once injected, two separate splash presenters.
            return new SplashFragmentInjector(component, fragment);
        }
    }

    /**
     * The MainScreen injector built here wires no providers of its own, so create() only allocates
     * the injector.
     */
    public static final class MainScreenSubcomponentFactory
            implements MainScreenSubcomponent.Factory {

        public final AppComponentImpl component;

        public MainScreenSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public MainScreenSubcomponent create(MainScreenFragment fragment) {
            Preconditions.checkNotNull(fragment);
            // The fragment is passed along but the MainScreen injector does not keep it, since its
            // only extra member comes from a singleton.
            return new MainScreenFragmentInjector(component, fragment);
        }
    }

    /**
     * The home factory yields injectors whose presenters are memoized per injector, so the
     * presenter's lifetime follows create(), not the fragment class.
     */
    public static final class HomeSubcomponentFactory
            implements HomeSubcomponent.Factory {

        public final AppComponentImpl component;

        public HomeSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public HomeSubcomponent create(HomeFragment fragment) {
            Preconditions.checkNotNull(fragment);
            // The new HomeFragmentInjector builds its presenter provider in its constructor, but
            // the presenter object itself is created on inject.
            return new HomeFragmentInjector(component, fragment);
        }
    }

    /**
     * The account injector captures the fragment instance. Its arguments Bundle is read later,
     * through that instance, when the presenter is first built.
     */
    public static final class AccountSubcomponentFactory
            implements AccountSubcomponent.Factory {

        public final AppComponentImpl component;

        public AccountSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public AccountSubcomponent create(AccountFragment fragment) {
            Preconditions.checkNotNull(fragment);
            // Passing the exact fragment matters here: the presenter's Bundle comes from this
            // instance, so a different fragment would supply different arguments.
            return new AccountFragmentInjector(component, fragment);
        }
    }

    /**
     * Settings injectors take no arguments from the fragment, so each create() differs only in
     * getting its own presenter.
     */
    public static final class SettingsSubcomponentFactory
            implements SettingsSubcomponent.Factory {

        public final AppComponentImpl component;

        public SettingsSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public SettingsSubcomponent create(SettingsFragment fragment) {
            Preconditions.checkNotNull(fragment);
            // The constructor ignores the fragment beyond passing it to initialize, which does not
            // read it.
            return new SettingsFragmentInjector(component, fragment);
        }
    }

    /**
     * Help injectors build no presenter. create() only allocates the injector, whose inject reads
     * shared singletons.
     */
    public static final class HelpSubcomponentFactory
            implements HelpSubcomponent.Factory {

        public final AppComponentImpl component;

        public HelpSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public HelpSubcomponent create(HelpFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new HelpFragmentInjector(component, fragment);
        }
    }

    /**
     * The custom list injector reads its Bundle through the fragment instance given here, so the
     * instance must be the one whose arguments the presenter should see.
     */
    public static final class CustomListSubcomponentFactory
            implements CustomListSubcomponent.Factory {

        public final AppComponentImpl component;

        public CustomListSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public CustomListSubcomponent create(CustomListFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CustomListFragmentInjector(component, fragment);
        }
    }

    /**
     * Add-domain injectors are argument-driven like the custom list ones. Each create() captures
     * one fragment and builds one presenter from it.
     */
    public static final class AddDomainSubcomponentFactory
            implements AddDomainSubcomponent.Factory {

        public final AppComponentImpl component;

        public AddDomainSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public AddDomainSubcomponent create(AddDomainFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new AddDomainFragmentInjector(component, fragment);
        }
    }

    /**
     * Onboarding root injectors hold no providers, so every create() yields an injector that only
     * sets the common fragment members.
     */
    public static final class OnboardingRootSubcomponentFactory
            implements OnboardingRootSubcomponent.Factory {

        public final AppComponentImpl component;

        public OnboardingRootSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public OnboardingRootSubcomponent create(OnboardingRootFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new OnboardingRootFragmentInjector(component, fragment);
        }
    }

    /**
     * Same as the root factory: the page injector sets only the common fragment members.
     */
    public static final class OnboardingPageSubcomponentFactory
            implements OnboardingPageSubcomponent.Factory {

        public final AppComponentImpl component;

        public OnboardingPageSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public OnboardingPageSubcomponent create(OnboardingPageFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new OnboardingPageFragmentInjector(component, fragment);
        }
    }

    /**
     * The welcome injector reads the fragment's Bundle lazily, so the fragment's arguments must be
     * in place before inject is called.
     */
    public static final class OnboardingWelcomeSubcomponentFactory
            implements OnboardingWelcomeSubcomponent.Factory {

        public final AppComponentImpl component;

        public OnboardingWelcomeSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public OnboardingWelcomeSubcomponent create(OnboardingWelcomeFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new OnboardingWelcomeFragmentInjector(component, fragment);
        }
    }

    /**
     * The null check still applies here, even though the injector this factory returns ignores the
     * fragment entirely.
     */
    public static final class OnboardingWelcomeAuthSubcomponentFactory
            implements OnboardingWelcomeAuthSubcomponent.Factory {

        public final AppComponentImpl component;

        public OnboardingWelcomeAuthSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public OnboardingWelcomeAuthSubcomponent create(
                OnboardingWelcomeAuthBottomSheetFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new OnboardingWelcomeAuthSheetInjector(component, fragment);
        }
    }

    /**
     * About injectors set only the common fragment members and build nothing per fragment.
     */
    public static final class AboutSubcomponentFactory
            implements AboutSubcomponent.Factory {

        public final AppComponentImpl component;

        public AboutSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public AboutSubcomponent create(AboutFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new AboutFragmentInjector(component, fragment);
        }
    }

    /**
     * How-to-use injectors also set only the common fragment members.
     */
    public static final class HowToUseSubcomponentFactory
            implements HowToUseSubcomponent.Factory {

        public final AppComponentImpl component;

        public HowToUseSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public HowToUseSubcomponent create(HowToUseFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new HowToUseFragmentInjector(component, fragment);
        }
    }

    /**
     * Sales banner injectors add only the shared SessionManager to the common members.
     */
    public static final class SalesBannerSubcomponentFactory
            implements SalesBannerSubcomponent.Factory {

        public final AppComponentImpl component;

        public SalesBannerSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public SalesBannerSubcomponent create(SalesBannerFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new SalesBannerFragmentInjector(component, fragment);
        }
    }

    /**
     * Buy-now injectors set only the common fragment members. No billing object is injected into
     * the fragment here.
     */
    public static final class BuyNowSubcomponentFactory
            implements BuyNowSubcomponent.Factory {

        public final AppComponentImpl component;

        public BuyNowSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public BuyNowSubcomponent create(BuyNowFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new BuyNowFragmentInjector(component, fragment);
        }
    }

    /**
     * Auth request injectors get a presenter that reads no fragment arguments, memoized per
     * injector.
     */
    public static final class AuthRequestSubcomponentFactory
            implements AuthRequestSubcomponent.Factory {

        public final AppComponentImpl component;

        public AuthRequestSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public AuthRequestSubcomponent create(AuthRequestFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new AuthRequestFragmentInjector(component, fragment);
        }
    }

    /**
     * Upgrade injectors capture the fragment for its arguments Bundle, like the account, custom
     * list, add-domain and onboarding welcome ones.
     */
    public static final class UpgradeToMdSubcomponentFactory
            implements UpgradeToMdSubcomponent.Factory {

        public final AppComponentImpl component;

        public UpgradeToMdSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public UpgradeToMdSubcomponent create(UpgradeToMdFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new UpgradeToMdFragmentInjector(component, fragment);
        }
    }

    /**
     * Global switch info injectors set only the common fragment members.
     */
    public static final class GlobalSwitchInfoSubcomponentFactory
            implements GlobalSwitchInfoSubcomponent.Factory {

        public final AppComponentImpl component;

        public GlobalSwitchInfoSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public GlobalSwitchInfoSubcomponent create(GlobalSwitchInfoFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new GlobalSwitchInfoFragmentInjector(component, fragment);
        }
    }

    /**
     * This is the factory class the weRecommendFragmentFactory provider instantiates. Its injector
     * sets only the common fragment members.
     */
    public static final class WeRecommendFragmentSubcomponentFactory
            implements WeRecommendSubcomponent.Factory {

        public final AppComponentImpl component;

        public WeRecommendFragmentSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public WeRecommendSubcomponent create(WeRecommendFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new WeRecommendFragmentInjector(component, fragment);
        }
    }

    /**
     * The view factory rejects a null view, but its injector's inject method does nothing.
     */
    public static final class CrossPromoViewSubcomponentFactory
            implements CrossPromoViewSubcomponent.Factory {

        public final AppComponentImpl component;

        public CrossPromoViewSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public CrossPromoViewSubcomponent create(MdCrossPromoView view) {
            Preconditions.checkNotNull(view);
            return new CrossPromoViewInjector(component, view);
        }
    }

    /**
     * The receiver injector built here sets only the SupportInfoCollector.
     */
    public static final class EmaReceiverSubcomponentFactory
            implements EmaReceiverSubcomponent.Factory {

        public final AppComponentImpl component;

        public EmaReceiverSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public EmaReceiverSubcomponent create(EMASupportReceiver receiver) {
            Preconditions.checkNotNull(receiver);
            return new EmaReceiverInjector(component, receiver);
        }
    }

    /**
     * The injector from this factory gives the click receiver the shared SessionManager.
     */
    public static final class NotificationReceiverSubcomponentFactory
            implements NotificationReceiverSubcomponent.Factory {

        public final AppComponentImpl component;

        public NotificationReceiverSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public NotificationReceiverSubcomponent create(FwNotificationClickedReceiver receiver) {
            Preconditions.checkNotNull(receiver);
            return new NotificationReceiverInjector(component, receiver);
        }
    }

    /**
     * The service injector from this factory gives the messaging service the same shared
     * SessionManager.
     */
    public static final class FirebaseServiceSubcomponentFactory
            implements FirebaseServiceSubcomponent.Factory {

        public final AppComponentImpl component;

        public FirebaseServiceSubcomponentFactory(
                AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public FirebaseServiceSubcomponent create(FwFirebaseMessagingService service) {
            Preconditions.checkNotNull(service);
            return new FirebaseServiceInjector(component, service);
        }
    }

    /**
     * Per-activity graph. Its presenter is memoized for the lifetime of this injector only, so a
     * recreated activity that goes through create() again gets a new presenter, while the
     * application-wide singletons stay shared.
     */
    public static final class MainActivityInjector
            implements MainActivitySubcomponent {

        /**
         * The only link from this injector to the shared singletons. It is read in initialize and
         * again on every inject.
         */
        public final AppComponentImpl component;

        public final MainActivityInjector self;

        /**
         * Unscoped. Each get() would build a new MainActivityPresenter, and it is only ever
         * reached through presenterApiProvider.
         */
        public Provider<MainActivityPresenter> presenterProvider;

        /**
         * The memoized view of the presenter. The first get() builds it, and later get() calls on
         * this injector return the same object.
         */
        public Provider<MainPresenterContract> presenterApiProvider;

        public MainActivityInjector(
                AppComponentImpl component,
                MainActivity activity) {
            this.self = this;
            this.component = component;
            // Wiring happens in the constructor, so create() returns a ready injector. The
            // activity argument is not stored.
            initialize(activity);
        }

        /**
         * The presenter factory itself is unscoped. The DoubleCheck on the next field makes the
         * presenter a single instance for this injector.
         */
        public final void initialize(MainActivity activity) {
            // Argument order is DialogHelper, SessionManager, Repository, PreferencesManager,
            // BillingManager and KSFacade. It must follow MainPresenterFactory.create's parameter
            // order, since providers of different types cannot be silently swapped.
            this.presenterProvider =
                    MainPresenterFactory.create(
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The raw cast exposes the MainActivityPresenter provider as a MainPresenterContract
            // provider. This holds only while MainActivityPresenter implements that interface;
            // otherwise get() fails with a ClassCastException.
            this.presenterApiProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(MainActivity activity) {
            // Delegates to the full member injection. Calling it twice on one injector sets the
            // same presenter twice.
            injectMainActivity(activity);
        }

        /**
         * Order matters to the activity only as far as its own setters use earlier fields. The
         * dispatching injector is set first so that child fragments attached later can resolve
         * their own subcomponents. The preferences and DialogHelper singletons are passed to
         * ActivityMembersInjector under the setter names shown, and the memoized presenter comes
         * last.
         */
        public final MainActivity injectMainActivity(MainActivity instance) {
            // component.injector() allocates a fresh dispatching injector per call, all of them
            // backed by the same factory providers.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, component.injector());
            ActivityMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Each get() returns the component-wide DialogHelper, so the activity and its
            // fragments share one instance.
            ActivityMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            // The first get() builds the presenter and DoubleCheck keeps it. Re-injecting the same
            // activity through this injector reuses it, while a new create() builds another.
            MainActivityMembersInjector.injectView(instance, presenterApiProvider.get());
            return instance;
        }
    }

    /**
     * Per-fragment graph for the splash screen. One presenter is built per injector, so per
     * create() call.
     */
    public static final class SplashFragmentInjector
            implements SplashSubcomponent {

        public final AppComponentImpl component;

        public final SplashFragmentInjector self;

        /**
         * Unscoped. It is read only by the DoubleCheck wrapper below, so one SplashPresenter is
         * built per injector.
         */
        public Provider<SplashPresenter> presenterProvider;

        /**
         * Memoized SplashPresenterApi for this injector.
         */
        public Provider<SplashPresenterApi> presenterApiProvider;

        public SplashFragmentInjector(
                AppComponentImpl component,
                SplashFragment fragment) {
            this.self = this;
            this.component = component;
            // The splash fragment is passed to initialize, which does not read it.
            initialize(fragment);
        }

        /**
         * The fragment argument is not used here: the splash presenter takes only application-wide
         * singletons. analyticsProvider is passed in two positions, so the same Repository
         * instance fills both parameters.
         */
        public final void initialize(SplashFragment fragment) {
            // Argument order is FirewallApiClient, Repository, DialogHelper, SessionManager,
            // Repository, PreferencesManager, BillingManager and KSFacade. Unlike most screens,
            // the first argument is the FirewallApiClient, not a Bundle or the DialogHelper.
            this.presenterProvider =
                    SplashPresenter_Factory.create(
                            component.vpnStateProvider,
                            component.analyticsProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // Same pattern as the activity: the cast to SplashPresenterApi requires SplashPresenter
            // to be assignable to it, and DoubleCheck scopes the presenter to this injector.
            this.presenterApiProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(SplashFragment fragment) {
            // Delegates to the full member injection. The presenter is created on this first call.
            injectSplashFragment(fragment);
        }

        /**
         * Every fragment injector follows the same sequence: dispatching injector, then the
         * DialogHelper and PreferencesManager singletons through FragmentMembersInjector, then any
         * screen-specific members.
         */
        public final SplashFragment injectSplashFragment(SplashFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Here the splash presenter is first built, so any failure in its dependencies'
            // factories surfaces during fragment injection.
            SplashFragment_MembersInjector.injectPresenter(instance, presenterApiProvider.get());
            return instance;
        }
    }

    /**
     * Has no presenter, so nothing is built per fragment. The fragment passed to the constructor
     * is not retained.
     */
    public static final class MainScreenFragmentInjector
            implements MainScreenSubcomponent {

        /**
         * Read on every inject for the dispatching injector and the three singletons.
         */
        public final AppComponentImpl component;

        public final MainScreenFragmentInjector self;

        public MainScreenFragmentInjector(
                AppComponentImpl component,
                MainScreenFragment fragment) {
            // No initialize step exists for this injector because it memoizes nothing per
            // fragment.
            this.self = this;
            this.component = component;
        }

        @Override
        public void inject(MainScreenFragment fragment) {
            // Every call re-reads the singletons, which return the same instances each time.
            injectMainScreenFragment(fragment);
        }

        /**
         * Besides the common fragment members, this screen receives the shared SessionManager
         * singleton.
         */
        public final MainScreenFragment injectMainScreenFragment(MainScreenFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // notificationProvider holds the SessionManager, so the main screen gets the same
            // SessionManager the presenters are built with.
            MainScreenFragment_MembersInjector.injectSessionManager(
                    instance, component.notificationProvider.get());
            return instance;
        }
    }

    /**
     * Per-fragment graph for the home screen. Its presenter is memoized per injector.
     */
    public static final class HomeFragmentInjector
            implements HomeSubcomponent {

        public final AppComponentImpl component;

        public final HomeFragmentInjector self;

        /**
         * Unscoped HomePresenter provider, reached only through presenterApiProvider.
         */
        public Provider<HomePresenter> presenterProvider;

        /**
         * Memoized HomePresenterApi. One HomePresenter exists per HomeFragmentInjector.
         */
        public Provider<HomePresenterApi> presenterApiProvider;

        public HomeFragmentInjector(
                AppComponentImpl component,
                HomeFragment fragment) {
            this.self = this;
            this.component = component;
            // The home fragment is handed to initialize, which does not read it.
            initialize(fragment);
        }

        /**
         * The Home presenter takes the widest set of singletons, including NetworkUtils.
         * analyticsProvider is passed twice, so both of those parameters receive the same
         * Repository.
         */
        public final void initialize(HomeFragment fragment) {
            // Argument order is Repository, FirewallApiClient, NetworkUtils, DialogHelper,
            // SessionManager, Repository, PreferencesManager, BillingManager and KSFacade, nine
            // providers in all. This is the only presenter here that takes NetworkUtils.
            this.presenterProvider =
                    HomePresenter_Factory.create(
                            component.analyticsProvider,
                            component.vpnStateProvider,
                            component.networkUtilsProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The cast to HomePresenterApi relies on HomePresenter being assignable to it. A
            // mismatch surfaces only on the first get().
            this.presenterApiProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(HomeFragment fragment) {
            // Delegates to the full member injection.
            injectHomeFragment(fragment);
        }

        public final HomeFragment injectHomeFragment(HomeFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Builds the home presenter on the first inject through this injector and reuses it on
            // later ones.
            HomeFragment_MembersInjector.injectPresenter(instance, presenterApiProvider.get());
            return instance;
        }
    }

    /**
     * Account screen graph. Unlike the screens without arguments, its presenter is built from this
     * specific fragment's Bundle.
     */
    public static final class AccountFragmentInjector
            implements AccountSubcomponent {

        public final AppComponentImpl component;

        public final AccountFragmentInjector self;

        /**
         * Unscoped. Each get() asks AccountArgsFactory again, but only the presenter factory reads
         * it, and that runs once per injector because of the memoizing wrapper.
         */
        public Provider<Bundle> bundleProvider;

        /**
         * Unscoped AccountPresenter provider, only reached through viewProvider.
         */
        public Provider<AccountPresenter> presenterProvider;

        /**
         * Despite its name, this holds the memoized AccountPresenterApi, that is, the presenter,
         * not a view.
         */
        public Provider<AccountPresenterApi> viewProvider;

        /**
         * Wraps the fragment given to create(), so the Bundle is always read from that exact
         * instance.
         */
        public Provider<AccountFragment> fragmentProvider;

        public AccountFragmentInjector(
                AppComponentImpl component,
                AccountFragment fragment) {
            this.self = this;
            this.component = component;
            // initialize captures the fragment, unlike the screens whose presenter needs no
            // arguments.
            initialize(fragment);
        }

        /**
         * The fragment instance is captured first because the Bundle provider reads from it.
         * Swapping these two lines would pass a null fragment provider to AccountArgsFactory.
         */
        public final void initialize(AccountFragment fragment) {
            this.fragmentProvider = InstanceFactory.create(fragment);
            // The Bundle is obtained lazily through the fragment, when the presenter is first
            // requested.
            this.bundleProvider = AccountArgsFactory.create(fragmentProvider);
            // Argument order is Bundle, DialogHelper, SessionManager, Repository,
            // PreferencesManager, BillingManager and KSFacade. No FirewallApiClient is passed to
            // the account presenter.
            this.presenterProvider =
                    AccountPresenter_Factory.create(
                            bundleProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // Memoizing here means the Bundle is read once, when the presenter is first built.
            // Later changes to the fragment's arguments are not seen by that presenter.
            this.viewProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(AccountFragment fragment) {
            // Delegates to the full member injection, which is the first point where the
            // fragment's Bundle is read.
            injectAccountFragment(fragment);
        }

        /**
         * The presenter comes from the memoized provider. The SupportInfoCollector is the
         * application-wide instance shared with FwApplication and HelpFragment.
         */
        public final AccountFragment injectAccountFragment(AccountFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // This get() builds the presenter and triggers the lazy Bundle read through
            // fragmentProvider.
            AccountFragment_MembersInjector.injectPresenter(instance, viewProvider.get());
            // storageProvider holds the SupportInfoCollector, built once per component from the
            // Application.
            AccountFragment_MembersInjector.injectSupportInfoCollector(
                    instance, component.storageProvider.get());
            return instance;
        }
    }

    /**
     * Settings screen graph. It has no fragment arguments, and its presenter is memoized per
     * injector.
     */
    public static final class SettingsFragmentInjector
            implements SettingsSubcomponent {

        public final AppComponentImpl component;

        public final SettingsFragmentInjector self;

        /**
         * Unscoped SettingsPresenter provider, read only by the memoizing wrapper.
         */
        public Provider<SettingsPresenter> presenterProvider;

        /**
         * Memoized SettingsPresenterApi, one per settings injector.
         */
        public Provider<SettingsPresenterApi> presenterApiProvider;

        public SettingsFragmentInjector(
                AppComponentImpl component,
                SettingsFragment fragment) {
            this.self = this;
            this.component = component;
            // Runs initialize immediately. The fragment passed in is not kept.
            initialize(fragment);
        }

        /**
         * The fragment parameter is unused. The presenter depends on the FirewallApiClient and the
         * common singleton set.
         */
        public final void initialize(SettingsFragment fragment) {
            // Argument order is FirewallApiClient, DialogHelper, SessionManager, Repository,
            // PreferencesManager, BillingManager and KSFacade.
            this.presenterProvider =
                    SettingsPresenter_Factory.create(
                            component.vpnStateProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The raw cast requires SettingsPresenter to be assignable to SettingsPresenterApi. A
            // mismatch throws a ClassCastException on the first get(), not here.
            this.presenterApiProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(SettingsFragment fragment) {
            // Delegates to the full member injection.
            injectSettingsFragment(fragment);
        }

        public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Builds the settings presenter on the first call and reuses it on later injections
            // through this injector.
            SettingsFragment_MembersInjector.injectPresenter(
                    instance, presenterApiProvider.get());
            return instance;
        }
    }

    /**
     * Help screen injector. It builds no presenter and only adds the shared SupportInfoCollector.
     */
    public static final class HelpFragmentInjector
            implements HelpSubcomponent {

        /**
         * Read on every inject. This injector has no fields of its own beyond the component.
         */
        public final AppComponentImpl component;

        public final HelpFragmentInjector self;

        public HelpFragmentInjector(
                AppComponentImpl component,
                HelpFragment fragment) {
            this.self = this;
            // The help fragment is not kept, and there is no initialize step since nothing is
            // built per fragment.
            this.component = component;
        }

        @Override
        public void inject(HelpFragment fragment) {
            // Delegates to the full member injection.
            injectHelpFragment(fragment);
        }

        public final HelpFragment injectHelpFragment(HelpFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Gives the help screen the same SupportInfoCollector as the account screen and the
            // EMA receiver.
            HelpFragment_MembersInjector.injectSupportInfoCollector(
                    instance, component.storageProvider.get());
            return instance;
        }
    }

    /**
     * Custom list screen graph, keyed to this fragment's arguments.
     */
    public static final class CustomListFragmentInjector
            implements CustomListSubcomponent {

        public final AppComponentImpl component;

        public final CustomListFragmentInjector self;

        /**
         * Unscoped Bundle provider. It is read once per injector, when the memoized presenter is
         * first built.
         */
        public Provider<Bundle> bundleProvider;

        /**
         * Unscoped CustomListPresenter provider, reached only through viewProvider.
         */
        public Provider<CustomListPresenter> presenterProvider;

        /**
         * Holds the memoized CustomListPresenterApi, that is, the presenter, despite the name.
         */
        public Provider<CustomListPresenterApi> viewProvider;

        /**
         * Wraps the exact fragment given to create(), which is the source of the Bundle.
         */
        public Provider<CustomListFragment> fragmentProvider;

        public CustomListFragmentInjector(
                AppComponentImpl component,
                CustomListFragment fragment) {
            this.self = this;
            this.component = component;
            // Wires the fragment, Bundle and presenter in its constructor.
            initialize(fragment);
        }

        /**
         * fragmentProvider must be set before bundleProvider, which reads from it, and both must
         * be set before the presenter factory that consumes the Bundle.
         */
        public final void initialize(CustomListFragment fragment) {
            // InstanceFactory returns this same fragment on every get().
            this.fragmentProvider = InstanceFactory.create(fragment);
            // Reads the Bundle through fragmentProvider only when get() is called, not at this
            // line.
            this.bundleProvider = CustomListArgumentsFactory.create(fragmentProvider);
            // Argument order is Bundle, FirewallApiClient, DialogHelper, SessionManager,
            // Repository, PreferencesManager, BillingManager and KSFacade.
            this.presenterProvider =
                    CustomListPresenterFactory.create(
                            bundleProvider,
                            component.vpnStateProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The cast to CustomListPresenterApi requires CustomListPresenter to implement it.
            // DoubleCheck gives one presenter per injector, which means one per fragment.
            this.viewProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(CustomListFragment fragment) {
            // Delegates to the full member injection, where the Bundle is first read.
            injectCustomListFragment(fragment);
        }

        public final CustomListFragment injectCustomListFragment(CustomListFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // The presenter is set through CustomListInjector.injectView rather than a class named
            // after the fragment. It receives the memoized presenter.
            CustomListInjector.injectView(instance, viewProvider.get());
            return instance;
        }
    }

    /**
     * Add-domain screen graph, built from the fragment's own arguments.
     */
    public static final class AddDomainFragmentInjector
            implements AddDomainSubcomponent {

        public final AppComponentImpl component;

        public final AddDomainFragmentInjector self;

        /**
         * Unscoped Bundle provider read once per injector, when the presenter is built.
         */
        public Provider<Bundle> bundleProvider;

        /**
         * Unscoped AddDomainPresenter provider, reached only through viewProvider.
         */
        public Provider<AddDomainPresenter> presenterProvider;

        /**
         * Holds the memoized presenter typed as AddDomainView.
         */
        public Provider<AddDomainView> viewProvider;

        /**
         * Wraps the exact add-domain fragment passed to create().
         */
        public Provider<AddDomainFragment> fragmentProvider;

        public AddDomainFragmentInjector(
                AppComponentImpl component,
                AddDomainFragment fragment) {
            this.self = this;
            this.component = component;
            // Wires the three providers in its constructor. The fragment's arguments are not
            // touched yet.
            initialize(fragment);
        }

        /**
         * The fragment, Bundle and presenter are wired in that order because each provider
         * captures the one assigned before it.
         */
        public final void initialize(AddDomainFragment fragment) {
            // InstanceFactory returns this same fragment on every get().
            this.fragmentProvider = InstanceFactory.create(fragment);
            // Captures fragmentProvider, which is why the fragment line must come first.
            this.bundleProvider = AddDomainArgsFactory.create(fragmentProvider);
            // Argument order is Bundle, FirewallApiClient, DialogHelper, SessionManager,
            // Repository, PreferencesManager, BillingManager and KSFacade.
            this.presenterProvider =
                    AddDomainPresenter_Factory.create(
                            bundleProvider,
                            component.vpnStateProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The presenter is exposed as AddDomainView through a raw cast. AddDomainPresenter
            // must be assignable to AddDomainView, or injection fails with a ClassCastException.
            this.viewProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(AddDomainFragment fragment) {
            // Delegates to the full member injection.
            injectAddDomainFragment(fragment);
        }

        public final AddDomainFragment injectAddDomainFragment(AddDomainFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // The first get() builds the presenter, reading the Bundle. Later injections through
            // this injector reuse it.
            AddDomainFragment_MembersInjector.injectPresenter(instance, viewProvider.get());
            return instance;
        }
    }

    /**
     * Onboarding root injector. Only the common fragment members are set, and the fragment
     * reference is not kept.
     */
    public static final class OnboardingRootFragmentInjector
            implements OnboardingRootSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final OnboardingRootFragmentInjector self;

        public OnboardingRootFragmentInjector(
                AppComponentImpl component,
                OnboardingRootFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(OnboardingRootFragment fragment) {
            injectOnboardingRootFragment(fragment);
        }

        public final OnboardingRootFragment injectOnboardingRootFragment(
                OnboardingRootFragment instance) {
            // Sets the dispatching injector so child fragments of the onboarding root can be
            // injected through the same map.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * Onboarding page injector. Only the common fragment members are set.
     */
    public static final class OnboardingPageFragmentInjector
            implements OnboardingPageSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final OnboardingPageFragmentInjector self;

        public OnboardingPageFragmentInjector(
                AppComponentImpl component,
                OnboardingPageFragment fragment) {
            this.self = this;
            // There is no initialize step, and the page fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(OnboardingPageFragment fragment) {
            injectOnboardingPageFragment(fragment);
        }

        public final OnboardingPageFragment injectOnboardingPageFragment(
                OnboardingPageFragment instance) {
            // Every page gets a fresh dispatching injector over the same factories.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * Onboarding welcome graph, built from the fragment's arguments like the other argument-driven
     * screens.
     */
    public static final class OnboardingWelcomeFragmentInjector
            implements OnboardingWelcomeSubcomponent {

        public final AppComponentImpl component;

        public final OnboardingWelcomeFragmentInjector self;

        /**
         * Unscoped Bundle provider read once per injector, when the presenter is built.
         */
        public Provider<Bundle> bundleProvider;

        /**
         * Unscoped OnboardingWelcomePresenter provider, reached only through viewProvider.
         */
        public Provider<OnboardingWelcomePresenter> presenterProvider;

        /**
         * Holds the memoized presenter typed as OnboardingWelcomeView.
         */
        public Provider<OnboardingWelcomeView> viewProvider;

        /**
         * Wraps the exact welcome fragment passed to create().
         */
        public Provider<OnboardingWelcomeFragment> fragmentProvider;

        public OnboardingWelcomeFragmentInjector(
                AppComponentImpl component,
                OnboardingWelcomeFragment fragment) {
            this.self = this;
            this.component = component;
            // Wires the fragment, Bundle and presenter providers in its constructor.
            initialize(fragment);
        }

        /**
         * Keep this order: the fragment instance, then the Bundle read from it, then the presenter
         * that consumes the Bundle.
         */
        public final void initialize(OnboardingWelcomeFragment fragment) {
            // InstanceFactory returns this same fragment on every get().
            this.fragmentProvider = InstanceFactory.create(fragment);
            // Captures fragmentProvider, so it must follow the line above. The Bundle is read
            // lazily.
            this.bundleProvider = OnboardingWelcomeBundleFactory.create(fragmentProvider);
            // Argument order is Bundle, FirewallApiClient, DialogHelper, SessionManager,
            // Repository, PreferencesManager, BillingManager and KSFacade.
            this.presenterProvider =
                    OnboardingWelcomePresenterFactory.create(
                            bundleProvider,
                            component.vpnStateProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The presenter is exposed as OnboardingWelcomeView, which requires
            // OnboardingWelcomePresenter to be assignable to that type. It is memoized per
            // injector.
            this.viewProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(OnboardingWelcomeFragment fragment) {
            // Delegates to the full member injection.
            injectOnboardingWelcomeFragment(fragment);
        }

        public final OnboardingWelcomeFragment injectOnboardingWelcomeFragment(
                OnboardingWelcomeFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // The memoized presenter is delivered through a setter named injectView, not
            // injectPresenter as on the other screens.
            OnboardingWelcomeFragmentMembersInjector.injectView(instance, viewProvider.get());
            return instance;
        }
    }

    /**
     * The bottom-sheet injector creates nothing, and its inject method leaves the instance
     * untouched.
     */
    public static final class OnboardingWelcomeAuthSheetInjector
            implements OnboardingWelcomeAuthSubcomponent {

        /**
         * Held only for symmetry with the other injectors. The empty inject never reads it.
         */
        public final AppComponentImpl component;

        public final OnboardingWelcomeAuthSheetInjector self;

        public OnboardingWelcomeAuthSheetInjector(
                AppComponentImpl component,
                OnboardingWelcomeAuthBottomSheetFragment fragment) {
            this.self = this;
            // The bottom sheet passed in is not kept.
            this.component = component;
        }

        /**
         * Does nothing. A bottom sheet injected through this path receives no fields, not even the
         * dispatching injector.
         */
        @Override
        public void inject(OnboardingWelcomeAuthBottomSheetFragment fragment) {}
    }

    /**
     * About screen injector. Only the common fragment members are set.
     */
    public static final class AboutFragmentInjector
            implements AboutSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final AboutFragmentInjector self;

        public AboutFragmentInjector(
                AppComponentImpl component,
                AboutFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(AboutFragment fragment) {
            // Delegates to the full member injection.
            injectAboutFragment(fragment);
        }

        public final AboutFragment injectAboutFragment(AboutFragment instance) {
            // Each inject installs a newly built dispatching injector backed by the shared factory
            // map.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * How-to-use screen injector. Only the common fragment members are set.
     */
    public static final class HowToUseFragmentInjector
            implements HowToUseSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final HowToUseFragmentInjector self;

        public HowToUseFragmentInjector(
                AppComponentImpl component,
                HowToUseFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(HowToUseFragment fragment) {
            // Delegates to the full member injection.
            injectHowToUseFragment(fragment);
        }

        public final HowToUseFragment injectHowToUseFragment(HowToUseFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * Sales banner injector. It has no presenter and receives the shared SessionManager.
     */
    public static final class SalesBannerFragmentInjector
            implements SalesBannerSubcomponent {

        /**
         * Read on every inject for the common members and the SessionManager.
         */
        public final AppComponentImpl component;

        public final SalesBannerFragmentInjector self;

        public SalesBannerFragmentInjector(
                AppComponentImpl component,
                SalesBannerFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(SalesBannerFragment fragment) {
            // Delegates to the full member injection.
            injectSalesBannerFragment(fragment);
        }

        public final SalesBannerFragment injectSalesBannerFragment(SalesBannerFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // The fully qualified name is needed because this nested class has the same simple
            // name, SalesBannerFragmentInjector, and would otherwise be resolved instead. It
            // receives the shared SessionManager.
            ui.injector.SalesBannerFragmentInjector.injectFragment(
                    instance, component.notificationProvider.get());
            return instance;
        }
    }

    /**
     * Buy-now screen injector. Only the common fragment members are set.
     */
    public static final class BuyNowFragmentInjector
            implements BuyNowSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final BuyNowFragmentInjector self;

        public BuyNowFragmentInjector(
                AppComponentImpl component,
                BuyNowFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(BuyNowFragment fragment) {
            // Delegates to the full member injection.
            injectBuyNowFragment(fragment);
        }

        public final BuyNowFragment injectBuyNowFragment(BuyNowFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * Auth request screen graph. Its presenter takes no fragment arguments and is memoized per
     * injector.
     */
    public static final class AuthRequestFragmentInjector
            implements AuthRequestSubcomponent {

        /**
         * Read in initialize and on every inject.
         */
        public final AppComponentImpl component;

        public final AuthRequestFragmentInjector self;

        /**
         * Unscoped AuthRequestPresenter provider, reached only through presenterApiProvider.
         */
        public Provider<AuthRequestPresenter> presenterProvider;

        /**
         * Memoized AuthRequestPresenterApi, one per auth request injector.
         */
        public Provider<AuthRequestPresenterApi> presenterApiProvider;

        public AuthRequestFragmentInjector(
                AppComponentImpl component,
                AuthRequestFragment fragment) {
            this.self = this;
            this.component = component;
            // Runs initialize immediately. The fragment parameter is not read.
            initialize(fragment);
        }

        public final void initialize(AuthRequestFragment fragment) {
            // Argument order is DialogHelper, SessionManager, Repository, PreferencesManager,
            // BillingManager and KSFacade, the same set as the main activity presenter.
            this.presenterProvider =
                    AuthRequestPresenter_Factory.create(
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The cast to AuthRequestPresenterApi holds only while AuthRequestPresenter implements
            // it.
            this.presenterApiProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(AuthRequestFragment fragment) {
            // Delegates to the full member injection.
            injectAuthRequestFragment(fragment);
        }

        public final AuthRequestFragment injectAuthRequestFragment(AuthRequestFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Builds the auth request presenter on the first call and reuses it after that.
            AuthRequestFragment_MembersInjector.injectPresenter(
                    instance, presenterApiProvider.get());
            return instance;
        }
    }

    /**
     * Upgrade screen graph, built from the fragment's arguments.
     */
    public static final class UpgradeToMdFragmentInjector
            implements UpgradeToMdSubcomponent {

        public final AppComponentImpl component;

        public final UpgradeToMdFragmentInjector self;

        /**
         * Wraps the exact upgrade fragment given to create(), the source of its Bundle.
         */
        public Provider<UpgradeToMdFragment> fragmentProvider;

        /**
         * Unscoped Bundle provider, read once when the memoized presenter is first built.
         */
        public Provider<Bundle> bundleProvider;

        /**
         * Unscoped UpgradeToMdPresenter provider, reached only through viewProvider.
         */
        public Provider<UpgradeToMdPresenter> presenterProvider;

        /**
         * Holds the memoized presenter typed as UpgradeToMdPresenterContract, despite the name.
         */
        public Provider<UpgradeToMdPresenterContract> viewProvider;

        public UpgradeToMdFragmentInjector(
                AppComponentImpl component,
                UpgradeToMdFragment fragment) {
            this.self = this;
            this.component = component;
            // Wires the fragment, Bundle and presenter providers in its constructor.
            initialize(fragment);
        }

        /**
         * The fragment provider is assigned before the Bundle provider that reads it, and both
         * before the presenter factory.
         */
        public final void initialize(UpgradeToMdFragment fragment) {
            // InstanceFactory returns this same fragment on every get().
            this.fragmentProvider = InstanceFactory.create(fragment);
            // Captures fragmentProvider, so this line must follow the one above.
            this.bundleProvider = UpgradeToMdArgsFactory.create(fragmentProvider);
            // Argument order is Bundle, DialogHelper, SessionManager, Repository,
            // PreferencesManager, BillingManager and KSFacade. There is no FirewallApiClient, as
            // on the account screen.
            this.presenterProvider =
                    UpgradeToMdPresenter_Factory.create(
                            bundleProvider,
                            component.networkProvider,
                            component.notificationProvider,
                            component.analyticsProvider,
                            component.preferencesProvider,
                            component.serviceProvider,
                            component.vpnFacadeProvider);
            // The cast to UpgradeToMdPresenterContract requires UpgradeToMdPresenter to implement it.
            // The Bundle is read once, when the presenter is first built.
            this.viewProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void inject(UpgradeToMdFragment fragment) {
            // Delegates to the full member injection.
            injectUpgradeToMdFragment(fragment);
        }

        public final UpgradeToMdFragment injectUpgradeToMdFragment(UpgradeToMdFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            // Builds the upgrade presenter on the first call, reading the fragment's Bundle at
            // that moment.
            UpgradeToMdFragment_MembersInjector.injectPresenter(
                    instance, viewProvider.get());
            return instance;
        }
    }

    /**
     * Global switch info injector. Only the common fragment members are set.
     */
    public static final class GlobalSwitchInfoFragmentInjector
            implements GlobalSwitchInfoSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final GlobalSwitchInfoFragmentInjector self;

        public GlobalSwitchInfoFragmentInjector(
                AppComponentImpl component,
                GlobalSwitchInfoFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(GlobalSwitchInfoFragment fragment) {
            // Delegates to the full member injection.
            injectGlobalSwitchInfoFragment(fragment);
        }

        public final GlobalSwitchInfoFragment injectGlobalSwitchInfoFragment(
                GlobalSwitchInfoFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * Recommendation screen injector. Only the common fragment members are set.
     */
    public static final class WeRecommendFragmentInjector
            implements WeRecommendSubcomponent {

        /**
         * Read on every inject for the common fragment members.
         */
        public final AppComponentImpl component;

        public final WeRecommendFragmentInjector self;

        public WeRecommendFragmentInjector(
                AppComponentImpl component,
                WeRecommendFragment fragment) {
            this.self = this;
            // There is no initialize step, and the fragment is not kept.
            this.component = component;
        }

        @Override
        public void inject(WeRecommendFragment fragment) {
            // Delegates to the full member injection.
            injectWeRecommendFragment(fragment);
        }

        public final WeRecommendFragment injectWeRecommendFragment(WeRecommendFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.injector());
            FragmentMembersInjector.injectViewModelFactory(
                    instance, component.networkProvider.get());
            FragmentMembersInjector.injectAndroidInjector(
                    instance, component.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * The cross-promo view injector creates nothing, and its inject method leaves the view
     * untouched.
     */
    public static final class CrossPromoViewInjector
            implements CrossPromoViewSubcomponent {

        /**
         * Held only alongside self. The empty inject below never reads it.
         */
        public final AppComponentImpl component;

        public final CrossPromoViewInjector self;

        public CrossPromoViewInjector(
                AppComponentImpl component,
                MdCrossPromoView view) {
            this.self = this;
            // The view passed in is not kept.
            this.component = component;
        }

        @Override
        public void inject(MdCrossPromoView view) {}
    }

    /**
     * Receivers are not fragments, so they skip the dispatching injector and
     * FragmentMembersInjector and receive only their own member.
     */
    public static final class EmaReceiverInjector
            implements EmaReceiverSubcomponent {

        /**
         * Read on every inject for the SupportInfoCollector.
         */
        public final AppComponentImpl component;

        public final EmaReceiverInjector self;

        public EmaReceiverInjector(
                AppComponentImpl component,
                EMASupportReceiver receiver) {
            this.self = this;
            // The receiver passed in is not kept, and no initialize step runs.
            this.component = component;
        }

        @Override
        public void inject(EMASupportReceiver receiver) {
            // Delegates to the member injection, which sets one field.
            injectEMASupportReceiver(receiver);
        }

        /**
         * The receiver gets the same SupportInfoCollector singleton as the application and the
         * account and help screens.
         */
        public final EMASupportReceiver injectEMASupportReceiver(EMASupportReceiver instance) {
            EmaSupportReceiverMembersInjector.injectSupportInfoCollector(
                    instance, component.storageProvider.get());
            return instance;
        }
    }

    /**
     * Injector for the notification click receiver. Like the EMA receiver, it gets no dispatching
     * injector.
     */
    public static final class NotificationReceiverInjector
            implements NotificationReceiverSubcomponent {

        /**
         * Read on every inject for the SessionManager.
         */
        public final AppComponentImpl component;

        public final NotificationReceiverInjector self;

        public NotificationReceiverInjector(
                AppComponentImpl component,
                FwNotificationClickedReceiver receiver) {
            this.self = this;
            // The receiver passed in is not kept.
            this.component = component;
        }

        @Override
        public void inject(FwNotificationClickedReceiver receiver) {
            // Delegates to the member injection, which sets only the message handler.
            injectFwNotificationClickedReceiver(receiver);
        }

        /**
         * The click receiver's message handler is the shared SessionManager, the same instance the
         * messaging service uses.
         */
        public final FwNotificationClickedReceiver injectFwNotificationClickedReceiver(
                FwNotificationClickedReceiver instance) {
            // notificationProvider holds the SessionManager, so that singleton is what the
            // receiver gets as its message handler.
            NotificationClickedReceiverMembersInjector.injectMessageHandler(
                    instance, component.notificationProvider.get());
            // Returns the same receiver for chaining. inject ignores it.
            return instance;
        }
    }

    /**
     * Injector for the messaging service. It sets one member, the same way the receivers do.
     */
    public static final class FirebaseServiceInjector
            implements FirebaseServiceSubcomponent {

        /**
         * Read on every inject for the SessionManager.
         */
        public final AppComponentImpl component;

        public final FirebaseServiceInjector self;

        public FirebaseServiceInjector(
                AppComponentImpl component,
                FwFirebaseMessagingService service) {
            this.self = this;
            // The service passed in is not kept.
            this.component = component;
        }

        @Override
        public void inject(FwFirebaseMessagingService service) {
            // Delegates to the member injection.
            injectFwFirebaseMessagingService(service);
        }

        /**
         * The messaging service receives the shared SessionManager as its message handler. Because
         * of the DoubleCheck scope, this is the same object the notification click receiver gets.
         */
        public final FwFirebaseMessagingService injectFwFirebaseMessagingService(
                FwFirebaseMessagingService instance) {
            FirebaseMessagingServiceMembersInjector.injectMessageHandler(
                    instance, component.notificationProvider.get());
            // Returns the same service for chaining. inject ignores it.
            return instance;
        }
    }

    /**
     * setApplication must be called before build(), and the value cannot be null.
     */
    public static final class AppComponentBuilder implements AppComponent.Builder {

        /**
         * Stays null until setApplication succeeds, and is kept after build(), so repeated build()
         * calls on one builder reuse the same Application.
         */
        public Application application;

        @Override
        public AppComponentBuilder setApplication(Application application) {
            // A null application fails here with a NullPointerException, so build() never sees a
            // null that was set explicitly.
            this.application = Preconditions.checkNotNull(application);
            // Returns this builder so setApplication and build() can be chained.
            return this;
        }

        /**
         * Checks for a missing application before constructing anything, so no partially wired
         * component can escape.
         */
        @Override
        public AppComponent build() {
            // If setApplication was never called, this throws an IllegalStateException instead of
            // building a component without an Application.
            Preconditions.checkBuilderRequirement(application, Application.class);
            // Every build() call creates a separate component, with its own set of singletons.
            return new DaggerAppComponent.AppComponentImpl(application);
        }
    }

    /** The application component: injects FwApplication and is its dagger-android injector. */
    public interface AppComponent extends AndroidInjector<FwApplication> {

        /**
         * The path for a plain DaggerApplication. AppComponentImpl gives it only the dispatching
         * injector.
         */
        void injectDaggerApp(DaggerApplication application);

        /**
         * The contract AppComponentBuilder implements. builder() exposes only this interface type.
         */
        interface Builder {
            /**
             * Returns Builder so calls can be chained. The implementation rejects null.
             */
            Builder setApplication(Application application);

            /**
             * Each call yields a new component with its own singletons.
             */
            AppComponent build();
        }
    }

    /** The VPNUFacade singleton (KSFacade): the SDK facade SdkInitializer prepares at start. */
    public static final class VpnFacadeFactory implements Factory<KSFacade> {

        /**
         * Each call returns a new, stateless factory object. Being wrapped in DoubleCheck in
         * initialize, its get() is called at most once per component.
         */
        public static VpnFacadeFactory create(Provider<Application> applicationProvider,
                Provider<SupportInfoCollector> supportInfoProvider,
                Provider<KsSdkStringProvider> stringProvider) {
            return new VpnFacadeFactory();
        }

        @Override
        public KSFacade get() {
            // Delegates to the SDK's static accessor. DoubleCheck keeps whatever this first call
            // returns for the rest of the component's life.
            return KSFacade.getInstance();
        }
    }

    /**
     * Each subcomponent interface pairs an AndroidInjector for one class with a Factory whose
     * create narrows the return type. The implementations above can therefore return their
     * concrete injectors, while the dispatching map sees them only as AndroidInjector.Factory.
     */
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * The class parameter here must match the map key used in buildInjectorMap, or the raw
         * cast there would hand the dispatching injector a factory for the wrong type.
         */
        interface Factory extends AndroidInjector.Factory<MainActivity> {
            @Override
            MainActivitySubcomponent create(MainActivity instance);
        }
    }

    public interface SplashSubcomponent extends AndroidInjector<SplashFragment> {
        interface Factory extends AndroidInjector.Factory<SplashFragment> {
            @Override
            SplashSubcomponent create(SplashFragment instance);
        }
    }

    public interface MainScreenSubcomponent extends AndroidInjector<MainScreenFragment> {
        interface Factory extends AndroidInjector.Factory<MainScreenFragment> {
            @Override
            MainScreenSubcomponent create(MainScreenFragment instance);
        }
    }

    /**
     * Keyed by HomeFragment exactly. A subclass of HomeFragment would not find this factory
     * through the dispatching map.
     */
    public interface HomeSubcomponent extends AndroidInjector<HomeFragment> {
        interface Factory extends AndroidInjector.Factory<HomeFragment> {
            @Override
            HomeSubcomponent create(HomeFragment instance);
        }
    }

    /**
     * Implemented by AccountSubcomponentFactory and AccountFragmentInjector. The latter depends on
     * the instance create() receives, for its Bundle.
     */
    public interface AccountSubcomponent extends AndroidInjector<AccountFragment> {
        interface Factory extends AndroidInjector.Factory<AccountFragment> {
            @Override
            AccountSubcomponent create(AccountFragment instance);
        }
    }

    public interface SettingsSubcomponent extends AndroidInjector<SettingsFragment> {
        interface Factory extends AndroidInjector.Factory<SettingsFragment> {
            @Override
            SettingsSubcomponent create(SettingsFragment instance);
        }
    }

    public interface HelpSubcomponent extends AndroidInjector<HelpFragment> {
        interface Factory extends AndroidInjector.Factory<HelpFragment> {
            @Override
            HelpSubcomponent create(HelpFragment instance);
        }
    }

    /**
     * Implemented by the custom list factory and injector, whose presenter is built from the
     * instance passed to create.
     */
    public interface CustomListSubcomponent extends AndroidInjector<CustomListFragment> {
        interface Factory extends AndroidInjector.Factory<CustomListFragment> {
            @Override
            CustomListSubcomponent create(CustomListFragment instance);
        }
    }

    public interface AddDomainSubcomponent extends AndroidInjector<AddDomainFragment> {
        interface Factory extends AndroidInjector.Factory<AddDomainFragment> {
            @Override
            AddDomainSubcomponent create(AddDomainFragment instance);
        }
    }

    public interface OnboardingRootSubcomponent extends AndroidInjector<OnboardingRootFragment> {
        interface Factory extends AndroidInjector.Factory<OnboardingRootFragment> {
            @Override
            OnboardingRootSubcomponent create(OnboardingRootFragment instance);
        }
    }

    public interface OnboardingPageSubcomponent extends AndroidInjector<OnboardingPageFragment> {
        interface Factory extends AndroidInjector.Factory<OnboardingPageFragment> {
            @Override
            OnboardingPageSubcomponent create(OnboardingPageFragment instance);
        }
    }

    public interface OnboardingWelcomeSubcomponent extends AndroidInjector<OnboardingWelcomeFragment> {
        interface Factory extends AndroidInjector.Factory<OnboardingWelcomeFragment> {
            @Override
            OnboardingWelcomeSubcomponent create(OnboardingWelcomeFragment instance);
        }
    }

    /**
     * Implemented by OnboardingWelcomeAuthSubcomponentFactory, whose injector's inject does
     * nothing.
     */
    public interface OnboardingWelcomeAuthSubcomponent extends AndroidInjector<OnboardingWelcomeAuthBottomSheetFragment> {
        interface Factory extends AndroidInjector.Factory<OnboardingWelcomeAuthBottomSheetFragment> {
            @Override
            OnboardingWelcomeAuthSubcomponent create(OnboardingWelcomeAuthBottomSheetFragment instance);
        }
    }

    public interface AboutSubcomponent extends AndroidInjector<AboutFragment> {
        interface Factory extends AndroidInjector.Factory<AboutFragment> {
            @Override
            AboutSubcomponent create(AboutFragment instance);
        }
    }

    public interface HowToUseSubcomponent extends AndroidInjector<HowToUseFragment> {
        interface Factory extends AndroidInjector.Factory<HowToUseFragment> {
            @Override
            HowToUseSubcomponent create(HowToUseFragment instance);
        }
    }

    public interface SalesBannerSubcomponent extends AndroidInjector<SalesBannerFragment> {
        interface Factory extends AndroidInjector.Factory<SalesBannerFragment> {
            @Override
            SalesBannerSubcomponent create(SalesBannerFragment instance);
        }
    }

    public interface BuyNowSubcomponent extends AndroidInjector<BuyNowFragment> {
        interface Factory extends AndroidInjector.Factory<BuyNowFragment> {
            @Override
            BuyNowSubcomponent create(BuyNowFragment instance);
        }
    }

    public interface AuthRequestSubcomponent extends AndroidInjector<AuthRequestFragment> {
        interface Factory extends AndroidInjector.Factory<AuthRequestFragment> {
            @Override
            AuthRequestSubcomponent create(AuthRequestFragment instance);
        }
    }

    /**
     * Implemented by the upgrade factory and injector, which read the instance's Bundle when the
     * presenter is first built.
     */
    public interface UpgradeToMdSubcomponent extends AndroidInjector<UpgradeToMdFragment> {
        interface Factory extends AndroidInjector.Factory<UpgradeToMdFragment> {
            @Override
            UpgradeToMdSubcomponent create(UpgradeToMdFragment instance);
        }
    }

    public interface GlobalSwitchInfoSubcomponent extends AndroidInjector<GlobalSwitchInfoFragment> {
        interface Factory extends AndroidInjector.Factory<GlobalSwitchInfoFragment> {
            @Override
            GlobalSwitchInfoSubcomponent create(GlobalSwitchInfoFragment instance);
        }
    }

    public interface WeRecommendSubcomponent extends AndroidInjector<WeRecommendFragment> {
        interface Factory extends AndroidInjector.Factory<WeRecommendFragment> {
            @Override
            WeRecommendSubcomponent create(WeRecommendFragment instance);
        }
    }

    /**
     * The only subcomponent here keyed by a view class. Its implementation's inject does nothing.
     */
    public interface CrossPromoViewSubcomponent extends AndroidInjector<MdCrossPromoView> {
        interface Factory extends AndroidInjector.Factory<MdCrossPromoView> {
            @Override
            CrossPromoViewSubcomponent create(MdCrossPromoView instance);
        }
    }

    /**
     * Receiver subcomponent. Its injector sets only the SupportInfoCollector.
     */
    public interface EmaReceiverSubcomponent extends AndroidInjector<EMASupportReceiver> {
        interface Factory extends AndroidInjector.Factory<EMASupportReceiver> {
            @Override
            EmaReceiverSubcomponent create(EMASupportReceiver instance);
        }
    }

    /**
     * Receiver subcomponent. Its injector sets only the SessionManager as message handler.
     */
    public interface NotificationReceiverSubcomponent extends AndroidInjector<FwNotificationClickedReceiver> {
        interface Factory extends AndroidInjector.Factory<FwNotificationClickedReceiver> {
            @Override
            NotificationReceiverSubcomponent create(FwNotificationClickedReceiver instance);
        }
    }

    /**
     * Service subcomponent. Its injector sets the same SessionManager as the click receiver.
     */
    public interface FirebaseServiceSubcomponent extends AndroidInjector<FwFirebaseMessagingService> {
        interface Factory extends AndroidInjector.Factory<FwFirebaseMessagingService> {
            @Override
            FirebaseServiceSubcomponent create(FwFirebaseMessagingService instance);
        }
    }
}
