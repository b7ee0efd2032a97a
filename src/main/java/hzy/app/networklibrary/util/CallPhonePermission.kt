/*
 * Permission callbacks for placing a call: a grant opens the dialer with phoneNum filled in, and
 * both kinds of denial show the same settings dialog.
 */
package hzy.app.networklibrary.util

import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission

/**
 * 拨打电话权限回调：允许后打开拨号界面并填好号码
 */
class CallPhonePermission(private val phoneNum: String?, private val mContext: BaseActivity) : BasePermission {

    override fun grantPermission(name: String) {
        // A null or empty number ends here without opening anything, even though permission was
        // granted.
        if (phoneNum.isNullOrEmpty()) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            mContext.showToast("无法打开拨号界面")
        }
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"拨打电话权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"拨打电话权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
