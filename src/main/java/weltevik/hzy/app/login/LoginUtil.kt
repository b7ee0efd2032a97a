/*
 * Sets up and tears down the signed-in state. setLoginInfo saves the server's login fields through
 * the context setters, registers the user with JPush and reports the device registration ID. It
 * then logs in to the Hyphenate IM client and posts LoginDealEvent(false). clearLoginInfo reverses
 * these steps, resets every stored user field to an empty or zero value, logs out of IM and posts
 * LoginDealEvent(true).
 */
package weltevik.hzy.app.login

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.requestUpdateRegisterId
import hzy.app.networklibrary.util.setAppNo
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setVipStatus

object LoginUtil{
    /**
     * 设置登陆信息
     */
    fun setLoginInfo(mContext: BaseActivity, info: LoginInfoBean){
        info.run {
            mContext.setToken(token ?: "")
            // This must run before loginIM, because loginIM reads the ID back through getUserId
            // rather than from info.
            mContext.setUserId(userId)
            mContext.setPhone(account ?: "")
            mContext.setHasBaseInfo(isHasBaseInfo)
            // The user ID serves as both the JPush sequence number and, as a string, the alias.
            JPushInterface.setAlias(App.instance(), info.userId, info.userId.toString())
            //推送注册ID不为空时上报
            val id = JPushInterface.getRegistrationID(mContext)
            if (!id.isNullOrEmpty()) {
                mContext.requestUpdateRegisterId(id)
            }
            loginIM(mContext)
            // This is posted right after the asynchronous IM login is started, so listeners are
            // not told whether IM login worked.
            EventBusUtil.post(LoginDealEvent(false))
        }
    }
    /**
     * 清空登陆信息
     */
    fun clearLoginInfo(mContext: Context){
        mContext.requestUpdateRegisterId("")
        // The alias is deleted while getUserId still returns the old ID, before setUserId(0) below
        // resets it.
        JPushInterface.deleteAlias(App.instance(),getUserId(mContext))
        mContext.setToken("")
        mContext.setPhone("")
        mContext.setUserId(0)
        mContext.setVipStatus(0)
        mContext.setUrl("")
        mContext.setHasBaseInfo(0)
        mContext.setName("")
        mContext.setBanlance(0.0)
        mContext.setAppNo("")
        clearIMLogin(mContext)
        EventBusUtil.post(LoginDealEvent(true))
    }
    /**
     * 清空IM登录信息
     */
    private fun clearIMLogin(mContext: Context){
        EMClient.getInstance().logout(true)
    }
    private fun loginIM(mContext: BaseActivity) {
        //IM账号、密码均为用户id
        val userName = getUserId(mContext).toString()
        // Any earlier session is dropped first, so the client logs in fresh as the current user.
        EMClient.getInstance().logout(true)
        // The callbacks only log the result; a failed IM login is not retried.
        EMClient.getInstance().login(userName, userName, object : EMCallBack {
            override fun onSuccess() = LogUtil.show("登录聊天服务器成功：$userName", "环信")
            override fun onError(code: Int, error: String?) = LogUtil.show("登录聊天服务器失败：$code $error", "环信")
        })
    }
}
