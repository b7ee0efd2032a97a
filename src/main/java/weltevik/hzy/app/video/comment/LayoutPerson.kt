/*
 * Renders a user header row (avatar, VIP badge, name, signature, follow button, view count and
 * time) for either a live-stream item or a comment/reply. The constructor reads two styleable
 * flags, inflates the layout, sizes the avatar and badge, and sets the starting visibility for the
 * chosen mode. setData then fills those views from a DataInfoBean. A nonzero popularizeId switches
 * the row to show a promotion logo and name that open a web page when tapped; otherwise the row
 * shows the user's profile and opens their user page. The mode flags are set only in init, so
 * every later setData call follows the mode chosen at construction.
 */
package weltevik.hzy.app.video.comment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.mine.UserInfoActivity

/**
 * 直播，评论，回复
 */
class LayoutPerson @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null)
    : FrameLayout(mContext, attributeSet) {

    /**
     * Read from styleable index 0 and never changed afterwards; in setData it also decides
     * follow-button visibility and whether praise data is bound.
     */
    private var isComment: Boolean = false          //是否是评论，回复，否则就是直播
    /**
     * Only affects the live-stream branch of init; in setData it also controls whether the
     * signature's visibility follows its content.
     */
    private var isShowSign: Boolean = false         //直播是否显示签名  true：显示签名  false：不显示签名
    /**
     * Because inflate is given this as its root, it attaches the layout and returns this same
     * FrameLayout, so every findViewById through view searches the inflated children.
     */
    private val view: View

    init {
        // Attributes are read by position (0 and 1) in the LayoutPerson styleable array, so
        // reordering its attributes would swap the two flags; both default to false.
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutPerson)
        isComment = array.getBoolean(0, isComment)
        isShowSign = array.getBoolean(1, isShowSign)
        // Recycle only after both values are read, since the TypedArray is unusable once recycled.
        array.recycle()

        view = LayoutInflater.from(mContext).inflate(R.layout.comment_item_person_top, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Comment mode uses a 38dp avatar and a 12dp badge, and hides the sign, time, sex, praise,
        // follow, view count and view/time row.
        if (isComment) {
            view.apply {
                val headSize = StringUtil.dp2px(38f)
                val vipSize = StringUtil.dp2px(12f)
                findViewById<FrameLayout>(R.id.header_icon_person_layout).viewSetLayoutParamsWh(headSize, headSize)
                findViewById<ImageView>(R.id.vip_tip_person).viewSetLayoutParamsWh(vipSize, vipSize)
                findViewById<TextViewApp>(R.id.sign_person).visibility = View.GONE
                findViewById<TextViewApp>(R.id.time_person).visibility = View.GONE
                findViewById<ImageView>(R.id.sex_person).visibility = View.GONE
                findViewById<TextViewApp>(R.id.dianzan_text_person).visibility = View.GONE
                findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE
                findViewById<TextViewApp>(R.id.view_person).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.GONE
            }
        } else {
            // Live mode uses a larger 52dp avatar with a 16dp badge.
            view.apply {
                val headSize = StringUtil.dp2px(52f)
                val vipSize = StringUtil.dp2px(16f)
                findViewById<FrameLayout>(R.id.header_icon_person_layout).viewSetLayoutParamsWh(headSize, headSize)
                findViewById<ImageView>(R.id.vip_tip_person).viewSetLayoutParamsWh(vipSize, vipSize)

                // Hide all optional views first; the isShowSign branch below then re-shows the
                // ones that mode needs.
                findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE
                findViewById<TextViewApp>(R.id.view_person).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.GONE
                findViewById<ImageView>(R.id.sex_person).visibility = View.GONE
                findViewById<TextViewApp>(R.id.dianzan_text_person).visibility = View.GONE

                // With a signature, only the sign is shown. Without one, the follow button, the
                // view/time row and the time are shown, while view_person stays hidden inside that
                // row.
                if (isShowSign) {
                    findViewById<TextViewApp>(R.id.sign_person).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.time_person).visibility = View.GONE
                } else {
                    findViewById<TextViewApp>(R.id.care_text_person).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.sign_person).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.time_person).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Acts only when data is a DataInfoBean; any other BaseDataBean leaves the views unchanged.
     * Passing isFromMine as true hides the follow button whatever the mode.
     */
    fun setData(data: BaseDataBean, mContext:BaseActivity,eventType:String, isFromMine: Boolean = false) {
        view.apply {
            if (data is DataInfoBean) {
                val dataBean = data.userInfo
                val popularizeId = data.popularizeId
                // The avatar listener is replaced on every call, so a reused row always opens the
                // target of its latest data.
                if (popularizeId != 0) {
                    findViewById<FrameLayout>(R.id.header_icon_person_layout).setOnClickListener {
                        // isFastClick drops rapid repeated taps, so the activity is not started
                        // twice.
                        if (AppUtil.isFastClick())  return@setOnClickListener
                        // The web page opens only when both the URL and the name are non-empty;
                        // otherwise the tap does nothing.
                        if (!data.popularizeUrl.isNullOrEmpty() && !data.popularizeName.isNullOrEmpty()) {
                            WebViewActivity.newInstance(mContext, data.popularizeUrl, data.popularizeName)
                        }
                    }
                } else {
                    findViewById<FrameLayout>(R.id.header_icon_person_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        UserInfoActivity.newInstance(mContext, dataBean.userId)
                    }
                }
                // The promotion branch shows the promotion logo in place of the avatar, hides the
                // VIP overlay, follow button, sign and sex, and falls back to "<app name>用户" when
                // the name is empty.
                if (popularizeId != 0) {
                    findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(data.popularizeLogo)
                    findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = View.GONE

                    findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.name_person).text = if (data.popularizeName.isNullOrEmpty()) "${mContext.getString(R.string.app_name)}用户" else data.popularizeName
                    findViewById<TextViewApp>(R.id.sign_person).visibility = View.GONE
                    findViewById<ImageView>(R.id.sex_person).visibility = View.GONE
                } else {
                    //头像
                    if (dataBean.headIcon.isNullOrEmpty()) {
                        // An empty or null headIcon falls back to the bundled default avatar.
                        findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(R.drawable.morentouxiang_app)
                    } else {
                        findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(dataBean.headIcon)
                    }
                    findViewById<ImageView>(R.id.vip_tip_person).visibility = View.GONE
                    // The overlay is shown only when vipStatus is nonzero and vipUrl is non-empty.
                    // For example, vipStatus 1 with an empty URL stays hidden, although the URL is
                    // still passed to the loader.
                    findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = if (dataBean.vipStatus != 0 && !dataBean.vipUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                    findViewById<CircleImageView>(R.id.header_icon_person_vip).setCircleImageUrl(dataBean.vipUrl, 0)
                    // Order of precedence: isFromMine hides the button; otherwise live mode shows
                    // it unless the user is the signed-in user; comment mode always hides it.
                    if (isFromMine) {
                        findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE
                    } else if (!isComment) {
                        findViewById<TextViewApp>(R.id.care_text_person).visibility = if (dataBean.userId == getUserId(mContext)) View.GONE else View.VISIBLE
                    } else {
                        findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE
                    }
                    //是否关注
                    findViewById<TextViewApp>(R.id.care_text_person).text = if (dataBean.isCare == 0) "+关注" else "已关注"
                    // The selected state tracks isCare, so isCare 0 shows "+关注" unselected and any
                    // nonzero value shows "已关注" selected.
                    findViewById<TextViewApp>(R.id.care_text_person).isSelected = dataBean.isCare != 0
                    findViewById<TextViewApp>(R.id.care_text_person).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                    }

                    //name
                    findViewById<TextViewApp>(R.id.name_person).text = if (dataBean.nickname.isNullOrEmpty()) "${mContext.getString(R.string.app_name)}用户" else dataBean.nickname
                    //sign
                    findViewById<TextViewApp>(R.id.sign_person).text = dataBean.sign
                    // Without isShowSign, the sign keeps the visibility set in init; with it, an
                    // empty sign is hidden.
                    if (isShowSign) findViewById<TextViewApp>(R.id.sign_person).visibility = if (dataBean.sign.isNullOrEmpty()) View.GONE else View.VISIBLE  //显示签名
                    //sex
                    findViewById<ImageView>(R.id.sex_person).isSelected = dataBean.sex != 0

                    //判断是否是评论，回复
                    if (isComment) {
                        // Praise state and count are bound only in comment mode, and praiseNum is
                        // used as the text exactly as given.
                        findViewById<TextViewApp>(R.id.dianzan_text_person).isSelected = data.isPraise != 0
                        findViewById<TextViewApp>(R.id.dianzan_text_person).text = data.praiseNum
                        findViewById<TextViewApp>(R.id.dianzan_text_person).setOnClickListener {
                        }
                    }
                }

                // Set in both branches and in every mode; for example, viewNum 12 gives "浏览12次".
                findViewById<TextViewApp>(R.id.view_person).text = "浏览${data.viewNum}次"
                // toSumTime turns createTime into the displayed time text.
                findViewById<TextViewApp>(R.id.time_person).text = toSumTime(data.createTime)
            }
        }
    }
}
