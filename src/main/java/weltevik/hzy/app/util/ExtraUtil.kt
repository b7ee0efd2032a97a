/*
 * Gates user actions behind a login check and toggles like, collect and follow states
 * optimistically. Each request function first returns early if the user is not logged in. It then
 * disables the widgets, flips the bean's flag and the widgets' selection through its private deal
 * function, and sends the request. On success the server's result and count overwrite the local
 * guess and the widgets are re-enabled. On error the same deal function runs again, toggling the
 * flag back.
 */
package weltevik.hzy.app.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import weltevik.hzy.app.login.LoginLayoutActivity

/**
 * 页面间公共调用类
 */


/**
 * 判断是否已经登录，未登录时跳转到登录页面
 * @param dealType 调用的来源
 * @param isShowYouke 是否显示游客模式
 * @return 是否登录
 */
fun Context.isNoLoginToLogin(dealType:Int=0, isShowYouke:Boolean=false):Boolean{
    // Login requires both a non-empty token and a non-empty phone. If either is empty, the login
    // page opens with entry type 1 and the caller gets false.
    return if (TextUtils.isEmpty(getToken(this)) || TextUtils.isEmpty(getPhone(this)))    {
        LoginLayoutActivity.newInstance(this,1,dealType,false,isShowYouke)
        false
    }else{
        true
    }
}

/**
 * 判断是否已经登录，未登录时跳转到登录页面（isNoLoginToLogin(mContext, entryType, isFinish) 的写法）
 * @param entryType 登录页的入口类型（默认密码登录）
 * @param isFinish 未登录跳转后是否关闭当前页面
 * @return 是否登录
 */
@JvmName("isNoLoginToLoginWithEntry")
fun isNoLoginToLogin(mContext: Context, entryType: Int = 1, isFinish: Boolean = false): Boolean {
    if (TextUtils.isEmpty(mContext.getToken()) || TextUtils.isEmpty(mContext.getPhone())) {
        LoginLayoutActivity.newInstance(mContext, entryType, 0)
        // Closing the current page only happens when the context really is an Activity; for any
        // other Context the flag is ignored.
        if (isFinish && mContext is Activity) mContext.finish()
        return false
    }
    return true
}

/**
 * 处理点赞的数据
 * @param info 实体数据
 * @param textView 文本控件
 * @param viewLayout 控件布局
 * @param viewImage 控件
 */
