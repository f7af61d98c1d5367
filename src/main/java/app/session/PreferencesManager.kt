/*
 * Keeps the app's session data in one private SharedPreferences file. Most keys hold plain
 * booleans, ints and strings, and four keys hold objects stored as JSON through Gson: the firewall
 * account status, the SDK account status, the user info and the sales banner. Each of those four
 * has a MutableLiveData that is filled from disk when the manager is built and posted again on
 * every save, so observers get the stored value first and then each change. Every write goes
 * through commitEditor, which uses commit or apply depending on commitMode. The many alias methods
 * and properties all lead to the same few load and save functions, and clearAll wipes the file but
 * keeps a fixed set of flags and the push token.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.AccountStatusInfo
import api.model.NotificationEvent
import app.ema.EmaPreferences
import app.helpers.GsonProvider
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.dnsfirewall.app.FwApplication

class PreferencesManager {

    private val LOG_TAG = PreferencesManager::class.java.simpleName

    private val prefsName = "dnsfirewall"

    /**
     * Declared above the LiveData fields on purpose. Kotlin runs property initializers from top to
     * bottom, and those fields call the load functions, which read prefs. Moving this below them
     * would leave prefs null while the object is being built.
     */
    private val prefs: SharedPreferences = FwApplication.application.getSharedPreferences(
            prefsName,
            Context.MODE_PRIVATE)

    /**
     * Starts as SYNC, so each write uses commit() and returns only after the file is written.
     * ASYNC would use apply(), which returns at once and writes in the background.
     */
    private var commitMode: SaveMode = SaveMode.SYNC

    /**
     * Filled by parsing the stored JSON once, at construction. After that it changes only through
     * saveAccountStatus or clearAll.
     */
    private val accountStatusLive: MutableLiveData<AccountStatusInfo?> = MutableLiveData(loadAccountStatus())
    val accountStatusLiveData: LiveData<AccountStatusInfo?> = accountStatusLive

    private val ksAccountStatusLive: MutableLiveData<KSAccountStatus?> = MutableLiveData(loadKsAccountStatus())
    val ksAccountStatusLiveData: LiveData<KSAccountStatus?> = ksAccountStatusLive

    private val userInfoLive: MutableLiveData<KSAccountUserInfo?> = MutableLiveData(loadUserInfo())
    val userInfo: LiveData<KSAccountUserInfo?> = userInfoLive

    private val salesBannerLive: MutableLiveData<NotificationEvent?> = MutableLiveData(loadSalesBanner())
    val salesBannerLiveData: LiveData<NotificationEvent?> = salesBannerLive

    /**
     * A missing key returns false, so a missing key and a stored false look the same. The debug
     * line reads the value a second time.
     */
    fun getBooleanPreference(key: String): Boolean {
        debug(LOG_TAG, "getBooleanPreference $key ${prefs.getBoolean(key, false)}")
        return prefs.getBoolean(key, false)
    }

    fun saveBooleanPreference(key: String, value: Boolean) {
        debug(LOG_TAG, "saveBooleanPreference $key = $value")
        with(prefs.edit()) {
            putBoolean(key, value)
            commitEditor(this)
        }
    }

    fun saveGuestFlag(isGuest: Boolean) {
        saveBooleanPreference(PREF_USER_GUEST, isGuest)
    }

    // The names the screens use for the members above and below.
    fun getBoolean(key: String): Boolean = getBooleanPreference(key)

    fun getBool(key: String): Boolean = getBooleanPreference(key)

    fun putBoolean(key: String, value: Boolean) = saveBooleanPreference(key, value)

    fun setBoolean(key: String, value: Boolean) = saveBooleanPreference(key, value)

    fun setGuestLogin(isGuest: Boolean) = saveGuestFlag(isGuest)

    fun setUserInfo(ksAccountUserInfo: KSAccountUserInfo?) = saveUserInfo(ksAccountUserInfo)

    /**
     * Reads and writes disk on every access, with no caching.
     */
    var isGuest: Boolean
        get() = getBooleanPreference(PREF_USER_GUEST)
        set(value) = saveGuestFlag(value)

    /**
     * Unlike the userInfo LiveData, this getter parses the stored JSON on each read. It therefore
     * shows a save at once, even before the posted LiveData value arrives.
     */
    var accountUserInfo: KSAccountUserInfo?
        get() = loadUserInfo()
        set(value) = saveUserInfo(value)

    var accountStatus: KSAccountStatus?
        get() = loadKsAccountStatus()
        set(value) = saveKsAccountStatus(value)

    /**
     * Each of these getters parses the stored JSON again on every call.
     */
    fun getAccountStatusInfo(): AccountStatusInfo? = loadAccountStatus()

    val firewallState: AccountStatusInfo? get() = loadAccountStatus()

    /**
     * Returns the same LiveData object as accountStatusLiveData.
     */
    val firewallStateLiveData: LiveData<AccountStatusInfo?> get() = accountStatusLiveData

    /**
     * This and notificationsLiveData return the one sales banner LiveData.
     */
    fun getSalesBannerUpdates(): LiveData<NotificationEvent?> = salesBannerLiveData

    fun getSalesBannerInfo(): NotificationEvent? = loadSalesBanner()

    fun notificationsLiveData(): LiveData<NotificationEvent?> = salesBannerLiveData

    /**
     * The default is returned only when the key is absent. A stored 0 is returned as 0.
     */
    fun getIntPreference(key: String, defaultValue: Int = 0): Int {
        debug(LOG_TAG, "getIntPreference $key ${prefs.getInt(key, defaultValue)}")
        return prefs.getInt(key, defaultValue)
    }

    fun saveIntPreference(key: String, value: Int) {
        debug(LOG_TAG, "saveIntPreference $key = $value")
        with(prefs.edit()) {
            putInt(key, value)
            commitEditor(this)
        }
    }

    /**
     * Returns null for a key that was never written or was removed.
     */
    fun getStringPreference(key: String): String? {
        debug(LOG_TAG, "getStringPreference $key ${prefs.getString(key, null)}")
        return prefs.getString(key, null)
    }

    /**
     * A null value removes the key, because SharedPreferences treats putString with null like
     * remove.
     */
    private fun saveStringPreference(key: String, value: String?) {
        debug(LOG_TAG, "saveStringPreference $key = $value")
        with(prefs.edit()) {
            putString(key, value)
            commitEditor(this)
        }
    }

    /**
     * After removal, reads of this key fall back to their defaults: false, 0 or null.
     */
    private fun clearPreference(key: String) {
        debug(LOG_TAG, "clearPreference $key")
        with(prefs.edit()) {
            remove(key)
            commitEditor(this)
        }
    }

    /**
     * An absent key gives a null string, which Gson turns into null. Malformed JSON throws and is
     * caught, so a corrupt entry reads as no banner instead of crashing.
     */
    fun loadSalesBanner(): NotificationEvent? {
        return try {

            GsonProvider.createGson()
                .fromJson(getStringPreference(PREF_SALES_BANNER), NotificationEvent::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null banner removes the key rather than storing JSON text. In both branches the LiveData
     * receives the object passed in, not a copy parsed back from disk.
     */
    fun saveSalesBanner(salesBannerInfo: NotificationEvent?) {
        if (salesBannerInfo == null) {
            clearPreference(PREF_SALES_BANNER)
        } else {
            saveStringPreference(PREF_SALES_BANNER, GsonProvider
                .createGson()
                .toJson(salesBannerInfo))

        }
        // postValue delivers the value on the main thread later, so saves may come from any
        // thread. A LiveData.value read right after this may still show the old banner.
        salesBannerLive.postValue(salesBannerInfo)
    }

    /**
     * Re-reads the stored banner from disk and posts it, so observers get whatever is stored now.
     */
    fun refreshSalesBannerLive() {
        salesBannerLive.postValue(loadSalesBanner())
    }

    /**
     * Same pattern as loadSalesBanner: a missing or unparsable entry gives null.
     */
    fun loadAccountStatus(): AccountStatusInfo? {
        return try {
            GsonProvider.createGson().fromJson(getStringPreference(PREF_FW_ACCOUNT_STATUS), AccountStatusInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun loadKsAccountStatus(): KSAccountStatus? {
        return try {
            GsonProvider.createGson().fromJson(getStringPreference(PREF_KS_ACCOUNT_STATUS), KSAccountStatus::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun loadUserInfo(): KSAccountUserInfo? {
        return try {
            GsonProvider.createGson().fromJson(getStringPreference(PREF_KS_ACCOUNT_USER_INFO), KSAccountUserInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same save pattern as saveSalesBanner: null removes the key, and anything else is written as
     * Gson JSON before the post.
     */
    fun saveAccountStatus(accountStatus: AccountStatusInfo?) {
        if (accountStatus == null) {
            clearPreference(PREF_FW_ACCOUNT_STATUS)
        } else {
            saveStringPreference(PREF_FW_ACCOUNT_STATUS, GsonProvider.createGson().toJson(accountStatus))
        }
        accountStatusLive.postValue(accountStatus)
    }

    fun saveKsAccountStatus(ksAccountStatusInfo: KSAccountStatus?) {
        if (ksAccountStatusInfo == null) {
            clearPreference(PREF_KS_ACCOUNT_STATUS)
        } else {
            saveStringPreference(PREF_KS_ACCOUNT_STATUS, GsonProvider.createGson().toJson(ksAccountStatusInfo))
        }
        ksAccountStatusLive.postValue(ksAccountStatusInfo)
    }

    fun saveUserInfo(ksAccountUserInfo: KSAccountUserInfo?) {
        if (ksAccountUserInfo == null) {
            clearPreference(PREF_KS_ACCOUNT_USER_INFO)
        } else {
            saveStringPreference(PREF_KS_ACCOUNT_USER_INFO, GsonProvider.createGson().toJson(ksAccountUserInfo))
            // Only a non-null user sets its userName as the application's support identity. Saving
            // null here leaves that identity unchanged; SessionManager.logout resets it
            // separately.
            FwApplication.application.setZendeskIdentity(ksAccountUserInfo.userName)
        }
        userInfoLive.postValue(ksAccountUserInfo)
    }

    /**
     * Holds the token the server last accepted. SessionManager.registerFirebaseToken compares
     * against it so the same token is not sent twice.
     */
    fun saveLastSentFirebaseToken(firebaseToken: String) {
        saveStringPreference(PREF_LAST_SENT_FIREBASE_TOKEN, firebaseToken)
    }

    fun getFirebaseToken(): String? {
        return getStringPreference(PREF_FIREBASE_TOKEN)
    }

    fun getLastSentFirebaseToken(): String? {
        return getStringPreference(PREF_LAST_SENT_FIREBASE_TOKEN)
    }

    /**
     * commit() blocks the calling thread until the write finishes, while apply() queues the write
     * and returns.
     */
    private fun commitEditor(editor: SharedPreferences.Editor) {
        when (commitMode) {
            SaveMode.ASYNC -> {
                editor.apply()
            }
            SaveMode.SYNC -> {
                editor.commit()
            }
        }
    }

    private enum class SaveMode {
        SYNC,
        ASYNC
    }

    // Wipes all preferences but keeps the firebase token, the onboarding/first-run flags and the
    // reauth/EMA-logout flags that logout writes just before
    fun clearAll() {
        // Each kept value must be read before clear() runs, because the wipe removes it. A boolean
        // that was missing comes back as false and is then written as an explicit false.
        val firebaseToken = getStringPreference(PREF_FIREBASE_TOKEN)
        val reauth = getBooleanPreference(PREF_REAUTH)
        val needEmaLogout = getBooleanPreference(PREF_NEED_EMA_LOGOUT)
        debug(LOG_TAG, "clearAll PREF_FIREBASE_TOKEN=$firebaseToken")
        val onboardingShowed = getBooleanPreference(PREF_ONBOARDING_SHOWED)
        val onboardingComplete = getBooleanPreference(PREF_ONBOARDING_COMPLETE)
        val skipSplashXAuth = getBooleanPreference(PREF_SKIP_SPLASH_XAUTH)
        val afFirstOpen = getBooleanPreference(PREF_AF_FIRST_OPEN)
        val afFirstLoginRegistration = getBooleanPreference(PREF_AF_FIRST_LOGIN_REGISTRATION)
        with(prefs.edit()) {
            // The wipe is committed first, and each save below opens and commits its own editor.
            // So the kept keys are written after the clear.
            clear()
            commitEditor(this)
            // If the token was null, putString(null) leaves the key absent, so a device with no
            // token still has none.
            saveStringPreference(PREF_FIREBASE_TOKEN, firebaseToken)
            saveBooleanPreference(PREF_ONBOARDING_SHOWED, onboardingShowed)
            saveBooleanPreference(PREF_ONBOARDING_COMPLETE, onboardingComplete)
            saveBooleanPreference(PREF_SKIP_SPLASH_XAUTH, skipSplashXAuth)
            saveBooleanPreference(PREF_AF_FIRST_OPEN, afFirstOpen)
            saveBooleanPreference(PREF_AF_FIRST_LOGIN_REGISTRATION, afFirstLoginRegistration)
            saveBooleanPreference(PREF_REAUTH, reauth)
            saveBooleanPreference(PREF_NEED_EMA_LOGOUT, needEmaLogout)
        }
        // All four observers receive null so screens drop the old account. These posts run after
        // the disk writes.
        accountStatusLive.postValue(null)
        ksAccountStatusLive.postValue(null)
        userInfoLive.postValue(null)
        salesBannerLive.postValue(null)
    }

    fun saveFirebaseToken(firebaseToken: String) {
        saveStringPreference(PREF_FIREBASE_TOKEN, firebaseToken)
    }

    fun clearLastSentFirebaseToken() {
        clearPreference(PREF_LAST_SENT_FIREBASE_TOKEN)
    }

    /**
     * Runs its copy step once. On the first call, the guest state is read from EmaPreferences into
     * PREF_USER_GUEST and the migration flag is set to true. Later calls only return the stored
     * flag. Because clearAll does not keep the migration flag, the copy runs again after a wipe.
     */
    fun migrateGuestFlag(): Boolean {
        if (!getBooleanPreference(PREF_USER_GUEST_MIGRATION)) {
            saveGuestFlag(EmaPreferences.isLoggedInAsGuest())
            saveBooleanPreference(PREF_USER_GUEST_MIGRATION, true)
        }

        return getBooleanPreference(PREF_USER_GUEST)
    }

    companion object {
        const val PREF_SKIP_SPLASH_XAUTH = "PREF_SKIP_SPLASH_XAUTH"
        const val PREF_NEED_EMA_LOGOUT = "PREF_NEED_EMA_LOGOUT"
        const val PREF_REAUTH = "PREF_REAUTH"
        /**
         * SessionManager.isSalesBannerViewed reads this as the id of the last viewed banner. It is
         * not among the keys that clearAll keeps.
         */
        const val PREF_LAST_SALES_BANNER_VIEWED = "PREF_LAST_SALES_BANNER_VIEWED"
        const val PREF_SALES_BANNER = "PREF_SALES_BANNER"
        const val PREF_FIREBASE_TOKEN = "PREF_FIREBASE_TOKEN"
        const val PREF_LAST_SENT_FIREBASE_TOKEN = "PREF_LAST_SENT_FIREBASE_TOKEN"
        const val PREF_ONBOARDING_SHOWED = "PREF_ONBOARDING_SHOWED"
        const val PREF_ONBOARDING_COMPLETE = "PREF_ONBOARDING_COMPLETE"
        const val PREF_AF_FIRST_OPEN = "PREF_AF_FIRST_OPEN"
        const val PREF_AF_FIRST_LOGIN_REGISTRATION = "PREF_AF_FIRST_LOGIN_REGISTRATION"
        const val PREF_USER_GUEST = "PREF_USER_GUEST"
        const val PREF_USER_GUEST_MIGRATION = "PREF_USER_GUEST_MIGRATION"
        const val PREF_FW_ACCOUNT_STATUS = "PREF_FW_ACCOUNT_STATUS"
        const val PREF_KS_ACCOUNT_STATUS = "PREF_KS_ACCOUNT_STATUS"
        const val PREF_KS_ACCOUNT_USER_INFO = "PREF_KS_ACCOUNT_USER_INFO"
    }
}
