/*
 * Extension helpers for BaseActivity and Context: custom-layout toasts shown through the shared
 * toast() instance, saving a user profile, clear-icon handling for EditText, Umeng sharing and
 * third-party login, and API requests. Profile data goes to the set* helpers first, then to two
 * LitePal tables on an executor thread. The request helpers pass results to BaseView callbacks,
 * with a null response and a message on error. Calls that depend on a logged-in user return early
 * when the user id is 0.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.LoginInfoLitePal
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.view.TextViewApp
import rx.Subscriber

/**
 * @Description: activity扩展类基类
 *
 */

/**
 * toast消息 通过方法获取唯一的toast
 */
fun BaseActivity.showToast(msg: String?, toastLayoutId: Int = R.layout.toast_widget, duration: Int = Toast.LENGTH_SHORT) {
    // Inflation or lookup failures are caught and only printed, so a bad layout id shows no toast
    // instead of crashing; an empty or null message returns early, and a finishing activity shows
    // nothing.
    try {
        if (TextUtils.isEmpty(msg)) return
        if (!isFinishing) {
            val toast = toast() // 获取当前的单例 toast
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)//获取自定义toast样式
            toast.view = view
            toast.duration = duration
            // The offset is one eighth of the screen height above the bottom; on a 1920 px tall
            // screen that is 240 px.
            toast.setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8)

            //activity_toast_widget中的控件 && 相应属性
            val toastTv = view.findViewById<TextViewApp>(R.id.toast_widget_message)

            toastTv.text = msg
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 本地存用户信息
 */
fun BaseActivity.setUserInfo(info: PersonInfoBean) {
    // A null headIcon, nickname or username is stored as an empty string, and headIcon is saved
    // both as the current and the last url.
    setUrl(this, info.headIcon ?: "")
    setLastUrl(this, info.headIcon ?: "")
    setName(this, info.nickname ?: "")
    setVipStatus(this, info.vipStatus)
    val walletInfo = info.walletInfo
    setBanlance(this, walletInfo.balance)
    setAppNo(this, info.username ?: "")
    // The table writes run on an executor thread, so they can finish after this method has
    // returned.
    ExecutorObj.newExecutorService().execute {
        val loginInfo = LoginInfoLitePal()
        loginInfo.userId = info.userId.toString()
        loginInfo.phone = info.account
        loginInfo.nickname = info.nickname
        loginInfo.headIcon = info.headIcon
        loginInfo.saveOrUpdate()
        val personInfoTable = PersonInfoLitePal()
        personInfoTable.userId = info.userId.toString()
        personInfoTable.headIcon = info.headIcon
        personInfoTable.nickname = info.nickname
        personInfoTable.vipStatus = info.vipStatus
        personInfoTable.saveOrUpdate()
    }
}

/**
 * toast消息 中间有图片的款式
 */
fun BaseActivity.showToastCenterImg(
    message: String?,
    toastLayoutId: Int = R.layout.toast_widget_img, duration: Int = Toast.LENGTH_SHORT
) {
    try {
        if (TextUtils.isEmpty(message)) return
        if (!isFinishing) {
            val toast = toast() // 获取当前的单例 toast
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)//获取自定义toast样式
            //activity_toast_widget中的控件 && 相应属性
            val toastTv = view.findViewById<TextViewApp>(R.id.toast_widget_message_tip)
            toastTv.text = message
            toast.view = view
            toast.duration = duration
            // Unlike showToast, this and showToastCenterText centre the toast with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * 仅仅文字提示中间款的布局
 */
fun BaseActivity.showToastCenterText(
    message: String?,
    toastLayoutId: Int = R.layout.toast_widget_center, duration: Int = Toast.LENGTH_SHORT
) {
    try {
        if (TextUtils.isEmpty(message)) return
        if (!isFinishing) {
            val toast = toast() // 获取当前的单例 toast
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)//获取自定义toast样式
            //activity_toast_widget中的控件 && 相应属性
            val toastTv = view.findViewById<TextViewApp>(R.id.toast_widget_message_center)
            toastTv.text = message
            toast.view = view
            toast.duration = duration
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 设置输入框右侧是否显示清除图标
 */
fun BaseActivity.setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
    // With empty text every compound drawable is removed, including any left, top or bottom ones,
    // not just the right icon.
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        val drawableRight = mContext.resources.getDrawable(rightResource)
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
        editText.compoundDrawablePadding = StringUtil.dp2px(6f)
    }
}

/**
 * 清除输入框里面的内容
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    val x = event.x.toInt()
    val y = event.y.toInt()
    val rect = Rect()
    editText.getLocalVisibleRect(rect)
    // Left is moved to the visible width minus 48dp, leaving a hit strip along the right edge;
    // with a visible rect 0..600 and 48dp = 144 px, a touch at x between 456 and 600 clears the
    // text.
    rect.left = rect.right - rect.left - StringUtil.dp2px(48f)
    if (rect.contains(x, y)) {
        editText.setText("")
    }
}

/**
 * 关闭刷新
 */
fun BaseActivity.finishSrl(srl: SmartRefreshLayout) {
    // Both refresh and load-more are ended, so this works whichever one was running.
    srl.finishRefresh()
    srl.finishLoadmore()
}


/**
 * 分享网络地址
 */
fun BaseActivity.shareContent(
    share_media: SHARE_MEDIA,
    url: String,
    title: String?,
    content: String,
    imageUrl: String,
    isVod: Boolean = false
) {
    val web = UMWeb(url)
    val umShareListener = MyUmShareListener(mContext, web)
    web.title = title
    // With an empty imageUrl the launcher icon, passed through AppUtil.changeColor, is used as the
    // thumbnail.
    web.setThumb(
        if (TextUtils.isEmpty(imageUrl))
            UMImage(this, AppUtil.changeColor(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)))
        else
            UMImage(this, imageUrl)
    )
    web.description = content

    var video: UMVideo? = null
    if (isVod) {
        video = UMVideo(url)
        video.title = title
        video.description = content
        video.setThumb(
            if (TextUtils.isEmpty(imageUrl))
                UMImage(this, AppUtil.changeColor(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)))
            else
                UMImage(this, imageUrl)
        )
    }

    val shareAction = ShareAction(this).setPlatform(share_media).setCallback(umShareListener)
    // When isVod is true the url is shared as a video with the same title, text and thumbnail;
    // otherwise it is shared as a web page.
    if (isVod && video != null)
        shareAction.withMedia(video)
    else
        shareAction.withMedia(web)
    shareAction.share()

}

/**
 * 分享图片
 */

fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageUrl: String) {
    // No web object exists here, so the listener gets null.
    val umShareListener = MyUmShareListener(mContext, null)
    val image = UMImage(this, imageUrl)
    image.setThumb(UMImage(this, AppUtil.changeColor(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))))
    ShareAction(this).setPlatform(share_media).withMedia(image).setCallback(umShareListener).share()
}


