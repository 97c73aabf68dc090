/*
 * Builds two OkHttp interceptors. One stamps each request with auth, tenant, version and device
 * headers taken from stored preferences. The other rewrites the request's scheme, host and port
 * from a baseUrl header or a system property. The Api-Version choice reads the URL as it stands
 * when the header interceptor runs, so its place in the chain relative to the rewrite decides
 * which host it sees.
 */
package com.hk.talrelin.http;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.VoiceSPUtils;

import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class InterceptorUtils {
    /**
     * token和其他headers的拦截器
     */
    public static Interceptor headerInterceptor() {
        // header() replaces any earlier value for that name, so Authorization, tenant-id,
        // Api-Version and auth-token each end up single. The device headers below use addHeader,
        // which appends, so a request that already carries one of them gets a second value.
        return chain -> {
            Request mRequest = chain.request();
            String token = SPUtils.getInstance().getString("TOKEN");
            Request.Builder builder = mRequest.newBuilder();
            builder.header("Client-Version", "merchant-app-isv/" + "1.3.2");
            // An empty or missing stored token leaves Authorization off rather than sending an
            // empty value.
            if (!TextUtils.isEmpty(token)) {
                builder.header("Authorization", token);
            }
            String tenantId = SPUtils.getInstance().getString("TENANT");
            if (!TextUtils.isEmpty(tenantId)) {
                builder.header("tenant-id", tenantId);
            }
            // Only scheme and host are compared, so port and path are ignored and a plain http URL
            // to the same host gets v3.0. The two hosts below get v4.0, and every other host gets
            // v3.0.
            String httpHost = mRequest.url().scheme() + "://" + mRequest.url().host();
            if (("https://cqpayapi.upaas.unionpay.com".equals(httpHost))) {
                builder.header("Api-Version", "v4.0");
            } else
                if (("https://cqsapi.upaas.unionpay.com".equals(httpHost))) {
                    builder.header("Api-Version", "v4.0");
                } else {
                    //业务版本
                    builder.header("Api-Version", "v3.0");
                }
            //支付token
            String authToken = SPUtils.getInstance().getString("PAY_TOKEN");
            if (!TextUtils.isEmpty(authToken)) {
                builder.header("auth-token", authToken);
            }
            builder.addHeader("Brand", Build.BRAND);
            builder.addHeader("Model", Build.MODEL);
            builder.addHeader("type", "2");
            builder.addHeader("AndroidVersion", String.valueOf(Build.VERSION.SDK_INT));
            builder.addHeader("PushType", VoiceSPUtils.getPushType());
            builder.addHeader("PushId", VoiceSPUtils.getPushId());
            builder.addHeader("PhoneType", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel());

            mRequest = builder.build();
            return chain.proceed(mRequest);
        };
    }

    /**
     * http请求拦截：按 baseUrl 请求头替换请求地址
     */
    public static Interceptor updateHttpUrl() {
        return chain -> {
            Request mRequest = chain.request();
            List<String> headerValues = mRequest.headers("baseUrl");
            // The one setting of a run here: -Dtalrelin.backend=<url> sends every request to that
            // server (the backend stand-in) instead of the host it names.
            String backend = System.getProperty("talrelin.backend");
            if (backend != null && (headerValues == null || headerValues.isEmpty())) {
                headerValues = Collections.singletonList(backend);
            }
            if (headerValues != null && headerValues.size() > 0) {
                // When the property is set it takes priority even over a baseUrl header. Only
                // scheme, host and port are taken from the new base, so the original path and
                // query are kept, and a base without an explicit port gets its scheme's default
                // port.
                HttpUrl newBaseUrl = HttpUrl.parse(backend != null ? backend : headerValues.get(0));
                Request.Builder builder = mRequest.newBuilder();
                HttpUrl newHttpUrl = mRequest.url().newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port())
                        .build();
                //把headers的数据移除，防止每次请求出现添加
                builder.removeHeader("baseUrl");
                //替换新的url
                Request newRequest = builder.url(newHttpUrl).build();
                return chain.proceed(newRequest);
            }
            // Requests without a baseUrl header (and without the setting) pass through unchanged.
            return chain.proceed(chain.request());
        };
    }
}
