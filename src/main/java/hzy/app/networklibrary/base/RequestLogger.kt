/*
 * Writes each decoded HttpClient request log line to the local log under one tag.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

/**
 * 网路请求日志类
 */

internal object RequestLogger : BaseHttpLoggingInterceptor.Logger {
    override fun log(it: String?) {
        LogUtil.show(AppUtil.decode(it),"请求日志")
    }
}