/**
 * qq 登录
 */
fun BaseActivity.qqLogin() {
    // The loading dialog is shown before Umeng fetches the QQ profile; the result goes to
    // UMListener.
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(
        mContext, SHARE_MEDIA.QQ, UMListener(
            mContext
        )
    )
}

/**
 * 微信登录
 */
fun BaseActivity.weixinLogin() {
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(
        mContext, SHARE_MEDIA.WEIXIN, UMListener(
            mContext
        )
    )
}

/**
 * 更新推送的registerId
 */
fun Context.requestUpdateRegisterId(registerId: String?) {
    // A user id of 0 means there is no user to update, so no request is sent.
    if (getUserId(this) == 0) {
        return
    }
    BaseRequestUtil.getHttpApi().updateUserRegisterId(getUserId(this), registerId ?: "")
        .subscribe(object : Subscriber<BaseResponse<String>>() {
            // The response is only logged; completion and errors are ignored.
            override fun onNext(response: BaseResponse<String>?) {
                LogUtil.show("requestUpdateRegisterId：registerId:$registerId", "请求")
            }

            override fun onCompleted() {
            }

            override fun onError(throwable: Throwable?) {
            }
        })
}

/**
 * 获取简易通知列表
 */
fun requestSimpleNotifyList(
    mContext: BaseActivity,
    baseView: BaseView
) {
    // Success passes the response with an empty info string; failure passes a null response with
    // the message, so getSimpleNotifyList must accept null.
    BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().simpleNotifyList(), mContext, baseView,
        object : HttpObserver<List<SimpleNotifyInfoBean>>(mContext) {
            override fun next(response: BaseResponse<List<SimpleNotifyInfoBean>>) {
                baseView.getSimpleNotifyList(response, "")
            }

            override fun error(info: String?) {
                baseView.getSimpleNotifyList(null, info)
            }

        })
}

/**
 * 获取用户信息
 */
fun requestUserInfo(
    mContext: BaseActivity,
    baseView: BaseView,
    userId: Int
) {
    // A zero id returns without any getUserInfo callback, so a caller waiting for one gets
    // nothing.
    if (userId == 0) {
        return
    }
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(userId), mContext, baseView,
        object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(response: BaseResponse<PersonInfoBean>) {
                baseView.getUserInfo(response, "")
            }

            override fun error(info: String?) {
                baseView.getUserInfo(null, info)
            }

        })
}
