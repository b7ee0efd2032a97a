/*
 * Shows a web page inside the app. The launcher puts a url and an optional title into the intent,
 * and onCreate reads them before the base onCreate runs. initView then sets up the WebView,
 * attaches the chrome and view clients, and starts the load behind a loading state. The view
 * client clears that state and lets images load once a page finishes, while the chrome client
 * fills the header and closes the screen on error-like page titles. The sendInfoToJs overloads and
 * sendInfoToJsWithCallBack call fixed page functions on the UI thread, passing arguments escaped
 * by escapeJs, and back presses walk the WebView history before leaving.
 */
package weltevik.hzy.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_activity_web_view.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

/**
 *
 * webview显示view
 */

class WebViewActivity : AppBaseActivity() {

    companion object {
        /**
         * 启动此页面
         */
        fun newInstance(mContext: Context, url: String, title: String = "") {
            // The title defaults to empty, and an empty title makes onReceivedTitle put the page's
            // own title in the header.
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }


    override fun getEmptyLayout(): View = web_view
    private var gestureDetector: GestureDetector? = null
    private var url = ""
    private var title = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so url and title are already set when the
        // base class setup runs.
        url = intent.getStringExtra("url")
        if (!url.startsWith("http", true)) url = "http://$url"
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        web_view.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        web_view.destroy()
        web_view_layout.removeView(web_view)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 转义后放入JS单引号字符串
     */
    private fun escapeJs(value: String): String =
            value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * 发送了一条消息到JS
     */
    fun sendInfoToJs() {
        getMContext().runOnUiThread {
            // This calls setCodeFromAndroid with no arguments, so the loaded page must define a
            // function with that name.
            web_view.loadUrl("javascript:setCodeFromAndroid()")
        }

    }

    /**
     * 发送了一条消息到JS
     */
    fun sendInfoToJs(str: String) {

        getMContext().runOnUiThread {
            // The argument is escaped first, which doubles backslashes and escapes quotes and line
            // breaks so they cannot end the single-quoted literal. For example, it's is sent as
            // it\'s.
            web_view.loadUrl(
                    "javascript:getInfoFromAndroid('${escapeJs(str)}')")
        }

    }


    /**
     * 发送了一条消息到JS
     */
    fun sendInfoToJs(str: String, str2: String) {

        getMContext().runOnUiThread {
            web_view.loadUrl(
                    "javascript:getVideoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')")
        }

    }


    /**
     * 发送了一条消息到JS带有返回值
     */
    fun sendInfoToJsWithCallBack(str: String, str2: String) {

        getMContext().runOnUiThread {
            // evaluateJavascript hands the function's return value to the callback, and the
            // callback only logs it.
            web_view.evaluateJavascript("javascript:getFamilyInfoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')", object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    LogUtil.show("===getFamilyInfoFromAndroid===callback====$value", "callback")
                }
            })
        }

    }

    /**
     * 打开网站
     */
    private fun openUrl(url: String) {
        // An empty url returns without starting any intent.
        if (url.isEmpty()) return
        try {
            val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
            startActivity(viewIntent)
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            showToast("链接地址错误")
            e.printStackTrace()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {

        // The detector only receives events through the touch listener set further down.
        gestureDetector = GestureDetector(getMContext(), MyGestureListener())

        layout_header.setTitle(title)
        // History, cache and form data are cleared each time the view is built, and LOAD_NO_CACHE
        // below keeps later loads off the cache.
        web_view.clearHistory()
        web_view.clearCache(true)
        web_view.clearFormData()
        val webSettings = web_view.settings
        //设置自适应屏幕，两者合用
        webSettings.useWideViewPort = true  //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.javaScriptEnabled = true

        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        // Images stay blocked until onPageFinished turns this flag off, so image loading waits for
        // the page to finish.
        webSettings.blockNetworkImage=true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE


        web_view.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            // Returning false lets the WebView still handle every touch after the gesture detector
            // has seen it.
            false
        }

        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                // The page title fills the header only when no title was passed in at launch.
                if (title.isEmpty()) {
                    layout_header.setTitle(titleStr ?: "")
                }
                if (titleStr == null) {
                    return
                }
                if (!TextUtils.isEmpty(titleStr)) {
                    // Only these two spellings match, so a title of "404 error" shows a toast and
                    // closes the screen, while "ERROR" does not.
                    if (titleStr.contains("Error") || titleStr.contains("error")) {
                        showToast("链接地址错误")
                        finish()
                    }
                }
            }

            override fun onJsAlert(view: WebView?, s: String?, s1: String?, jsResult: JsResult?): Boolean {
                // 返回true 代表拦截
                return super.onJsAlert(view, s, s1, jsResult)
            }
        }
        web_view.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // This clears the loading state that was shown before loadUrl.
                showEmptyContentView()
                webSettings.blockNetworkImage=false
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun shouldOverrideUrlLoading(view: WebView?,
                                                  url: String): Boolean {

                // Below API 26 every link is loaded into this same view and marked handled, which
                // keeps navigation inside the app. From API 26 on, the default behaviour decides.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view?.loadUrl(url)
                    return true
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // On any SSL error the load is cancelled, and no page or prompt is shown.
                handler?.cancel()
            }
        }


        if (!url.isNullOrEmpty()) {
            showEmptyLoading()
            web_view.loadUrl(url)
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onBackPressed() {
        LogUtil.show("==web_view.canGoBack():${web_view.canGoBack()}========","webview")
        // A back press steps back through the page history first and only leaves the screen when
        // there is nothing left to go back to.
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_web_view
    }


    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {


        /**
         * Every path returns false, so taps are never consumed, including taps on images.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val result = web_view.hitTestResult // 点击的结果
            //判断被点击的类型为图片
            if ((result.type == WebView.HitTestResult.IMAGE_TYPE
                            || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                // 获取图片的路径
                val saveImgUrl = result.extra ?: ""
                if (saveImgUrl.isEmpty()) return false
                return false
            }
            return false
        }
    }


}
