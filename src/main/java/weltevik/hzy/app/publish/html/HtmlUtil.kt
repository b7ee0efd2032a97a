/*
 * Turns an HTML string into styled text for a TextView and makes its links open inside the app.
 * Parsing goes through Html.fromHtml with MyImageGetter for images. When link movement is wanted,
 * it also uses MyTagHandler and sets a long-click-aware movement method on the view. Each URLSpan
 * in the result is then replaced with a ClickableSpan over the same range that opens
 * WebViewActivity with the URL.
 */
package weltevik.hzy.app.publish.html

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod

import weltevik.hzy.app.common.WebViewActivity

object HtmlUtil {

    /**
     * Empty content, or a parse result that is not a SpannableStringBuilder, returns a plain
     * SpannableStringBuilder of the raw input, tags included.
     */
    fun setTextLinkOpenByWebView(context: BaseActivity, content: String, content_text: TextView, isSetLinkMovement: Boolean = true): SpannableStringBuilder {
        var spannedString: Spanned? = null
        if (!TextUtils.isEmpty(content)) {

            // A link movement method on the TextView is needed for taps on ClickableSpans to be
            // dispatched.
            if (isSetLinkMovement) content_text.movementMethod = LongClickAbleLinkMovementMethod.getInstance()

            spannedString = if (isSetLinkMovement) {
                Html.fromHtml(content, object : MyImageGetter(context, content_text) {
                }, MyTagHandler(context, content_text))
            } else {
                Html.fromHtml(content, object : MyImageGetter(content_text, context) {
                }, null)

            }

            // Spans are swapped in place, which needs a mutable SpannableStringBuilder.
            if (spannedString is SpannableStringBuilder) {
                val end = spannedString.length
                val urlSpans = spannedString.getSpans(0, end, URLSpan::class.java)
                if (urlSpans != null && urlSpans.size != 0) {
                    var i = 0
                    val length = urlSpans.size
                    while (i < length) {
                        val urlSpan = urlSpans[i]
                        // The range is read before removeSpan, because once the span is removed
                        // getSpanStart and getSpanEnd return -1.
                        val start = spannedString.getSpanStart(urlSpan)
                        val end2 = spannedString.getSpanEnd(urlSpan)
                        if (urlSpan is URLSpan) {
                            val url = urlSpan.url
                            spannedString.removeSpan(urlSpan)
                            // 链接点击时用内置 WebView 打开
                            spannedString.setSpan(object : ClickableSpan() {
                                override fun onClick(view: View) {
                                    LogUtil.show(url, "url")
                                    WebViewActivity.newInstance(context, url)
                                }
                            }, start, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        ++i
                    }
                }
                return spannedString
            }
        }
        val ssb = SpannableStringBuilder(content)
        return ssb
    }
}
