/*
 * Builds the same kind of API client as HttpClient, with its base URL, token header, timeouts,
 * converter and io scheduler, but the logging interceptor also hands each decoded log line to a
 * caller-supplied IHttpMessage listener. create() stores the listener before building the client,
 * so it is set before any request logs. The listener lives in this instance and is read at log
 * time, so a later create() on the same object replaces it for clients built earlier too.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

/**
 * 可回调请求日志信息的网络请求
 */

class HttpClientInstance {

    /**
     * okhttp 日志信息回掉
     */
    private var httpMessage: IHttpMessage? = null


    private fun get(): API {
        //使用register...()注册自己的TypeAdapterFactory()，这里注册的是处理null String
        val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(HttpClient.baseURL)
            .client(
                OkHttpClient.Builder()
                    .addInterceptor {
                        // Same token header as HttpClient, read at request time.
                        it.proceed(
                            it.request().newBuilder()
                                .addHeader(HttpClient.getTokenKey(), HttpClient.getTokenValue())
                                .build()
                        )
                    }
                    .addInterceptor(BaseHttpLoggingInterceptor {
                        // Each line is decoded with AppUtil.decode, written to the local log, then
                        // forwarded; a null listener only skips the forwarding.
                        val message = AppUtil.decode(it)
                        LogUtil.show(message, "请求日志")
                        if (this.httpMessage != null)
                            this.httpMessage!!.httpMessage(message)
                    }.setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
                    .build()
            )
            // 使用我们自己定义的CustomGsonConverterFactory
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()

        return retrofit.create(API::class.java)
    }

    /**
     * 创建网络请求  注册 okhttp 回调
     */
    fun create(httpMessage: IHttpMessage) : API {
        this.httpMessage = httpMessage
        return get()
    }

    /**
     * 得到完整的请求的json数据
     */
    private fun getDataJson(it: String?) {
        // Logs only text that is non-empty, contains "{", ends with "}" and contains
        // "\"code\":200", cutting the JSON from the first "{". Example: "<-- body {\"code\":200}"
        // logs "{\"code\":200}", while a body with "code":500 is skipped.
        if (!(it.isNullOrEmpty() || !it.contains("{") || !it.endsWith("}") || !it.contains("\"code\":200"))) {
            val json = it.substring(it.indexOf("{"))
            LogUtil.show("json数据jsonStr:$json\n完整日志message:$it", "litepal")
        }
    }


    /**
     * Receives each decoded log line from clients built by create().
     */
    interface IHttpMessage{
        fun httpMessage(message:String?)
    }
}
