/*
 * Handles screen navigation for one activity. Each show method builds a fragment with its Bundle
 * arguments and passes it to showFragment, which adds or replaces it in fragmentContainer and can
 * record it on the back stack under its fragmentTag. The companion holds debounce state shared by
 * the whole process: tryOpenScreen sets ignoreNavigation and posts a reset after openDelayMillis,
 * so any further guarded navigation inside that window is dropped. External targets such as web
 * pages, the store and the support ticket list go through startActivity, and handleDeepLink maps
 * link strings onto either path. Back navigation is gated by canNavigateBack, and popBackStack
 * waits until resume if state has already been saved.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import api.model.NotificationEvent
import app.helpers.AppUrlConfig
import app.helpers.DisplayUtils
import app.helpers.ErrorMessages.logError
import app.helpers.toUri
import app.helpers.withHttps
import app.session.PreferencesManager
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.ui.base.BaseActivity
import com.dordezo.dnsfirewall.ui.base.BaseFragment
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity
import com.dordezo.dnsfirewall.ui.screens.about.AboutFragment
import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestFragment
import com.dordezo.dnsfirewall.ui.screens.buynow.BuyNowFragment
import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment
import com.dordezo.dnsfirewall.ui.screens.globalswitchinfo.GlobalSwitchInfoFragment
import com.dordezo.dnsfirewall.ui.screens.help.HelpFragment
import com.dordezo.dnsfirewall.ui.screens.howtouse.HowToUseFragment
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment
import com.dordezo.dnsfirewall.ui.screens.main.home.HomeFragment
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsFragment
import com.dordezo.dnsfirewall.ui.screens.onboarding.OnboardingRootFragment
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment
import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment
import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdFragment
import com.dordezo.dnsfirewall.ui.screens.werecommend.WeRecommendFragment
import com.dordezo.dnsfirewall.utils.LoadingDialog
import com.dordezo.sdk.emaui.api.EMAHelper
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

/**
 * The activity is used to hide the keyboard, check whether state was saved, defer work until
 * resume and start activities. fragmentManager is the manager whose fragmentContainer and back
 * stack every method here reads and changes.
 */
