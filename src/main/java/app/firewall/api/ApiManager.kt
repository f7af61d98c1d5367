package app.firewall.api

import app.helpers.GsonProvider
import app.helpers.NetworkChangeListener
import app.helpers.Optional
import app.helpers.optionalOf
import app.session.PreferencesManager
import api.model.AccountStatusInfo
import api.model.ApiPurchase
import api.model.NotificationEvent
import c9.f_2
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade
import com.dordezo.dnsfirewall.repository.model.api.APICategory
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain
import com.dordezo.dnsfirewall.utils.NetworkUtils
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Owns one OkHttpClient for every firewall endpoint and registers itself for connectivity changes,
 * so pooled connections can be dropped when the network changes.
 */
class ApiManager(
    private val sdkApiFacade: VPNUFacade,
    networkUtils: NetworkUtils,
    private val preferencesManager: PreferencesManager
) : NetworkChangeListener {

    /**
     * OkHttp client shared by all API services
     */
    private val httpClient: OkHttpClient = ClientBuilderFactory.createClientBuilder(
        sdkApiFacade = sdkApiFacade,
        preferencesManager = preferencesManager,
        networkUtils = networkUtils
    ).build()

    private val className = ApiManager::class.java.simpleName

    /**
     * Keyed by base URL. Each URL gets one service instance, which is built on first use and then
     * reused.
     */
    private var apiServices: HashMap<String, ClientConnection> = HashMap()

    init {
        networkUtils.addListener(this)
    }

    /**
     * Returns the cached service for this URL, or builds it on the shared httpClient and caches
     * it. Repeated calls for the same URL never build a second instance.
     */
    private fun getApiService(baseUrl: String): ClientConnection {

        apiServices[baseUrl]?.also {
            return it
        }

        val endpoint = sc.c0_2.b_2().b(baseUrl)
            .a(tc.a_2.f())
            .f(httpClient)
            .d()
            .b(ClientConnection::class.java)

        // Stored before returning so later calls for the same URL hit the early return above.
        apiServices[baseUrl] = endpoint

        return endpoint
    }

    /**
     * The status is written to preferences before it is returned, so stored and returned values
     * match.
     */
    fun getAccountStatus(): f_2<KSAccountStatus> {
        return f_2.h {
            val apiService = sdkApiFacade.accountManager.status
            //save account status info
            preferencesManager.saveKsAccountStatus(apiService)

            apiService
        }
    }

    fun getUserInfo(): f_2<KSAccountUserInfo> {
        return f_2.h {
            val apiService = sdkApiFacade.accountManager.userInfo
            //save user info
            preferencesManager.saveUserInfo(apiService)

            apiService
        }
    }

    /**
     * Blocking call on the calling thread. A KSException is logged and rethrown, not turned into
     * false.
     */
    fun validatePurchase(item: KSPurchaseItem): Boolean {
        return try {
            sdkApiFacade.purchaseManager.validatePurchaseItem(
                item,
                "google_play_purch"
            )
        } catch (e: KSException) {
            e.printStackTrace()
            throw e
        }
    }

    fun validatePurchaseAsync(item: KSPurchaseItem): f_2<Boolean> {
        return f_2.h {
            validatePurchase(item)
        }
    }

    fun getPurchaseList(purchasePlatform: String): f_2<List<ApiPurchase>> {

        return f_2.h { getPurchaseList2(purchasePlatform) }
    }

    /**
     * Asks for purchases of the firewall product on the given platform, with the bundle and
     * lifetime-upgrade flags set to "1".
     */
    private fun getPurchaseList2(purchasePlatform: String): List<ApiPurchase> {

        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("purchases_by_services")
        request.putParameterObject("product", "firewall_sa")
        request.putParameterObject("purchase_platform", purchasePlatform)
        request.putParameterObject("show_md_bundle", "1")
        request.putParameterObject("upgrade_md_lifetime_flow", "1")
        val response = sdkApiFacade.requestTransport.sendRequest(request)
        val json = JSONObject(response.responseMessage)

        // Throws if the response has no "purchases" array.
        val array = json.getJSONArray("purchases")
        // The array is re-serialized and parsed by Gson so each element becomes an ApiPurchase.
        val purchases: List<ApiPurchase> = GsonProvider.createGson().fromJson(
            array.toString(),
            CategoryListTypeToken().type
        )
        return purchases
    }

    fun getSalesBanner(): f_2<Optional<NotificationEvent>> {
        return f_2.h { getSalesBanner2() }
    }

    /**
     * The banner is saved to preferences only when the request and parsing succeed. A KSException
     * skips the save and is rethrown.
     */
    private fun getSalesBanner2(): Optional<NotificationEvent> {
        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("getbanner")
        val result : Optional<NotificationEvent> = try {
            val response = sdkApiFacade.requestTransport.sendRequest(request)
            optionalOf(
                GsonProvider.createGson().fromJson(
                    response.responseMessage,
                    NotificationEvent::class.java
                )
            )
        } catch (e: KSException) {
            e.printStackTrace()
            throw e
        }
        preferencesManager.saveSalesBanner(result.value)

        return result
    }

    fun viewBanner(saleBannerInfo: NotificationEvent): f_2<Any> {
        return f_2.h { viewBanner2(saleBannerInfo) }
    }

    /**
     * The banner id is sent as a string. Success yields true, and failures propagate as
     * KSException.
     */
    private fun viewBanner2(saleBannerInfo: NotificationEvent): Any {
        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("viewbanner")
        request.putParameterObject("id", saleBannerInfo.id.toString())
        return try {
            sdkApiFacade.requestTransport.sendRequest(request)
            true
        } catch (e: KSException) {
            e.printStackTrace()

            throw e
        }
    }

    fun clickBanner(saleBannerInfo: NotificationEvent): f_2<Any> {
        return f_2.h { clickBanner2(saleBannerInfo) }
    }

    private fun clickBanner2(saleBannerInfo: NotificationEvent): Any {
        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("clickbanner")
        request.putParameterObject("id", saleBannerInfo.id.toString())
        return try {
            sdkApiFacade.requestTransport.sendRequest(request)
            true
        } catch (e: KSException) {
            e.printStackTrace()

            throw e
        }
    }


    //region Firewall specific

    fun getCategories(): f_2<List<APICategory>> {
        return f_2.h {
            return@h getCategories2()
        }
    }

    private fun getCategories2(): List<APICategory> {

        // The !! operators throw when the body or its data is absent, so a missing payload fails
        // the call instead of yielding an empty list.
        val categories = getApiService(ServerType.DEFAULT.label)
            .getCategories().execute().a()!!.data!!

        return categories
    }

    fun setCategoryEnabled(id: Int, enabled: Boolean): f_2<Any> {
        return f_2.h { setCategoryEnabledRequest(id, enabled) }
    }

    private fun setCategoryEnabledRequest(id: Int, enabled: Boolean): Any {
        // The server expects the flag as 1 or 0, not as a boolean.
        return getApiService(ServerType.DEFAULT.label).setCategoryEnabled(
            id,
            if (enabled) 1 else 0
        ).execute().a()!!
    }

    fun setAllDomainsEnabled(enabled: Boolean): f_2<Any> {

        return f_2.h {
            getApiService(ServerType.DEFAULT.label).setAllDomainsEnabled(if (enabled) 1 else 0)
                .execute().a()!!
        }.k {

            // The stored status is updated only if one is already saved. With none stored, nothing
            // is written, but the server result is still passed on.
            preferencesManager.loadAccountStatus()?.let {

                preferencesManager.saveAccountStatus(
                    it.copy(
                        allDomainsEnabled = enabled
                    )
                )
            }

            return@k it
        }
    }

    fun deleteStatistic(): f_2<Any> {
        return f_2.h {
            return@h getApiService(ServerType.DEFAULT.label).deleteStatistic().execute()
                .a()!!
        }
    }

    fun getFirewallPermission(): f_2<AccountStatusInfo> {

        return f_2.h {
            val status = getApiService(ServerType.DEFAULT.label).fetchAccountStatus().execute()
                .a()!!.data!!
            return@h status
        }.k {
            // Every successful fetch overwrites the stored account status.
            preferencesManager.saveAccountStatus(it)

            return@k it
        }
    }

    fun getUserDomains(): f_2<List<APIUserDomain>> {

        return f_2.h {
            return@h getUserList2()
        }
    }

    private fun getUserList2(): List<APIUserDomain> {
        return getApiService(ServerType.DEFAULT.label).getUserList().execute().a()!!.data!!
    }

    fun deleteUserDomain(id: Long): f_2<Any> {
        return f_2.h {
            getApiService(ServerType.DEFAULT.label).deleteUserDomain(id).execute().a()!!
        }
    }

    fun getDomains(category: Int, domain: String): f_2<Any> {
        return f_2.h {
            getApiService(ServerType.DEFAULT.label).getDomainsByCategory(category, domain)
                .execute().a()!!
        }
    }

    fun getDomainsByType(type: Int, domain: String): f_2<Any> {
        return f_2.h {
            getApiService(ServerType.DEFAULT.label).getDomainsByType(type, domain).execute()
                .a()!!
        }
    }

    fun setProtectionEnabled(enabled: Boolean): f_2<Any> {
        return f_2.h {
            getApiService(ServerType.DEFAULT.label).setProtectionEnabled(if (enabled) 1 else 0)
                .execute().a()!!
        }
    }

    fun getDnsStatistic(): f_2<APIDnsStatistic> {
        return f_2.h {

            return@h getApiService(ServerType.DEFAULT.label).getDnsStatistic().execute()
                .a()!!.data!!
        }.k { apiDnsStatistic ->

            preferencesManager.loadAccountStatus()?.let {

                // Only dnsEnabled is copied from the statistic. The other stored fields stay as
                // they were.
                preferencesManager.saveAccountStatus(
                    it.copy(
                        dnsEnabled = apiDnsStatistic.enabled
                    )
                )
            }

            return@k apiDnsStatistic
        }
    }
    //endregion

    fun cancelAllRequests() {
        // Cancels both queued and running calls on the shared client, then drops pooled
        // connections.
        httpClient.dispatcher().cancelAll()
        evictConnectionPool()
    }

    private fun evictConnectionPool() {
        // Runs on a new thread so the caller, including the connectivity callback, is not held up
        // while idle connections are closed.
        Thread { httpClient.connectionPool().evictAll() }
            .start()
    }

    /**
     * Otherwise pooled connections opened on the previous network could be reused.
     */
    override fun onConnectivityChanged() {
        evictConnectionPool()
    }

    companion object ClientBuilderFactory {

        /**
         * OkHttp runs application interceptors in the order they are added. The rotator therefore
         * acts before logging, and logging sees the request the rotator passes on. The cache is
         * off, and each timeout is 30 seconds.
         */
        fun createClientBuilder(
            sdkApiFacade: VPNUFacade,
            rotatorStrict: Boolean = true,
            preferencesManager: PreferencesManager,
            networkUtils: NetworkUtils
        ): OkHttpClient.Builder {
            return OkHttpClient.Builder()
                .addInterceptor(
                    RotatorInterceptor(
                        sdkApiFacade = sdkApiFacade,
                        strictMode = rotatorStrict,
                        preferencesManager = preferencesManager,
                        networkUtils = networkUtils
                    )
                )
                .addInterceptor(LoggingInterceptor().setLevel(LoggingInterceptor.Level.BODY))
                .eventListenerFactory(CallLogger.Factory())
                .cache(null)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        }
    }

}
