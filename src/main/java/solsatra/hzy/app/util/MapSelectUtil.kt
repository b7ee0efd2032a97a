/*
 * Shows a map-app picker over the given activity and, for the option confirmed, either passes the
 * destination to that navigation app or, if it is not installed, offers to open its download page
 * in a browser. Control runs through nested dismiss listeners: the picker reports a type code, and
 * each branch may show a second tip dialog whose confirm callback launches a view intent. Both
 * dialogs are shown through the activity's support fragment manager.
 */
package solsatra.hzy.app.util

import android.content.Intent
import android.net.Uri
import hyz.app.gaodemaplibrary.MapNaviUtils
import hyz.app.gaodemaplibrary.MapSelectTipDialogFragment
import hyz.app.gaodemaplibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.showToast

object MapSelectUtil{
    /**
     * @param mContext 上下文 ,必须是BaseActivity(封装BaseDialogFragment）
     */
    fun selectMapDialogFragment(mContext: BaseActivity,latitude:Double,longitude:Double,addressName:String?){
        val fragment  = MapSelectTipDialogFragment.newInstance()
        // The listener is set before show() so it is in place when the dialog appears; it captures
        // mContext, the coordinates and addressName for later use.
        fragment.mOnDismissListener = object:BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(type: Int) {
                // Type 1 runs the Baidu branch and 2 the Gaode branch; any other code does
                // nothing, as the when has no else.
                when(type){
                    1->{//百度地图
                        if (MapNaviUtils.isBaiduMapInstalled()) {
                            // The start point is passed as 0.0, 0.0 with a null name, and a null
                            // addressName becomes "" because an end name is required.
                            MapNaviUtils.openBaiDuNavi(mContext, 0.0, 0.0, null, latitude, longitude,addressName?:"")//一定要有终点名称
                        } else {
                            val tipDialogFragment = TipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？")
                            tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // Any exception thrown while starting the browser activity is
                                    // caught and shown as a toast instead of crashing.
                                    try {
                                        val uri = Uri.parse("http://map.baidu.com/zt/client/index/")
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        mContext.startActivity(intent)
                                        mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        mContext.showToast("链接地址错误")
                                    }
                                }
                            }
                            // Both branches tag their tip dialog with the same class-name tag.
                            tipDialogFragment.show(mContext.supportFragmentManager,TipDialogFragment::class.java.name)
                        }
                    }
                    2->{//高德地图
                        if (MapNaviUtils.isGdMapInstalled()) {
                            // Uses the same argument pattern as the Baidu call: zero start point,
                            // null start name, non-null end name.
                            MapNaviUtils.openGaoDeNavi(mContext, 0.0, 0.0, null, latitude, longitude,addressName?:"")
                        } else {
                            val tipDialogFragment = TipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                            tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    try {
                                        val uri = Uri.parse("http://www.autonavi.com/")
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        mContext.startActivity(intent)
                                        mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        mContext.showToast("链接地址错误")
                                    }
                                }
                            }
                            tipDialogFragment.show(mContext.supportFragmentManager,TipDialogFragment::class.java.name)
                        }
                    }
                }
            }
        }
        fragment.show(mContext.supportFragmentManager,MapSelectTipDialogFragment::class.java.name)
    }
}
