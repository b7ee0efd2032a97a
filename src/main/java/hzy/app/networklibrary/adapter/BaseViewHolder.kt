/*
 * RecyclerView holder that caches child views by id in a SparseArray. Its chainable setters do
 * nothing when the id is not found or the view is not of the needed type.
 */
package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * 带控件缓存的 ViewHolder：按 id 取条目内的控件并设置内容
 */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    /** 按 id 取条目内的控件（缓存） */
    fun getItemView(viewId: Int): View? {
        var view = views.get(viewId)
        // Only found views are cached, so a missing id repeats findViewById on every call.
        if (view == null) {
            view = itemView.findViewById(viewId)
            if (view != null) {
                views.put(viewId, view)
            }
        }
        return view
    }

    fun setText(viewId: Int, text: CharSequence?): BaseViewHolder {
        (getItemView(viewId) as? TextView)?.text = text ?: ""
        return this
    }

    fun setViewVisible(viewId: Int, isVisible: Boolean): BaseViewHolder {
        getItemView(viewId)?.visibility = if (isVisible) View.VISIBLE else View.GONE
        return this
    }
}
