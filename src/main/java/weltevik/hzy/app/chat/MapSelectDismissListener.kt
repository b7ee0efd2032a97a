/*
 * Hands the shown address to an installed map app for navigation, or offers to download that app
 * when it is missing. ShowMapAddressActivityInitViewClosure attaches this listener to the map
 * choice dialog. The listener reads everything through that closure: the activity supplies the
 * context, the fragment manager and the destination coordinates, and the event supplies the
 * address name. Each branch either starts navigation directly or shows a tip dialog whose own
 * confirm listener opens a download page in the browser.
 */
package weltevik.hzy.app.chat

import android.content.Intent
import android.net.Uri
import hyz.app.gaodemaplibrary.MapNaviUtils
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToast
import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment

/**
 * Activity and address fields are read through the closure each time a choice is confirmed, so the
 * values current at that moment are used.
 */
class MapSelectDismissListener internal constructor(private val clickListener: ShowMapAddressActivityInitViewClosure) : BaseDialogFragment.OnDismissListener {
    /**
     * Any type other than 1 or 2 matches no branch and does nothing.
     */
    override fun onConfirmClick(type: Int) {
        // type 1: Baidu map, type 2: AutoNavi (Gaode) map
        when (type) {
            2 -> {

                if (MapNaviUtils.isGdMapInstalled()) {
                    // The start arguments are zeros and null; only the destination comes from the
                    // activity's latitude and longitude and from the event's address name.
                    MapNaviUtils.openGaoDeNavi(clickListener.activity.mContext, 0.0, 0.0, null, clickListener.activity.latitude, clickListener.activity.longitude, clickListener.info.addressName)
                } else {
                    val dia: AppTipDialogFragment = AppTipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                    // Only the no-argument confirm callback is overridden, so only that callback
                    // opens the download page.
                    dia.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            try {
                                val uri = Uri.parse("http://www.autonavi.com/")
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                clickListener.activity.mContext.startActivity(intent)
                                clickListener.activity.mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showToast(clickListener.activity.mContext, "链接地址错误")
                            }
                        }
                    }
                    dia.show(clickListener.activity.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
            1 -> {

                if (MapNaviUtils.isBaiduMapInstalled()) {
                    // Takes the same argument layout as the type-2 navigation call above.
                    MapNaviUtils.openBaiDuNavi(clickListener.activity.mContext, 0.0, 0.0, null, clickListener.activity.latitude, clickListener.activity.longitude, clickListener.info.addressName)
                } else {
                    val dia: AppTipDialogFragment = AppTipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？")
                    dia.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            try {
                                val uri = Uri.parse("http://map.baidu.com/zt/client/index/")
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                clickListener.activity.mContext.startActivity(intent)
                                clickListener.activity.mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showToast(clickListener.activity.mContext, "链接地址错误")
                            }
                        }
                    }
                    dia.show(clickListener.activity.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        }
    }

}
