/*
 * Wraps two back ends behind RxJava Singles: account, purchase and banner calls go through the SDK
 * facade's request builder and transport, while firewall calls go through Retrofit services built
 * over one shared OkHttp client. Each async method defers its blocking work to subscription time
 * via Single.fromCallable, so callers choose the thread with subscribeOn. Several results are
 * written to PreferencesManager on the way to subscribers, keeping the stored account status and
 * banner in step with the server. Connectivity changes and explicit cancellation both drop pooled
 * connections, so later calls open fresh sockets.
 */
package app.firewall.api

import app.helpers.GsonProvider
import app.helpers.NetworkChangeListener
import app.helpers.Optional
import app.helpers.optionalOf
import app.session.PreferencesManager
import api.model.AccountStatusInfo
import api.model.ApiPurchase
import api.model.NotificationEvent
import io.reactivex.rxjava3.core.Single
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.dnsfirewall.repository.model.api.APICategory
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain
import com.dordezo.dnsfirewall.utils.NetworkUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Owns the single OkHttp client that all its Retrofit services use, so cancelling or evicting
 * through it affects every pending firewall call made by this instance.
 */
class FirewallApiClient(
    private val sdkApiFacade: KSFacade,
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

    private val className = FirewallApiClient::class.java.simpleName

    /**
     * Retrofit services keyed by base URL, filled lazily by getApiService so that a URL's proxy is
     * reused after its first build.
     */
    private var apiServices: HashMap<String, ClientConnection> = HashMap()

    init {
        // From here on, connectivity changes reach onConnectivityChanged, which evicts the
        // connection pool.
        networkUtils.addListener(this)
    }

    private fun getApiService(baseUrl: String): ClientConnection {

        // A cached service returns early; only a miss falls through to building one.
        apiServices[baseUrl]?.also {
            return it
        }

        // The new service shares httpClient, so the rotator, logging and timeout settings apply to
        // every firewall call.
        val endpoint = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
            .create(ClientConnection::class.java)

        apiServices[baseUrl] = endpoint

        return endpoint
    }

    fun getAccountStatusAsync(): Single<KSAccountStatus> {
        // Reads the status on the subscribing thread and stores it before emitting, so the stored
        // and emitted status match; if the read throws, the Single errors and nothing is saved.
        return Single.fromCallable {
            val apiService = sdkApiFacade.accountManager.status
            //save account status info
            preferencesManager.saveKsAccountStatus(apiService)

            apiService
        }
    }

    fun getUserInfoAsync(): Single<KSAccountUserInfo> {
        return Single.fromCallable {
            // Same fetch, persist, then emit order as the status call.
            val apiService = sdkApiFacade.accountManager.userInfo
            //save user info
            preferencesManager.saveUserInfo(apiService)

            apiService
        }
    }

    fun validatePurchase(item: KSPurchaseItem): Boolean {
        // A KSException is printed and rethrown unchanged, so callers still see the failure;
        // otherwise the boolean is whatever the SDK reports for the item.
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

    fun validatePurchaseAsync(item: KSPurchaseItem): Single<Boolean> {
        // Inside fromCallable a thrown KSException becomes onError instead of escaping to the
        // caller.
        return Single.fromCallable {
            validatePurchase(item)
        }
    }

    fun getPurchaseListAsync(purchasePlatform: String): Single<List<ApiPurchase>> {

        return Single.fromCallable { getPurchaseList(purchasePlatform) }
    }

    private fun getPurchaseList(purchasePlatform: String): List<ApiPurchase> {

        // Product and flag parameters are fixed; only the purchase platform comes from the caller.
        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("purchases_by_services")
        request.putParameterObject("product", "firewall_sa")
        request.putParameterObject("purchase_platform", purchasePlatform)
        request.putParameterObject("show_md_bundle", "1")
        request.putParameterObject("upgrade_md_lifetime_flow", "1")
        val response = sdkApiFacade.requestTransport.sendRequest(request)
        // The response text must be a JSON object holding a "purchases" array; otherwise
        // JSONObject or getJSONArray throws JSONException and the Single fails.
        val json = JSONObject(response.responseMessage)

        val array = json.getJSONArray("purchases")
        // The array is serialised back to text and parsed by Gson, using the type token's generic
        // list type to produce ApiPurchase items.
        val purchases: List<ApiPurchase> = GsonProvider.createGson().fromJson(
            array.toString(),
            CategoryListTypeToken().type
        )
        return purchases
    }

    fun getSalesBannerAsync(): Single<Optional<NotificationEvent>> {
        return Single.fromCallable { getSalesBanner() }
    }

    private fun getSalesBanner(): Optional<NotificationEvent> {
        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("getbanner")
        // The parsed banner is wrapped with optionalOf; a KSException from the transport is
        // printed and rethrown, so nothing is saved on failure.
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
        // Persists the banner only after a successful request, before it reaches subscribers.
        preferencesManager.saveSalesBanner(result.value)

        return result
    }

    fun viewBannerAsync(saleBannerInfo: NotificationEvent): Single<Any> {
        return Single.fromCallable { viewBanner(saleBannerInfo) }
    }

    private fun viewBanner(saleBannerInfo: NotificationEvent): Any {
        val request = sdkApiFacade.requestBuilder.buildDordeZoAPIRequest("viewbanner")
        // The banner id is sent as text; for example, id 42 goes out as "42".
        request.putParameterObject("id", saleBannerInfo.id.toString())
        return try {
            // The response body is ignored: success is signalled by returning true, failure by the
            // rethrown exception.
            sdkApiFacade.requestTransport.sendRequest(request)
            true
        } catch (e: KSException) {
            e.printStackTrace()

            throw e
        }
    }

    fun reportBannerAsync(saleBannerInfo: NotificationEvent): Single<Any> {
        return Single.fromCallable { clickBanner(saleBannerInfo) }
    }

    private fun clickBanner(saleBannerInfo: NotificationEvent): Any {
        // Mirrors viewBanner with a different request name, so it records a click rather than a
        // view.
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

    fun getCategoriesAsync(): Single<List<APICategory>> {
        return Single.fromCallable {
            return@fromCallable getCategories()
        }
    }

    private fun getCategories(): List<APICategory> {

        // Both !! operators turn a null body or null data into a NullPointerException, which
        // fromCallable delivers as the Single's error; execute() blocks the subscribing thread.
        val categories = getApiService(ServerType.DEFAULT.label)
            .getCategories().execute().body()!!.data!!

        return categories
    }

    fun setCategoryEnabledAsync(id: Int, enabled: Boolean): Single<Any> {
        return Single.fromCallable { setCategoryEnabledRequest(id, enabled) }
    }

    private fun setCategoryEnabledRequest(id: Int, enabled: Boolean): Any {
        // Booleans are sent as integers: true becomes 1 and false becomes 0.
        return getApiService(ServerType.DEFAULT.label).setCategoryEnabled(
            id,
            if (enabled) 1 else 0
        ).execute().body()!!
    }

    fun setAllDomainsEnabledAsync(enabled: Boolean): Single<Any> {

        return Single.fromCallable {
            getApiService(ServerType.DEFAULT.label).setAllDomainsEnabled(if (enabled) 1 else 0)
                .execute().body()!!
        }.map {

            // Runs only after the server call succeeded; any stored status is copied with the new
            // flag so local state follows the server, and when nothing is stored the update is
            // skipped.
            preferencesManager.loadAccountStatus()?.let {

                preferencesManager.saveAccountStatus(
                    it.copy(
                        allDomainsEnabled = enabled
                    )
                )
            }

            // Emits the server body unchanged; the map only adds the local side effect.
            return@map it
        }
    }

    fun deleteStatisticAsync(): Single<Any> {
        return Single.fromCallable {
            return@fromCallable getApiService(ServerType.DEFAULT.label).deleteStatistic().execute()
                .body()!!
        }
    }

    fun fetchAccountStatusAsync(): Single<AccountStatusInfo> {

        return Single.fromCallable {
            val status = getApiService(ServerType.DEFAULT.label).fetchAccountStatus().execute()
                .body()!!.data!!
            return@fromCallable status
        }.map {
            // Every fetched status replaces the stored one before it is emitted.
            preferencesManager.saveAccountStatus(it)

            return@map it
        }
    }

    fun getUserListAsync(): Single<List<APIUserDomain>> {

        return Single.fromCallable {
            return@fromCallable getUserList()
        }
    }

    private fun getUserList(): List<APIUserDomain> {
        return getApiService(ServerType.DEFAULT.label).getUserList().execute().body()!!.data!!
    }

    fun deleteUserDomainAsync(id: Long): Single<Any> {
        return Single.fromCallable {
            getApiService(ServerType.DEFAULT.label).deleteUserDomain(id).execute().body()!!
        }
    }

    fun getDomainsByCategoryAsync(category: Int, domain: String): Single<Any> {
        return Single.fromCallable {
            getApiService(ServerType.DEFAULT.label).getDomainsByCategory(category, domain)
                .execute().body()!!
        }
    }

    fun getDomainsByTypeAsync(type: Int, domain: String): Single<Any> {
        return Single.fromCallable {
            getApiService(ServerType.DEFAULT.label).getDomainsByType(type, domain).execute()
                .body()!!
        }
    }

    fun setProtectionEnabledAsync(enabled: Boolean): Single<Any> {
        return Single.fromCallable {
            getApiService(ServerType.DEFAULT.label).setProtectionEnabled(if (enabled) 1 else 0)
                .execute().body()!!
        }
    }

    fun getDnsStatisticAsync(): Single<APIDnsStatistic> {
        return Single.fromCallable {

            return@fromCallable getApiService(ServerType.DEFAULT.label).getDnsStatistic().execute()
                .body()!!.data!!
        }.map { apiDnsStatistic ->

            preferencesManager.loadAccountStatus()?.let {

                // Copies only the statistic's enable field into the stored status as dnsEnabled;
                // this is skipped when no status is stored.
                preferencesManager.saveAccountStatus(
                    it.copy(
                        dnsEnabled = apiDnsStatistic.enable
                    )
                )
            }

            return@map apiDnsStatistic
        }
    }
    //endregion

    fun cancelAllRequests() {
        // Cancels queued and running calls; their blocking execute() then throws, failing the
        // Singles that issued them.
        httpClient.dispatcher.cancelAll()
        evictConnectionPool()
    }

    private fun evictConnectionPool() {
        // Eviction runs on a new thread so that closing sockets does not block the caller.
        Thread { httpClient.connectionPool.evictAll() }
            .start()
    }

    override fun onConnectivityChanged() {
        // Idle connections opened on the previous network are dropped so that new calls reconnect.
        evictConnectionPool()
    }

    companion object ClientBuilderFactory {

        fun createClientBuilder(
            sdkApiFacade: KSFacade,
            rotatorStrict: Boolean = true,
            preferencesManager: PreferencesManager,
            networkUtils: NetworkUtils
        ): OkHttpClient.Builder {
            // Interceptors run in the order they are added, so the logger sees each request after
            // RotatorInterceptor has handled it; rotatorStrict defaults to true, and logging at
            // BODY level records full request and response bodies.
            return OkHttpClient.Builder()
                .addInterceptor(
                    RotatorInterceptor(
                        sdkApiFacade = sdkApiFacade,
                        rotatorStrict = rotatorStrict,
                        preferencesManager = preferencesManager,
                        networkUtils = networkUtils
                    )
                )
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .eventListenerFactory(CallLogger.Factory())
                .cache(null)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        }
    }

}