private fun dealLikeData(info: BaseDataBean?, textView: TextView?,
                         viewLayout:View?,viewImage:View?) {
    // Starting values used when info is not a DataInfoBean: the state reads as not liked and the
    // count as 0, so the views end up deselected and the text shows 0.
    var isPraise = 0//是否喜欢 0未喜欢 1喜欢
    var likeNum = "0"//喜欢数量
    if (info is DataInfoBean) {
        // A flag of 0 becomes 1 and any other value becomes 0, so calling this twice restores the
        // original flag.
        if (info.getIsPraise()==0) {
            isPraise = 1
            info.setIsPraise(1)
        } else {
            info.setIsPraise(0)
            isPraise = 0
        }
        likeNum=info.getPraiseNum()
    }
    try {
        var likeNumInt=likeNum.toInt()
        // Example: not liked with praiseNum "5" becomes liked with "6". Liked with "0" gives -1,
        // which is clamped to "0". A non-numeric count makes toInt throw; the exception is caught
        // and the old string is shown unchanged.
        likeNumInt += if (isPraise!=0) 1 else -1
        likeNum=(if (likeNumInt < 0) 0 else likeNumInt).toString()
        if (info is DataInfoBean) {
            info.setPraiseNum(likeNum)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    textView?.isSelected = isPraise!=0
    viewImage?.isSelected = isPraise!=0
    viewLayout?.isSelected = if (isPraise==0) false else true
    textView?.text = likeNum
}


/**
 * 用户喜欢某部或者视频
 * @param mContext 上下文
 * @param baseView 视图
 * @param info 实体数据
 * @param objectId 对象Id
 * @param objectType 对象类型
 * @param textView 文本控件
 * @param viewLayout 控件布局
 * @param viewImage 控件
 */
fun requestLike(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?,
                objectType: Int, objectId: Int, textView: TextView?,
                eventType: String,viewLayout:View?=null,viewImage:View?=null) {
    if (!mContext.isNoLoginToLogin()) return
    // Disabling the widgets blocks repeat taps while the request is in flight. Both next and error
    // enable them again.
    textView?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    // The local toggle happens before the request is sent, so the UI responds at once and error
    // can undo it by toggling again.
    dealLikeData(info, textView,viewLayout,viewImage)
    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.likeVod(objectId, objectType), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                textView?.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                // When data is null, only re-enabling happens and the optimistic state stays.
                // viewLayout keeps the selection set by dealLikeData, because only the text and
                // image are updated here.
                t.data?.let {
                    if (it.result != 0) {
                        textView?.isSelected = true
                        viewImage?.isSelected=true
                    }else{
                        textView?.isSelected = false
                        viewImage?.isSelected=false
                    }
                    // The server's count string is shown as-is and stored on the bean, replacing
                    // the locally computed value.
                    textView?.text=it.no
                    if (info is DataInfoBean) {
                        info.setIsPraise(it.result)
                        info.setPraiseNum(it.no)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                textView?.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                // Running the toggle a second time flips the praise flag back and moves the count
                // by one in the opposite direction.
                dealLikeData(info, textView,viewLayout,viewImage)
            }
        })
}

/**
 * 处理收藏的数据
 * @param info 实体数据
 * @param textView 文本控件
 * @param viewLayout 控件布局
 * @param viewImage 控件
 * @param isShowCollectNum 是否显示收藏数
 */
private fun dealCollectData(info: BaseDataBean?, textView: TextView?,
                            viewLayout:View?,viewImage:View?,isShowCollectNum:Boolean) {
    // Unrecognised bean types keep these defaults, which deselect the widgets.
    var isCollect = 0//是否收藏 0未收藏 1已收藏
    var collectNum = "0"//收藏数量
    if (info is DataInfoBean) {
        if (info.getIsCollect()==0) {
            info.setIsCollect(1)
            isCollect = 1
        } else {
            info.setIsCollect(0)
            isCollect = 0
        }
        collectNum=info.getCollectNum()
    }
    // KindInfoBean is toggled with the same 0/1 rule as DataInfoBean, so collecting works for both
    // bean kinds.
    if (info is KindInfoBean) {
        if (info.getIsCollect()==0) {
            info.setIsCollect(1)
            isCollect = 1
        } else {
            info.setIsCollect(0)
            isCollect = 0
        }
        collectNum=info.getCollectNum()
    }
    try {
        var collectNumInt=collectNum.toInt()
        collectNumInt += if (isCollect!=0) 1 else -1
        // Example: collectNum "3" when not collected becomes "4". Uncollecting at "0" is clamped
        // to "0".
        collectNum=(if (collectNumInt < 0) 0 else collectNumInt).toString()
        if (info is DataInfoBean) {
            info.setCollectNum(collectNum)
        }
        if (info is KindInfoBean) {
            info.setCollectNum(collectNum)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    textView?.isSelected = isCollect!=0
    viewImage?.isSelected = isCollect!=0
    viewLayout?.isSelected = if (isCollect==0) false else true
    // The selection state is always applied, but the count text is written only when the caller
    // asks for it. The bean's count is updated either way.
    if (!isShowCollectNum) return
    textView?.text = collectNum
}


/**
 * 用户收藏或者取消收藏
 * @param mContext 上下文
 * @param baseView 视图
 * @param info 实体数据
 * @param objectId 对象Id
 * @param objectType 对象类型
 * @param textView 文本控件
 * @param viewLayout 控件布局
 * @param viewImage 控件
 * @param isShowCollectNum 是否显示收藏数
 * @param type 调取的类型
 */
fun requestCollectContent(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?,objectType: Int,
                          objectId: Int, textView: TextView?, eventType: String,
                          viewLayout:View?=null,viewImage:View?=null,
                          isShowCollectNum:Boolean=false,type:Int=0) {
    if (!mContext.isNoLoginToLogin()) return
    textView?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    dealCollectData(info, textView,viewLayout,viewImage,isShowCollectNum)
    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.collectVod(objectId, objectType), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                textView?.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                t.data?.let {
                    if (it.result != 0) {
                        textView?.isSelected = true
                        viewImage?.isSelected=true
                    }else{
                        textView?.isSelected = false
                        viewImage?.isSelected=false
                    }
                    // With isShowCollectNum false, the text widget's selection still follows the
                    // server result, but its text is left alone.
                    if (isShowCollectNum) textView?.text=it.no
                    if (info is DataInfoBean) {
                        info.setIsCollect(it.result)
                        info.setCollectNum(it.no)
                    }
                    if (info is KindInfoBean) {
                        info.setIsCollect(it.result)
                        info.setCollectNum(it.no)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                textView?.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                // On failure the collect flag is toggled back through the same path as the
                // optimistic change.
                dealCollectData(info, textView,viewLayout,viewImage,isShowCollectNum)
            }
        })
}

/**
 * 处理关注用户的数据
 * @param info 实体数据
 * @param view 控件
 */
private fun dealCareMainVod(info: BaseDataBean?, view: View) {
    var isCare = 0//是否关注 0未关注 1已关注
    if (info is DataInfoBean) {
        // Both the item's flag and its author's flag must be 0 for the action to become a follow.
        // Any other combination clears both to 0, keeping them in step.
        if ((info as DataInfoBean).isCare == 0 && (info as DataInfoBean).userInfo.isCare==0) {
            (info as DataInfoBean).isCare = 1
            (info as DataInfoBean).userInfo.isCare=1
            isCare = 1
        } else {
            (info as DataInfoBean).isCare = 0
            (info as DataInfoBean).userInfo.isCare = 0
            isCare = 0
        }
    }
    view.isSelected = isCare!=0
    // INVISIBLE rather than GONE hides the follow button once followed while keeping its space in
    // the layout.
    view.visibility = if (isCare==0) View.VISIBLE else View.INVISIBLE
}

/**
 * 用户关注或者取消主页视频关注
 * @param mContext 上下文
 * @param baseView 视图
 * @param info 实体数据
 * @param objectId 对象Id
 * @param objectType 对象类型
 * @param view 控件
 */
fun requestCareMainVod(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?,objectType:Int,
                       objectId: Int, view: View, eventType: String) {
    if (!mContext.isNoLoginToLogin()) return
   view.isEnabled = false
    dealCareMainVod(info, view)
    // This uses the same careUser endpoint as requestCareUser, but it also mirrors the result into
    // userInfo and controls the view's visibility.
    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.careUser(objectId, objectType), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                view.isEnabled = true
                t.data?.let {
                    view.isSelected = it.result != 0
                    // A non-zero server result means followed, so the button is hidden. A result
                    // of 0 shows it again.
                    view.visibility = if (it.result != 0) View.INVISIBLE else View.VISIBLE
                    if (info is DataInfoBean) {
                        info.isCare=it.result
                        info.userInfo.isCare=it.result
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                view.isEnabled = true
                dealCareMainVod(info, view)
            }
        })
}

/**
 * 处理关注用户的数据
 * @param info 实体数据
 * @param view 控件
 */
private fun dealCareUser(info: BaseDataBean?, view: View) {
    var isCare = 0//是否关注 0未关注 1已关注
    // Only a PersonInfoBean is toggled. For any other bean the view is simply deselected.
    if (info is PersonInfoBean) {
        if ((info as PersonInfoBean).isCare == 0) {
            (info as PersonInfoBean).isCare = 1
            isCare = 1
        } else {
            (info as PersonInfoBean).isCare = 0
            isCare = 0
        }
    }
    view.isSelected = isCare!=0
}

/**
 * 用户关注或者取消关注用户
 * @param mContext 上下文
 * @param baseView 视图
 * @param info 实体数据
 * @param objectId 对象Id
 * @param objectType 对象类型
 * @param view 控件
 */
fun requestCareUser(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?,
                    objectType: Int,objectId: Int, view: View, eventType: String) {
    if (!mContext.isNoLoginToLogin()) return
   view.isEnabled = false
    dealCareUser(info, view)
    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.careUser(objectId, objectType), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                view.isEnabled = true
                t.data?.let {
                    view.isSelected = it.result != 0
                    if (info is PersonInfoBean) {
                        // Storing the server result keeps the bean in line with the confirmed
                        // state, so the next toggle starts from it.
                        info.isCare=it.result
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                view.isEnabled = true
                // Toggling again reverts the optimistic follow change on the bean and the view's
                // selection.
                dealCareUser(info, view)
            }
        })
}
