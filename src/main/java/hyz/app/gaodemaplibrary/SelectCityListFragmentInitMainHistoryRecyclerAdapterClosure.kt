/*
 * Binds a search-history row to its keyword and wires its delete button. A delete removes the
 * LitePal record whose time matches the entry, drops the entry from listHistory, then refreshes
 * the adapter held in mAdapter. mAdapter must be set before any delete tap, or the !! throws.
 */
package hyz.app.gaodemaplibrary

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

class SelectCityListFragmentInitMainHistoryRecyclerAdapterClosure(private val listHistory: ArrayList<HistoryLitePal>, private val mAdapter: AtomicReference<BaseRecyclerAdapter<HistoryLitePal>?>, layoutId: Int, info: List<HistoryLitePal>, ) : BaseRecyclerAdapter<HistoryLitePal>(layoutId, info) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val rootView = holder.itemView
            val info: HistoryLitePal = list[position]
            rootView.findViewById<TextViewApp>(R.id.text_item_history).text = info.keyword
            rootView.findViewById<ImageButton>(R.id.delete_history_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                LitePal.deleteAll(HistoryLitePal::class.java,"time=?",info.time)
                // position is the value captured at bind time; the full notifyDataSetChanged
                // rebinds every row, so each delete listener receives a current position.
                listHistory.removeAt(position)
                mAdapter.get()!!.notifyDataSetChanged()
                if (list.isEmpty()){
                }
            }

        }
    }

}
