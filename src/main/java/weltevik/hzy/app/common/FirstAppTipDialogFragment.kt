/*
 * Shows a first-launch agreement dialog whose text holds two clickable document titles, each
 * opening XieyiActivity with its own id and title. The isCancel flag from newInstance, false by
 * default, decides whether a touch outside or the back key can close the dialog. The confirm and
 * cancel buttons report onConfirmClick or onDismissClick to mOnDismissListener and then dismiss.
 * onStart sizes the dialog to two thirds of the display height.
 */
package weltevik.hzy.app.common

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import weltevik.hzy.app.R

class FirstAppTipDialogFragment : BaseDialogFragment() {

    /**
     * The declared default is true, but newInstance always writes this key, with false as its
     * default, so the dialog cannot be cancelled unless asked.
     */
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        //只有在fragment可见的情况下才会真正的加载
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()

            //加载数据
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog.setOnKeyListener { di, i, keyEvent ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // keyword, titles and ids are parallel arrays: index 0 pairs 《隐私政策》 with title 隐私政策 and id
        // 1, and index 1 pairs 《用户服务协议》 with title 用户服务协议 and id 0.
        val keyword = arrayOf("《隐私政策》", "《用户服务协议》")
        val titles = arrayOf("隐私政策", "用户服务协议")
        val ids = arrayOf(1, 0)
        mView.findViewById<TextViewApp>(R.id.yinsi_text)
            .setText(
                putStrMultiClick(
                    mView.findViewById(R.id.yinsi_text),
                    getMContext(), keyword, titles, ids, "点击查看完整的" + keyword[0] + '和' + keyword[1]
                )
            )

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick()
                }
                dismiss()
            }
        })

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick()
                }
                dismiss()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        val measuredHeight = AppUtil.getDisplayH()
        // Integer arithmetic gives two thirds of the screen: for a 1920 px display, 1920 - 640 =
        // 1280.
        setDialogHeight(measuredHeight - measuredHeight / 3, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Returns the text as a SpannableString in which every occurrence of each keyword gets a click
     * span and a main_color span. When mActivity is null, the plain text comes back unchanged and
     * the TextView is left as it was.
     */
    private fun putStrMultiClick(textView: TextView, context: BaseActivity, keyword: Array<String>, titles: Array<String>, ids: Array<Int>, strtext: CharSequence): SpannableString {
        val mActivity = WeakReference(context).get() as Activity?
        val span = SpannableString(strtext)
        if (mActivity != null) {
            // A LinkMovementMethod-style handler is needed for the ClickableSpans to receive taps,
            // and the transparent highlight keeps a tapped link from being shaded.
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            textView.highlightColor = resources.getColor(R.color.transparent)
            keyword.forEachIndexed { index, s ->
                val str2 = s
                // Pattern.quote makes the keyword match literally. The while loop then marks every
                // occurrence, so a keyword that appears twice becomes clickable in both places.
                val p2 = Pattern.compile(Pattern.quote(str2))
                val m2 = p2.matcher(span)
                val id = ids[index]
                val title = titles[index]
                while (m2.find()) {
                    val start = m2.start()
                    val end = m2.end()
                    // The click span and the color span cover the same range. EXCLUSIVE_EXCLUSIVE
                    // keeps text inserted at either edge outside the link.
                    span.setSpan(object : MyClickableSpan() {
                        override fun onClick(widget: View) {
                            // id and title are captured per keyword, so each link opens
                            // XieyiActivity for its own document.
                            XieyiActivity.newInstance(context, id, title)
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return span
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_first_app
    }

    companion object {
        /**
         * 创建实例
         */
        fun newInstance(
            isCancel: Boolean = false
        ): FirstAppTipDialogFragment {
            val fragment = FirstAppTipDialogFragment()
            val args = Bundle()
            // isCancel is the only argument; onCreate reads it back under the same key.
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }
}
