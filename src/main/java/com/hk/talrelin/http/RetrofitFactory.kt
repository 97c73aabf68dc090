/*
 * Builds one lazily created, app-wide Retrofit service for APIFunction and hands it out through
 * getInstance().api(). The private constructor sets up an OkHttp client with 30-second timeouts
 * and three interceptors, then a Retrofit instance with fastjson conversion and RxJava2 call
 * adaptation. Callers can only reach the service through getInstance.
 */
package com.hk.talrelin.http

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.hk.talrelin.BuildConfig

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Deprecated("新版使用GSON")
class RetrofitFactory private constructor() {

    private val mApiFunction: APIFunction

    init {
        // Interceptors run in the order they are added: URL update, then headers, then logging, so
        // the log shows the request after the first two have changed it.
        val mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtils.updateHttpUrl())
                .addInterceptor(InterceptorUtils.headerInterceptor())
                .addInterceptor(HttpLoggingInterceptor().apply {
                    // Request and response bodies are logged only in debug builds; release builds
                    // log nothing.
                    level = if (BuildConfig.DEBUG)
                        HttpLoggingInterceptor.Level.BODY
                    else
                        HttpLoggingInterceptor.Level.NONE
                })
                .build()

        val builder = Retrofit.Builder()
                .baseUrl("https://api.example")
                .addConverterFactory(Retrofit2ConverterFactory())//使用fast-json转换库
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//Rxjava2
                .client(mOkHttpClient)
                .build()
        mApiFunction = builder.create(APIFunction::class.java)
    }

    companion object {

        private var mRetrofitFactory: RetrofitFactory? = null

        @JvmStatic
        fun getInstance(): RetrofitFactory = mRetrofitFactory ?: synchronized(RetrofitFactory::class.java) {
            mRetrofitFactory ?: RetrofitFactory().also { mRetrofitFactory = it }
        }
    }

    fun api() = mApiFunction
}
