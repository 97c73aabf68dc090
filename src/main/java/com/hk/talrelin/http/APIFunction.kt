/*
 * Declares Retrofit endpoints as suspend functions; each returns the server envelope BaseResponse,
 * which callers unwrap with result() to get data or a thrown CodeThrowable. Paths start with "/",
 * so Retrofit resolves them against the host root of the base URL, dropping any path segment the
 * base URL has. Three calls carry a baseUrl request header naming a different host.
 */
package com.hk.talrelin.http

import com.hk.talrelin.bean.AdInfo
import com.hk.talrelin.bean.BroadCancelBean
import com.hk.talrelin.bean.BroadCastStoreBean
import com.hk.talrelin.bean.BroadDayInfoBean
import com.hk.talrelin.bean.NeedRemarkBean
import com.hk.talrelin.bean.StoreListBean
import com.hk.talrelin.bean.SunCodeStatusBean
import com.hk.talrelin.bean.SunfoodQRBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface APIFunctionKt {

    /**
     * page and size go out as query parameters, converted with toString.
     */
    @GET("/app/busin/busin-code/list")
    suspend fun storeList(@Query("page") page: Int, @Query("size") size: Int): BaseResponse<StoreListBean>

    @GET("/app/common/version/version-check")
    suspend fun versionCheck(): BaseResponse<Map<String, String>>

    /**
     * The baseUrl header is sent as an ordinary request header unless something in the client
     * reads and acts on it.
     */
    @Headers("baseUrl:https://ads-api.example/")
    @GET("/web/eachend/public/client-ip-replace")
    suspend fun ip2Addr(): BaseResponse<Map<String, String>>

    @GET("/app/sunfood/merchant/open")
    suspend fun openSunfood(): BaseResponse<Any>

    @POST("/app/sunfood/merchant/status")
    suspend fun sunCodeStatus(): BaseResponse<SunCodeStatusBean>

    @GET("/app/pay/pay/need-remark")
    suspend fun needRemark(): BaseResponse<NeedRemarkBean>

    /**
     * Retrofit URL-encodes store_name before adding it to the query.
     */
    @GET("/app/broad-cast/stores")
    suspend fun broadCastStore(@Query("store_name") store_name: String): BaseResponse<List<BroadCastStoreBean>>

    /**
     * The body is typed Any, so any object the configured converter can serialize is accepted and
     * its shape is not checked at compile time.
     */
    @POST("/app/broad-cast/edit-broad-day")
    suspend fun editBroadDay(@Body map: Any): BaseResponse<Any>

    @GET("/app/broad-cast/get-broad-day")
    suspend fun broaddayInfo(@Query("store_num") store_num: String): BaseResponse<BroadDayInfoBean>

    @GET("/app/broad-cast/get-broad-cancel")
    suspend fun getBroadCancel(): BaseResponse<BroadCancelBean>

    /**
     * status is passed as a query parameter on a GET request, not in a body.
     */
    @GET("/app/broad-cast/set-broad-cancel")
    suspend fun setBroadCancel(@Query("status") status: Int): BaseResponse<Any>


    @Headers("baseUrl:https://ads-api.example/")
    @GET("/web/eachend/public/advert")
    suspend fun adInfo(
            @Query("merchant_num") merchantNum: String,
            @Query("type") type: String
    ): BaseResponse<List<AdInfo>>

    /**
     * The map body is handed to the configured converter, which decides how the key-value pairs
     * are serialized.
     */
    @Headers("baseUrl:https://ads-api.example/")
    @POST("/web/eachend/public/app-advert-click-count")
    suspend fun adClick(@Body map: Map<String, String>): BaseResponse<Any>

    @POST("/app/burying/burying-point/burying-point")
    suspend fun buryPoint(@Body map: Map<String, String>): BaseResponse<Any>

    @GET("/app/busin/busin-code/sunfood-qr")
    suspend fun sunfoodQRList(
            @Query("store_num") storeNum: String,
            @Query("type") type: String
    ): BaseResponse<List<SunfoodQRBean>>


    /**
     * The response is star-projected, so result() gives back a value of unknown type that callers
     * must cast.
     */
    @POST("/app/auth/push-object")
    suspend fun pushObject(@Body body: Any): BaseResponse<*>
}