class Router(
    private val activity: BaseActivity,
    private val fragmentManager: FragmentManager,
    private val preferencesManager: PreferencesManager
) {

    /**
     * Members here are shared by every Router instance, so one cooldown applies across all
     * activities in the process.
     */
    companion object RouterHelper {
        val tag = Router::class.java.simpleName

        /**
         * True while a guarded navigation's cooldown runs. handleDeepLink clears it before
         * routing, and showUri clears it before retrying with a rewritten URI, so those paths are
         * not blocked by an earlier tap.
         */
        var ignoreNavigation = false

        /**
         * Cooldown length in milliseconds. A guarded call at t=0 blocks other guarded calls until
         * the posted reset runs at about t=500.
         */
        val openDelayMillis = 500L

        /**
         * Returns false and changes nothing while the cooldown is active. Otherwise it starts a
         * new cooldown and returns true, and callers return early on false. Screens opened without
         * this check (home, splash, main screen, onboarding, account) are never blocked and never
         * start a cooldown.
         */
        fun tryOpenScreen(): Boolean {
            Router.tag.apply { "openScreenIgnore ${ignoreNavigation}" }

            if (ignoreNavigation) {
                return false
            }
            scheduleIgnoreReset()
            return true
        }

        /**
         * Opens the support request list. The request configuration takes its subject, tags and
         * custom fields from appInfoProvider, and an analytics event is sent afterwards. A null
         * context returns before any intent is built or any event is sent.
         */
        fun openSupportTickets(context: Context?, appInfoProvider: SupportInfoCollector) {
            if (context == null) return

            val config = RequestActivity.builder()
                .withRequestSubject("DNS Firewall Android ticket")
                .withTags(appInfoProvider.getDefaultTags())
                .withCustomFields(appInfoProvider.getCustomFields())
                .config()

            val viewRequestIntent = RequestListActivity.builder()
                .intent(context, config)
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // application.
            viewRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(viewRequestIntent)

            FwApplication.application.firebaseAnalyticsHelper
                .sendEvent("Support_Tickets_List")
        }

        /**
         * Opens uri in whichever app handles ACTION_VIEW. With checkScheme on, a URI string that
         * has no match for the configured scheme pattern is rewritten with withHttps and passed
         * through again. That recursive call keeps the default checkScheme, so the check runs on
         * the rewritten string too.
         */
        fun showUri(context: Context?, uri: Uri, checkScheme: Boolean = true) {
            uri.apply { "showUri uri=$this" }
            if (checkScheme) {
                val regex = AppUrlConfig.schemeRegex
                if (!regex.containsMatchIn(uri.toString())) {
                    // Cleared so that the retry's tryOpenScreen is not refused by a cooldown
                    // already running.
                    ignoreNavigation = false
                    showUri(context, uri.toString().withHttps().toUri())
                    return
                }
            }

            // The debounce runs before the null check, so a null context still starts a cooldown.
            if (!tryOpenScreen()) return
            if (context == null) return

            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                logError(FwApplication.application.applicationContext, e, tag)
            }

        }

        /**
         * Each call posts its own reset to the main looper. Resets that are already pending are
         * not cancelled.
         */
        fun scheduleIgnoreReset() {
            ignoreNavigation = true
            Handler(FwApplication.application.mainLooper).postDelayed({ resetIgnoreFlag() }, openDelayMillis)
        }

        fun resetIgnoreFlag() {
            ignoreNavigation = false
        }

    }

    private var popping = false

    private val slideAnimations =
        arrayOf(R.anim.slide_in_up_with_alpha, R.anim.alpha_out, R.anim.alpha_in, R.anim.slide_out_down_with_alpha)

    /**
     * Added on top instead of replacing, so the screen beneath stays attached in the container
     * under this one.
     */
    fun showBuyNowScreen() {
        if (!tryOpenScreen()) return
        showFragment(BuyNowFragment(), add = true)
    }

    /**
     * listMode is passed unchanged under BUNDLE_LIST_MODE. This router gives its values no
     * meaning.
     */
    fun showCustomList(listMode: Int) {
        if (!tryOpenScreen()) return
        val fragment = CustomListFragment()
        val args = Bundle()
        args.putInt("BUNDLE_LIST_MODE", listMode)
        fragment.arguments = args
        showFragment(fragment)
    }

    /**
     * Starts the external account flow from fragment with guest login allowed, and prefills email
     * when it is non-empty. A null fragment returns before any builder is made.
     */
    fun showEma(fragment: Fragment?, email: String? = null) {
        fragment.apply { "showEMA activity=$this email=$email" }

        fragment ?: return

        val builder = EMAHelper.getIntentBuilder()
            .setGuestLoginAvailable(true)
        if (!email.isNullOrEmpty()) {
            builder.setEmailInputValue(email)
        }
        // The flag is used up here. It requests a logout once and is reset to false before the
        // flow starts, so later calls do not log out again.
        if (preferencesManager.getBooleanPreference("PREF_NEED_EMA_LOGOUT")) {
            builder.setNeedToLogOut()
            preferencesManager.saveBooleanPreference("PREF_NEED_EMA_LOGOUT", false)
        }
        builder.startEma(fragment)
    }

    /**
     * Runs the container transaction for every fragment screen, in this order: hide the keyboard,
     * reject a screen whose tag matches the current top, run the popCount pops, let
     * transactionAction adjust the transaction, then add or replace. A null popCount pops nothing,
     * and zero or a negative value pops the whole back stack. The commit allows state loss, so a
     * call made after state is saved is still applied.
     */
    fun showFragment(
        fragment: BaseFragment<*>,
        add: Boolean = false,
        addToBackStack: Boolean = true,
        popCount: Int? = null,
        transactionAction: (FragmentTransaction) -> Unit = {},
        lastFragmentSameCheck: Boolean = true
    ) {
        tag.apply {
            "showFragment ${fragment.javaClass.canonicalName} add=$add addToBackStack=$addToBackStack " +
                    "popBackStack=$popCount lastFragmentSameCheck=$lastFragmentSameCheck"
        }

        DisplayUtils.hideKeyboard(activity)


        // When the check is on and the tags match, the call does nothing at all, not even the
        // requested pops.
        if (lastFragmentSameCheck && isLastFragment(fragment.fragmentTag)) {
            tag.apply { "showFragment lastFragmentSameCheck ${fragment.javaClass.canonicalName}" }
            return
        }

        // The pops run before the new transaction starts, so popCount = -1 empties the back stack
        // before the new screen goes in. popBackStack can refuse when canNavigateBack is false,
        // and the new screen then goes on top of whatever is left.
        popCount?.let { popBackStack(it) }

        val transaction = fragmentManager.beginTransaction()
        // Runs before add or replace, so custom animations or other settings it applies affect
        // this operation.
        transactionAction(transaction)
        if (add) {
            transaction.add(R.id.fragmentContainer, fragment)
        } else {
            transaction.replace(R.id.fragmentContainer, fragment)
        }
        if (addToBackStack) {
            // The entry is named with fragmentTag. getCurrentFragment reads the newest entry's
            // name back to look up the top fragment.
            transaction.addToBackStack(fragment.fragmentTag)
        }
        transaction.commitAllowingStateLoss()
    }

    fun showGlobalSwitchInfo() {
        if (!tryOpenScreen()) return
        showFragment(GlobalSwitchInfoFragment(), add = true)
    }

    /**
     * First tries the store app's details page for packageName. If no activity handles it, it
     * falls back to the web store page through showUri, which is subject to the cooldown.
     */
    fun openPlayStore(activity: BaseActivity, packageName: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            anfe.printStackTrace()
            val storeUri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            showUri(activity, storeUri)
        }
    }

    fun showHelp() {
        if (!tryOpenScreen()) return
        showFragment(HelpFragment())
    }

    /**
     * Empties the back stack and replaces the container without recording an entry, so Home
     * becomes the root. There is no debounce check.
     */
    fun showHome() {
        showFragment(HomeFragment(), popCount = -1, addToBackStack = false)
    }

    fun showHowToUse() {
        if (!tryOpenScreen()) return

        showFragment(HowToUseFragment())
    }

    /**
     * If a main screen is already on top, it switches tab in place instead of creating another. In
     * that case an explicit tab wins; otherwise ACCOUNT is chosen when purchaseId is non-empty and
     * HOME when it is not. For example, showMainScreen("p1") selects ACCOUNT with p1, and
     * showMainScreen() selects HOME.
     */
    fun showMainScreen(purchaseId: String? = null, tab: MainScreenFragment.Tab? = null) {
        val mainScreenFragment = MainScreenFragment()
        // The new instance is only used here to read its fragmentTag. The cast below relies on a
        // matching tag meaning the top fragment is a MainScreenFragment.
        if (isLastFragment(mainScreenFragment.fragmentTag)) {
            (currentBaseFragment as MainScreenFragment).openTab(tab ?: if (purchaseId.isNullOrEmpty()) {
                MainScreenFragment.Tab.HOME
            } else {
                MainScreenFragment.Tab.ACCOUNT
            }, purchaseId)
        } else {
            // BUNDLE_PURCHASE_ID is stored even when null. OPEN_TAB is stored only when a tab is
            // given, which leaves the starting tab to the fragment otherwise.
            val args = Bundle()
            args.putString("BUNDLE_PURCHASE_ID", purchaseId)
            tab?.let {
                args.putSerializable("OPEN_TAB", it)
            }
            mainScreenFragment.arguments = args
            showFragment(
                mainScreenFragment,
                popCount = -1,
                addToBackStack = false,
                lastFragmentSameCheck = true
            )
        }
    }

    /**
     * Any pending deep link on a MainActivity is cleared first. For other activity types the as?
     * cast yields null and this step is skipped.
     */
    fun showOnboarding() {
        (activity as? MainActivity)?.clearPendingDeepLink()
        showFragment(OnboardingRootFragment(), addToBackStack = false, popCount = -1)
    }

    fun showOnboardingWelcome() {
        if (!tryOpenScreen()) return
        val fragment = OnboardingWelcomeFragment()
        val args = Bundle()
        args.putSerializable("SEPARATE_SCREEN_TYPE", true)
        fragment.arguments = args
        showFragment(fragment, lastFragmentSameCheck = true)
    }

    /**
     * fromPush is always stored. The event is stored only when it is non-null, so the fragment may
     * receive no banner argument.
     */
    fun showSalesBanner(notificationEvent: NotificationEvent?, fromPush: Boolean = false) {
        if (!tryOpenScreen()) return
        val fragment = SalesBannerFragment()
        val args = Bundle()
        args.putBoolean("BUNDLE_FROM_PUSH", fromPush)
        if (notificationEvent != null) {
            args.putSerializable("BUNDLE_SALES_BANNER", notificationEvent)
        }
        fragment.arguments = args
        showFragment(fragment, lastFragmentSameCheck = true)
    }

    fun showSettings() {
        if (!tryOpenScreen()) return
        showFragment(SettingsFragment())
    }

    /**
     * lastFragmentSameCheck is off, so the splash is always shown after the back stack is popped,
     * even when a splash is already on top.
     */
    fun showSplash() {
        showFragment(
            SplashFragment(),
            addToBackStack = false,
            lastFragmentSameCheck = false,
            popCount = -1
        )
    }

    /**
     * The three values are stored under separate keys, and the flag defaults to false.
     */
    fun showUpgradeToMd(purchaseId: String, purchaseMdID: String, onlyUpgradeAvailable: Boolean = false) {
        if (!tryOpenScreen()) return
        val fragment = UpgradeToMdFragment()
        val args = Bundle()
        args.putString("BUNDLE_PURCHASE", purchaseId)
        args.putString("BUNDLE_PURCHASE_MD", purchaseMdID)
        args.putBoolean("BUNDLE_ONLY_UPGRADE_AVAILABLE", onlyUpgradeAvailable)
        fragment.arguments = args
        showFragment(fragment, lastFragmentSameCheck = true)
    }

    fun showWeRecommend() {
        if (!tryOpenScreen()) return
        showFragment(WeRecommendFragment())
    }

    /**
     * Walks the visible fragments from the top down. A visible LoadingDialog blocks back.
     * Otherwise only the last visible fragment in the list counts: a BaseFragment whose canGoBack
     * is true defers to a recursive check of its child manager, and any other visible fragment
     * blocks. A manager with no visible fragments allows back, which is also where the recursion
     * stops. For example, a permissive BaseFragment whose child manager shows a plain Fragment
     * gives false.
     */
    fun canNavigateBack(fragmentManager: FragmentManager): Boolean {
        var canGoBack = true
        val fragments = fragmentManager.fragments
        val loadingModalPresented = fragments.firstOrNull { it is LoadingDialog }?.isVisible ?: false
        if (loadingModalPresented) {
            canGoBack = false
        } else {
            for (fragment in fragments.reversed()) {
                if (fragment?.isVisible == true) {
                    if (fragment is BaseFragment<*> && fragment.canGoBack()) {
                        val childFragmentManager = fragment.childFragmentManager
                        canGoBack = canNavigateBack(childFragmentManager)
                    } else {
                        canGoBack = false
                    }
                    break
                }
            }
        }
        return canGoBack
    }

    /**
     * Routes a link string. Branches are tried in order and the first match wins; prefixes are
     * compared ignoring case. Links starting with http, and links without the app scheme prefix,
     * go to showUri, while app-scheme links map to screens or built URLs. The cooldown is cleared
     * first so that a link always gets one navigation attempt.
     */
    fun handleDeepLink(activity: BaseActivity, deepLink: String?, preferencesManager: PreferencesManager) {
        deepLink.apply { "deepLink $this" }
        ignoreNavigation = false

        when {
            deepLink.isNullOrEmpty() || deepLink == "#" -> return

            deepLink.startsWith("http", true) -> {
                val uri = Uri.parse(deepLink)
                showUri(activity, uri)
            }

            // Past this branch every link starts with the app scheme prefix, so the remaining
            // branches and else only ever see app links.
            !deepLink.startsWith("dnsfirewall://", true) -> {
                val uri = Uri.parse(deepLink)
                showUri(activity, uri)
            }

            // If bundle_id is absent the value is null, and the main screen then opens on ACCOUNT
            // with no purchase id.
            deepLink.startsWith("dnsfirewall://app/purchases", true) -> {
                val parameters = Uri.parse(deepLink)
                val bundleId = parameters.getQueryParameter("bundle_id")
                showMainScreen(bundleId, MainScreenFragment.Tab.ACCOUNT)
            }

            deepLink.startsWith("dnsfirewall://app/settings", true) -> {
                showMainScreen(tab = MainScreenFragment.Tab.SETTINGS)
            }

            // Builds a web URL from the stored autologin URL plus an optional path taken from
            // after the prefix. For example, the suffix "/billing/" becomes the route "billing":
            // the outer slashes are removed and the rest is URI-encoded with "/" kept. An empty
            // suffix or a lone "/" leaves the URL unchanged.
            deepLink.startsWith("dnsfirewall://office", true) -> {
                var autologinUrl = buildAutoLoginUrl("", preferencesManager)

                val text = deepLink.replace("dnsfirewall://office", "")
                if (text.length > 1 && text.startsWith("/")) {
                    var route = text.substring(1)
                    if (route.endsWith("/")) {
                        route = route.substring(0, route.length - 1)
                    }
                    route = Uri.encode(route, "/")
                    // With an empty route, buildAutoLoginUrl returns exactly baseUrl when no
                    // autologin URL is stored. That fallback gets the route appended; a stored URL
                    // has every "auth" replaced by the route.
                    if (autologinUrl != AppUrlConfig.baseUrl) {
                        autologinUrl = autologinUrl.replace("auth", route)
                    } else {
                        autologinUrl += route
                    }
                }
                val uri = Uri.parse(autologinUrl)
                showUri(activity, uri)
            }

            deepLink.startsWith("dnsfirewall://site", true) -> {
                val siteUrl = getSiteUrl(deepLink)
                val uri = Uri.parse(siteUrl)
                showUri(activity, uri)
            }

            // The package name is the path after the prefix with one trailing slash removed. A
            // missing, empty or slash-only path falls back to this app's own package. For example,
            // the suffix "/x.y/" gives "x.y".
            deepLink.startsWith("dnsfirewall://app_market", true) -> {
                var packageName = activity.packageName
                val text = deepLink.replace("dnsfirewall://app_market", "")
                if (text.startsWith("/")) {
                    packageName = text.substring(1)
                    if (packageName.endsWith("/")) {
                        packageName = packageName.substring(0, packageName.length - 1)
                    }
                    if (packageName.isEmpty()) {
                        packageName = activity.packageName
                    }
                }
                openPlayStore(activity, packageName)
            }

            // The banner opens, marked as coming from a push, only when the url query value is
            // present and non-empty. Other links here are ignored without a log.
            deepLink.startsWith("dnsfirewall://internal_sales_banner?url=", true) -> {
                val uri = Uri.parse(deepLink)
                uri.getQueryParameter("url")?.let {
                    if (it.isNotEmpty()) {
                        showSalesBanner(NotificationEvent(it, null), true)
                    }
                }
            }

            deepLink.startsWith("dnsfirewall://internal_open_account", true) -> {
                showMainScreen(tab = MainScreenFragment.Tab.ACCOUNT)
            }

            else -> {
                // App-scheme links with an unknown path are logged as errors.
                logError(activity, IllegalArgumentException("Unsupported deep link $deepLink"))

                if (!deepLink.startsWith("dnsfirewall://")) {
                    val uri = Uri.parse(deepLink)
                    showUri(activity, uri, false)
                }
            }
        }
    }

    /**
     * Finds the top fragment of the given type. It first tries the fragment whose tag equals the
     * newest back stack entry's name. Failing that, it scans the manager's list from the end and
     * returns the last match. It returns null when neither finds one, for example when the
     * container is empty.
     */
    private fun <T> getCurrentFragment(fragmentClass: Class<T>): T? {
        if (fragmentManager.backStackEntryCount > 0) {
            val backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
            val fragment = fragmentManager.findFragmentByTag(backStackEntry.name)
            if (fragmentClass.isInstance(fragment)) {
                fragment.apply { "getCurrentFragment $this" }
                return fragmentClass.cast(fragment)
            }
        }
        val fragments = fragmentManager.fragments
        if (fragments.isNotEmpty()) {
            for (i in fragments.indices.reversed()) {
                val fragment = fragments[i]
                if (fragmentClass.isInstance(fragment)) {
                    fragment.apply { "getCurrentFragment $this" }
                    return fragmentClass.cast(fragment)
                }
            }
        }
        return null
    }

    /**
     * Uses the stored user's autologin URL and replaces every "auth" in it with route when route
     * is non-empty. With no stored URL, or an empty one, it returns baseUrl followed by route.
     * handleDeepLink passes an empty route, so it gets the stored URL or the bare base URL.
     */
    private fun buildAutoLoginUrl(route: String, preferencesManager: PreferencesManager): String {
        val userInfo = preferencesManager.loadUserInfo()
        var autologinUrl: String? = userInfo?.autologinUrl
        if (!autologinUrl.isNullOrEmpty()) {
            if (route.isNotEmpty()) {
                autologinUrl = autologinUrl.replace("auth", route)
            }
        } else {
            val baseUrl = AppUrlConfig.baseUrl
            autologinUrl = "$baseUrl$route"
        }
        return autologinUrl
    }

    /**
     * Takes the text after the site prefix as a path, keeping its leading slash and removing one
     * trailing slash. A path of length 0 or 1, or one without a leading "/", adds nothing. For
     * example, the suffix "/plans/" gives the route "/plans". email is added as a query parameter
     * only when it is non-empty, and handleDeepLink never passes one.
     */
    private fun getSiteUrl(url: String, email: String? = null): String {
        val path = url.replace("dnsfirewall://site", "")
        val length = path.length
        var route = ""
        if (length > 1 && path.startsWith("/")) {
            route = path
            if (route.endsWith("/")) {
                route = route.substring(0, route.length - 1)
            }
        }
        val builder = Uri.Builder()
            .encodedPath("https://www.product.example/dnsfirewall$route")
        if (!email.isNullOrEmpty()) {
            builder.appendQueryParameter("email", email)
        }
        return builder.build().toString()
    }

    /**
     * The entry names are gathered, with null names written as "null", but only the count decides
     * the result.
     */
    fun hasBackStackEntries(): Boolean {
        val backStackEntryCount = fragmentManager.backStackEntryCount

        val backStackEntries = (0 until backStackEntryCount).map {
            fragmentManager.getBackStackEntryAt(it).name ?: "null"
        }

        backStackEntries.apply { "haveFragmentInBackStack ${this.joinToString("\n")}" }
        return backStackEntryCount > 0
    }

    /**
     * Compares tag with the fragmentTag of the current top BaseFragment. It is false when there is
     * none, so even a null tag never matches an empty container.
     */
    fun isLastFragment(tag: String?): Boolean {
        val currentFragment = currentBaseFragment
        if (currentFragment != null) {
            tag.apply { "lastFragmentSame tag = $this" }
            currentFragment.fragmentTag.apply { "currentFragment = $this" }
        }
        return currentFragment != null && currentFragment.fragmentTag == tag
    }

    /**
     * @param count number of entries to pop; if <= 0 the whole back stack is popped
     */
    fun popBackStack(count: Int, immediate: Boolean = false, ignoreCanGoBack: Boolean = false): Boolean {
        // Nothing is popped unless ignoreCanGoBack is set or canNavigateBack allows it. The result
        // says whether entries remain. For count > 0, each single pop checks again and stops early
        // when refused. With immediate false the pops are only queued, so the checks inside the
        // loop see the stack as it was before any of them ran. After state is saved, the whole
        // call is repeated on resume.
        count.apply { "popBackStack count=$this" }
        ignoreCanGoBack.apply { "ignoreCanGoBack=$this" }
        if (ignoreCanGoBack || canNavigateBack(fragmentManager)) {
            popping = true
            if (count > 0) {
                if (activity.isOnSaveInstanceStateCalled()) {
                    activity.runWhenResumed { popBackStack(count, immediate, ignoreCanGoBack) }
                } else {
                    for (i in 0 until count) {
                        if (hasBackStackEntries()) {
                            if (ignoreCanGoBack || canNavigateBack(fragmentManager)) {
                                if (immediate) {
                                    fragmentManager.popBackStackImmediate()
                                } else {
                                    fragmentManager.popBackStack()
                                }
                            } else {
                                return hasBackStackEntries()
                            }
                        } else {
                            break
                        }
                    }
                }
            } else {
                if (activity.isOnSaveInstanceStateCalled()) {
                    // The deferred full pop passes false for ignoreCanGoBack, so the back check
                    // runs again on resume.
                    activity.runWhenResumed { popBackStack(count, immediate, false) }
                } else {
                    if (immediate) {
                        // A null name combined with POP_BACK_STACK_INCLUSIVE removes every entry.
                        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } else {
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }
            popping = false
        }
        return hasBackStackEntries()
    }

    /**
     * Empties the container completely. It pops the whole back stack immediately without the back
     * check, then removes every remaining fragment in one synchronous commit. After state is saved
     * it reschedules itself for resume, because commitNow cannot run at that point.
     */
    fun resetFragments() {
        if (activity.isOnSaveInstanceStateCalled()) {
            activity.runWhenResumed { resetFragments() }
            return
        }
        popBackStack(-1, true, true)
        fragmentManager.beginTransaction()
            .apply {
                for (fragment in fragmentManager.fragments) {
                    if (fragment != null) {
                        remove(fragment)
                    }
                }
            }
            .commitNow()
    }

    /**
     * Finishes this activity and starts MainActivity with CLEAR_TOP, passing a non-empty deep link
     * as the intent data.
     */
    fun openMainActivity(deepLink: String?) {
        activity.finish()
        val intent = Intent(activity, MainActivity::class.java)
        if (!deepLink.isNullOrEmpty()) {
            intent.data = Uri.parse(deepLink)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }

    fun showAbout() {
        if (!tryOpenScreen()) return
        showFragment(AboutFragment())
    }

    /**
     * If the account screen is already on top, the purchase id is sent by broadcast instead of
     * opening a second copy. Otherwise the back stack is emptied and the account screen replaces
     * the container.
     */
    fun showAccount(purchaseId: String?) {
        val fragment = AccountFragment()
        val args = Bundle()
        args.putString("BUNDLE_PURCHASE_ID", purchaseId)
        fragment.arguments = args
        if (isLastFragment(fragment.fragmentTag)) {
            activity.sendBroadcast(Intent("BROADCAST_BUY_PURCHASE_ID").apply {
                putExtra("BUNDLE_PURCHASE_ID", purchaseId)
            })
        } else {
            showFragment(fragment, popCount = -1)
        }
    }

    fun showAddDomain(listMode: Int) {
        if (!tryOpenScreen()) return
        val fragment = AddDomainFragment()
        val args = Bundle()
        args.putInt("BUNDLE_LIST_MODE", listMode)
        fragment.arguments = args
        showFragment(fragment)
    }

    fun showAuthRequest() {
        if (!tryOpenScreen()) return
        showFragment(AuthRequestFragment(), add = true)
    }

    /**
     * True when this manager holds at least one fragment.
     */
    fun hasFragments() = !fragmentManager.fragments.isNullOrEmpty()

    /**
     * The top BaseFragment as found by getCurrentFragment, worked out again on every read.
     */
    private val currentBaseFragment: BaseFragment<*>?
        get() = getCurrentFragment(BaseFragment::class.java)
}
