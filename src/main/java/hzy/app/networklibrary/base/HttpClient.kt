/*
 * Builds the Retrofit API client for requests: each request passes an interceptor that attaches
 * the token header, then a body-level logging interceptor feeding RequestLogger, and responses are
 * parsed by CustomGsonConverterFactory with a Gson that has NullStringToEmptyAdapterFactory
 * registered. The server address comes from a system property with a fixed fallback, and Rx calls
 * are scheduled on the io scheduler. Each create() call builds a new OkHttpClient and Retrofit
 * instance.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

object HttpClient {
    /**
     * Both timeouts are in seconds, applied with TimeUnit.SECONDS here and in HttpClientInstance.
     */
    const val CONNECT_TIME_OUT: Long = 10
    const val READ_TIME_OUT: Long = 10

    // setting: -Dweltevik.baseURL=... points the app at another server (the stub backend in runs and tests)
    val baseURL: String = System.getProperty("weltevik.baseURL") ?: "http://203.0.113.26:8200/weltevik/"

    const val LANGUAGE_KEY = "Accept-Language"
    /**
     * Header name under which getTokenValue's result is sent.
     */
    const val TOKEY_KEY = "token_weltevik"

    fun getTokenKey() :String {
        return TOKEY_KEY
    }

    fun getTokenValue() :String {
        var tokenValue = ""
        if (baseURL.contains("192.168")) {
            if (getUserId(App.instance()) != 0) {
                tokenValue = getUserId(App.instance()).toString()
            }
        } else {
            tokenValue = getToken(App.instance())
        }
        return tokenValue
    }


    private fun get(): API {
        //使用register...()注册自己的TypeAdapterFactory()，这里注册的是处理null String
        val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(object :Interceptor{
                        // The header value is read per request, not when the client is built, so a
                        // token saved after create() is still sent.
                        override fun intercept(chain: Interceptor.Chain): Response {
                            return chain.proceed(
                                chain.request().newBuilder()
                                    .addHeader(getTokenKey(), getTokenValue())
                                    .build()
                            )
                        }
                    })
                    .addInterceptor(BaseHttpLoggingInterceptor(RequestLogger).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                    .build()
            )
            // 设置请求返回数据的解析器，使用我们自己定义的CustomGsonConverterFactory
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()

        return retrofit.create(API::class.java)
    }

    /**
     * Nothing is cached; callers holding one API instance reuse its client, while each call here
     * builds another.
     */
    fun create() = get()
}
