package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表通用 ViewHolder，条目内控件由 itemView 查找
 */
class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)
