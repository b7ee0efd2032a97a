package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * RecyclerView adapter基类
 */
abstract class BaseRecyclerAdapter<T>(private val layoutResource: Int, val list: List<T>,
                                      private val layoutResource2: Int = 0,
                                      private val layoutResource3: Int = 0) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    private var mListener: OnItemClickListener? = null
    @set:JvmName("setIsLongClick")
    var isLongClick = false
    var keyWord = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = when (viewType) {
            ITEM_VIEW_TYPE2 -> LayoutInflater.from(parent.context).inflate(layoutResource2, parent, false)
            ITEM_VIEW_TYPE3 -> LayoutInflater.from(parent.context).inflate(layoutResource3, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        }
        return getViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            val realPosition = getRealPosition(holder)
            if (realPosition >= 0) {
                if (realPosition > list.size - 1) {
                    return@setOnClickListener
                }

                mListener?.onItemClickListener(realPosition, holder)
            }
        }

        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                val realPosition = getRealPosition(holder)
                if (realPosition >= 0) {
                    if (realPosition > list.size - 1) {
                        return@setOnLongClickListener true
                    }

                    mListener?.onItemLongClickListener(realPosition, holder)
                }

                return@setOnLongClickListener true
            }
        }

        val realPosition = getRealPosition(holder)
        if (realPosition >= 0) {
            if (realPosition > list.size - 1) {
                return
            }

            initView(holder, realPosition)
        }
    }

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return if (isAddHeader()) {
            holder.adapterPosition - 1
        } else holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    open fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * 指明回调
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * 点击和长按的监听
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    companion object {
        const val ITEM_VIEW_TYPE2 = 2
        const val ITEM_VIEW_TYPE3 = 3
    }
}
