/*
 * Builds one OkHttpClient and one Retrofit instance on first use and hands out the generated
 * APIFunctionKt proxy through a lazily created singleton. Requests pass the interceptors in the
 * order they were added, so logging sees each request after the other two have handled it.
 */
package com.hk.talrelin.http

import com.hk.talrelin.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/*
 * 网络请求工厂
 */
class NewRetrofitFactory {

    private val apiFunction: APIFunctionKt

    companion object {
        private var mRetrofitFactory: NewRetrofitFactory? = null

        val instence: NewRetrofitFactory
            get() {
                // Checked twice: the outer test skips locking once the instance exists, and the
                // inner one keeps two racing threads from both constructing it.
                if (mRetrofitFactory == null) {
                    synchronized(NewRetrofitFactory::class.java) {
                        if (mRetrofitFactory == null) {
                            mRetrofitFactory = NewRetrofitFactory()
                        }
                    }
                }
                return mRetrofitFactory!!
            }
    }

    init {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(60L, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(InterceptorUtils.updateHttpUrl())
            .addInterceptor(InterceptorUtils.headerInterceptor())
            .addInterceptor(HttpLoggingInterceptor().apply {
                // Debug builds log full bodies; release builds log nothing.
                level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            })
            .build()
        /**
         * 创建Retrofit对象
         */
        val mRetrofit = Retrofit.Builder()
            .baseUrl("https://cqsapi.upaas.unionpay.com")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        apiFunction = mRetrofit.create(APIFunctionKt::class.java)
    }

    /**
     * Returns the same proxy on every call, built once in init.
     */
    fun api() = apiFunction
}
