/*
 * Checks and submits the rich-text post when its button is clicked. It rejects an empty title,
 * closes the emoji panel and the keyboard, then asks the editor for its current HTML through
 * refreshHtml with a callback. The callback strips U+FEFF characters and turns the HTML into
 * visible text to reject an empty body. Otherwise it stores the HTML on the activity, gets image
 * sources from AppUtilJava.findImg and sorts them into imagesHttp and images. Only images is
 * passed to uploadPic. The work shares the activity fields html, imgPostUrl, images, imagesHttp
 * and imgSize.
 */
package weltevik.hzy.app.publish.html

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import com.even.mricheditor.RichEditorCallback

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

internal class FabuHtmlActivityInitViewClosure3(private val activity: FabuHtmlActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Returns early when AppUtil.isFastClick reports a rapid repeat tap.
        if (AppUtil.isFastClick()) return
        val titleET = activity.findViewById<MsgEditText>(R.id.title_edit)
        // 提交验证
        if (TextUtils.isEmpty(titleET.text.toString())) {
            activity.showToast("请输入标题内容")
            return
        }
        // Closes the action panel and deselects the emoji button before the content is read.
        activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
        activity.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
        AppUtil.hideInput(activity)

        activity.mRichEditorAction.refreshHtml(activity.mRichEditorCallback, object : RichEditorCallback.OnGetHtmlListener {
            override fun getHtml(html2: String?) {
                var html = html2
                // U+FEFF characters are removed first so they cannot make an otherwise empty body
                // look non-empty after trim.
                val sp = html?.replace("\uFEFF", "", true)
                // Html.fromHtml drops tags, so a body of only "<p> </p>" trims to an empty summary
                // and is rejected below.
                val summary = Html.fromHtml(sp).trim()
                LogUtil.show(html2 + "======" + summary + "====", "html")
                if (TextUtils.isEmpty(summary)) {
                    // Field and UI updates are posted with runOnUiThread because the editor
                    // callback is not assumed to arrive on the main thread.
                    activity.runOnUiThread {
                        activity.html = ""
                        activity.showToast("请输入资讯内容")
                    }
                } else {
                    activity.runOnUiThread {
                        activity.html = html!!
                        // findImg yields one comma-separated string of sources; an empty string
                        // means no images.
                        activity.imgPostUrl = AppUtilJava.findImg(html)
                        LogUtil.show("----------------------" + activity.imgPostUrl)
                        if (activity.imgPostUrl.isNotEmpty()) {
                            val strArr = activity.imgPostUrl.split(",")
                            activity.images.clear()
                            activity.imagesHttp.clear()
                            strArr.forEach { str ->
                                if (str.startsWith("http", true)) {
                                    activity.imagesHttp.add(str)
                                } else {
                                    activity.images.add(str)
                                }
                            }
                        }
                        activity.imgPostUrl = ""
                        AppUtil.hideInput(activity)
                        // imgSize records how many pictures are handed to uploadPic.
                        activity.imgSize = activity.images.size
                        activity.uploadPic(activity.images)
                    }
                }
            }
        })
    }
}
