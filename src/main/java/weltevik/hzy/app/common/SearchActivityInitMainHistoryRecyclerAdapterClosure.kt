/*
 * Adapter for saved search history rows on SearchActivity, where each row shows a keyword and a
 * delete button. A delete removes the matching database rows and drops the entry from listHistory.
 * It then refreshes through the adapter held in mAdapter and hides the history tip layout once the
 * list is empty.
 */
package weltevik.hzy.app.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import java.util.concurrent.atomic.AtomicReference

import org.litepal.LitePal

import weltevik.hzy.app.R

class SearchActivityInitMainHistoryRecyclerAdapterClosure(activity:SearchActivity,list:ArrayList<HistoryLitePal>,
                     mAdapter:AtomicReference<BaseRecyclerAdapter<HistoryLitePal>?>, layoutId:Int, arrayList:List<HistoryLitePal>)
    :BaseRecyclerAdapter<HistoryLitePal>(layoutId,arrayList) {

    /**
     * Must hold an adapter before any delete click; an empty reference throws
     * UninitializedPropertyAccessException.
     */
    private val mAdapter: AtomicReference<BaseRecyclerAdapter<HistoryLitePal>?> = mAdapter
    private val activity:SearchActivity = activity
    private val listHistory:ArrayList<HistoryLitePal> = list



    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            val info = list[position]
            itemView.findViewById<TextViewApp>(R.id.text_item_history).text = info.keyword

            itemView.findViewById<ImageButton>(R.id.delete_history_text).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    //快速点击
                    if (AppUtil.isFastClick()) return

                    // Deletes every stored row whose time equals this entry's time, so entries
                    // that share a time are removed together.
                    LitePal.deleteAll(HistoryLitePal::class.java,"time=?",info.time)
                    // Uses the position captured when the row was bound. The full
                    // notifyDataSetChanged below rebinds the rows so that later clicks capture
                    // updated positions.
                    listHistory.removeAt(position)
                    (mAdapter.get() ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
                    if (list.isEmpty()){
                        activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.GONE
                    }
                }
            })
        }
    }
}
