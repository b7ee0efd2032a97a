/*
 * Looks up, off the UI thread, the most recent LoginInfoLitePal row for a phone, then on the UI
 * thread shows that row's headIcon in the listener's header and requests user info.
 */
package weltevik.hzy.app.login

import hzy.app.networklibrary.db.LoginInfoLitePal

import org.litepal.LitePal

class ZhanghaoLoadTask(
        private val listener:PickerSelectListener,
        private val phone: String
):Runnable {
    override fun run() {
        val dataBean = LitePal.where("phone=?",phone).findLast(LoginInfoLitePal::class.java)
        // With no matching row nothing happens: the header keeps its icon and requestUserInfo is
        // not called.
        if(dataBean != null){
            listener.fragment.mContext.runOnUiThread {
                listener.header.setHeadIcon(dataBean.headIcon)
                listener.fragment.requestUserInfo(phone)
            }
        }
    }
}
