/*
 * Declares each firewall call as a Retrofit Call, so nothing is sent until the caller executes or
 * enqueues it. Form-encoded calls send their switch as the enabled field. The list calls put the
 * list number in the path and the domain in the form body. The statistic path serves read, clear
 * and switch through GET, DELETE and PUT.
 */
package app.firewall.api

import api.model.AccountStatusInfo
import api.model.DataResponse
import com.dordezo.dnsfirewall.repository.model.api.APICategory
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit service of the firewall REST API, used by [ApiManager]. Every reply is a [DataResponse]
 * envelope {success, errors, data}. The user is identified by the header X-KS-ACCESS-TOKEN (the access
 * token of the account API), which RotatorInterceptor adds to every call. Paths start with "/", so
 * they do not depend on the path of the base URL (RotatorInterceptor keeps only the request path).
 * Flags are sent as 0 or 1. Lists: 1 = white list (allowed), 2 = black list (blocked).
 */
interface ClientConnection {

    /**
     * The whole category list comes back as the envelope's data.
     */
    @GET("/api/v1/categories")
    fun getCategories(): Call<DataResponse<List<APICategory>>>

    /**
     * Example: setCategoryEnabled(5, 0) sends PUT /api/v1/categories/5 with the body enabled=0.
     */
    @FormUrlEncoded
    @PUT("/api/v1/categories/{id}")
    fun setCategoryEnabled(@Path("id") id: Int, @Field("enabled") enabled: Int): Call<DataResponse<Any>>

    /** The global switch: block by all enabled categories and lists, or not. */
    @FormUrlEncoded
    @PUT("/api/v1/settings/all-domains")
    fun setAllDomainsEnabled(@Field("enabled") enabled: Int): Call<DataResponse<Any>>

    /** Clears the DNS statistics figures. */
    @DELETE("/api/v1/statistic")
    fun deleteStatistic(): Call<DataResponse<Any>>

    /**
     * The account status arrives as an AccountStatusInfo in the envelope's data.
     */
    @GET("/api/v1/account/status")
    fun fetchAccountStatus(): Call<DataResponse<AccountStatusInfo>>

    /** The domains of both custom lists. */
    @GET("/api/v1/domains")
    fun getUserList(): Call<DataResponse<List<APIUserDomain>>>

    /**
     * Example: deleteUserDomain(42) sends DELETE /api/v1/domains/42 with no body.
     */
    @DELETE("/api/v1/domains/{id}")
    fun deleteUserDomain(@Path("id") id: Long): Call<DataResponse<Any>>

    /** Adds a new domain to a list (fails when the domain is already in one of the lists). */
    @FormUrlEncoded
    @POST("/api/v1/lists/{list}/domains")
    fun getDomainsByCategory(@Path("list") category: Int, @Field("domain") domain: String): Call<DataResponse<Any>>

    /** Puts a domain into a list, moving it from the other list if it is there. */
    @FormUrlEncoded
    @PUT("/api/v1/lists/{list}/domains")
    fun getDomainsByType(@Path("list") type: Int, @Field("domain") domain: String): Call<DataResponse<Any>>

    /** Turns collecting DNS statistics on or off. */
    @FormUrlEncoded
    @PUT("/api/v1/statistic")
    fun setProtectionEnabled(@Field("enabled") enabled: Int): Call<DataResponse<Any>>

    /**
     * The read side of the statistic path; it answers with the current figures as an
     * APIDnsStatistic.
     */
    @GET("/api/v1/statistic")
    fun getDnsStatistic(): Call<DataResponse<APIDnsStatistic>>
}
