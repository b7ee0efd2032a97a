/*
 * Base subscriber for API calls that turns each response or failure into one of two callbacks:
 * next with the response, or error with a display message. onNext routes by the status field;
 * onError maps network state, HTTP codes and exception types to string resources, preferring the
 * server's msg from an error body. Both callbacks are skipped once the BaseActivity is finishing
 * or destroyed, so subclasses can touch views without checking. A 401 status also calls
 * tokenInvalid on the activity when it is in the foreground.
 */
package hzy.app.networklibrary.base

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import rx.Subscriber

/**
 * 请求结果封装
 */
abstract class HttpObserver<T> constructor(
    val mContext: BaseActivity
) : Subscriber<BaseResponse<T>>() {


    /**
     * Completion needs no handling; results arrive through onNext and failures through onError.
     */
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        try {
            LogUtil.show("e.message:" + e.message + "==","请求日志")
            // 界面已关闭时不再回调错误，只记录日志
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                // Checks run in order, so an offline device reports the no-internet text even when
                // the exception is an HttpException.
                var errorInfo: String?
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    errorInfo = mContext.getString(R.string.no_internet_text)
                }
                //HttpException  什么请求
                else if (e is HttpException) {
                    // A 404 maps to R.string.shengji_weihu_text without reading the error body.
                    if (e.code() == 404) {
                        errorInfo = mContext.getString(R.string.shengji_weihu_text)
                    } else {
                        // The error body can be read only once, so it is kept here for both the
                        // log line and the parse.
                        val errorBody = e.response()?.errorBody()?.string()
                        LogUtil.show("e.message:" + e.message + "==" + "e.response()?.errorBody():=" + errorBody,"请求日志")
                        if (errorBody.isNullOrEmpty()) {
                            errorInfo = mContext.getString(R.string.fuwuqi_yichang_text)
                        } else {
                            try {
                                // Parsed as BaseResponse<String> only to take msg; a null or empty
                                // msg, or a parse failure, falls back to
                                // R.string.fuwuqi_yichang_text.
                                val response = Gson().fromJson<BaseResponse<String>>(
                                    errorBody,
                                    object : TypeToken<BaseResponse<String>>() {}.type
                                )
                                val msg = response.msg
                                errorInfo = if (msg.isNullOrEmpty()) {
                                    mContext.getString(R.string.fuwuqi_yichang_text)
                                } else {
                                    msg
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                errorInfo = mContext.getString(R.string.fuwuqi_yichang_text)
                            }

                        }
                    }
                } else {
                    // SocketException and SocketTimeoutException are both IOException subclasses,
                    // so they must be tested before the IOException branch to get their own texts.
                    errorInfo = when (e) {
                        is JsonParseException -> mContext.getString(R.string.json_geshi_cuowu_text)
                        is SocketException -> mContext.getString(R.string.socket_exception_text)
                        is SocketTimeoutException -> mContext.getString(R.string.wangluo_buhao_text)
                        is IOException -> mContext.getString(R.string.io_exception_text)
                        else -> mContext.getString(R.string.weizhi_cuowu_text)
                    }
                }

                error(errorInfo)
            }

            // Logged whether or not the screen is still open.
            Log.wtf("HttpObserver", e)
        } catch (e: Exception) {
            // Any exception while building the message or inside the subclass's error is caught
            // here, so it does not propagate out of onError.
            e.printStackTrace()
        }

    }

    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:"+response.status+"=======","BaseResponse")
        // Both 0 and 200 count as success.
        when (response.status) {
            0, 200 -> {
                if (!mContext.isFinishing && !mContext.isDestroyed) {
                    next(response)
                }
            }
            // A 401 acts only while this activity is in the foreground; in the background it is
            // dropped and neither next nor error is called.
            401 -> if (!mContext.isFinishing && !mContext.isDestroyed) {
                if (AppManager.isForeground(mContext, mContext.javaClass.name)) {
                    // tokenInvalid runs before error, so the activity reacts before the subclass
                    // sees the message.
                    mContext.tokenInvalid()
                    error(mContext.getString(R.string.token_invalid_text))
                }
            }
            else -> if (!mContext.isFinishing && !mContext.isDestroyed) {
                // A null msg uses the fallback text; an empty msg is passed through as is.
                error(response.msg?: mContext.getString(R.string.fuwuqi_neibu_yichang_text))
            }
        }
    }

    abstract fun next(t: BaseResponse<T>)

    /**
     * errorInfo comes either from the server's msg or from a string resource chosen in onError or
     * onNext.
     */
    abstract fun error(errorInfo: String?)
}
