/*
 * Handles the result of an asynchronous history lookup for SearchActivity. It copies the rows into
 * the activity's history list and refreshes the history adapter. It then rebuilds the chip layout
 * with one clickable HistoryLayout per keyword. Each chip writes its keyword into the search box
 * and passes it to insertHistory.
 */
package weltevik.hzy.app.common

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.crud.callback.FindMultiCallback

import weltevik.hzy.app.R

class SearchActivityGetHistoryDataClosure(activity: SearchActivity):FindMultiCallback<HistoryLitePal> {
    private val activity:SearchActivity = activity


    /**
     *查询HistoryLitePal的数据回调方法
     * **/
    override fun onFinish(result: MutableList<HistoryLitePal>?) {
        // A null result leaves the list, the adapter and the views untouched.
        result?.let {
            activity.mListHistory.clear()
            activity.mListHistory.addAll(it)
            activity.mAdapterHistory?.notifyDataSetChanged()

            //如果没有数据，就不去初始化历史记录的内容
            if (activity.mListHistory.isEmpty()){
                activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.GONE
                return
            }
            activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.VISIBLE
            // Old chips are removed first so that a repeated lookup does not add a second copy of
            // each keyword.
            activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
            activity.mListHistory.forEach {
                val layout = HistoryLayout(activity.mContext)
                layout.isClickable = true
                // Read once per entry so each click listener keeps its own keyword.
                val keyword = it.keyword
                layout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
                        // Moves the cursor to the end; for keyword "abc" the selection index is 3.
                        activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
                        // Casts the context, so mContext must be an Activity here.
                        AppUtil.hideInput(activity.mContext as Activity)
                        activity.insertHistory(keyword)
                    }
                })
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
            }
        }
    }

}
