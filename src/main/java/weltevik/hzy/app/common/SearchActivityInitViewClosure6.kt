/*
 * Asks for confirmation before clearing search history. Only on confirm are the HistoryLitePal
 * rows for the activity's current type deleted and the history requested again.
 */
package weltevik.hzy.app.common

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import org.litepal.LitePal

import hzy.app.networklibrary.db.HistoryLitePal

/**
 * 搜索页面上的，清空历史按钮点击的监听
 * **/
class SearchActivityInitViewClosure6 (activity:SearchActivity)
    : View.OnClickListener {
    private val activity:SearchActivity = activity

    override fun onClick(v: View?) {
        //快速点击
        if (AppUtil.isFastClick()) return

        val newInstance = AppTipDialogFragment.newInstance("是否删除历史搜索记录?")
        newInstance.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{

            override fun onConfirmClick() {
                super.onConfirmClick()
                //删除当前type的搜索记录
                LitePal.deleteAll(HistoryLitePal::class.java, "type=?", activity.type.toString())
                // Runs after the delete, so the reloaded history no longer holds rows of this
                // type.
                activity.getHistoryData()
            }

        }
        newInstance.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
