/*
 * Shows list items in a RecyclerView. Each item can use one of up to three layouts, chosen by view
 * type. For each row, the holder's adapter position is turned into an index into list. Click and
 * optional long-click events go to a single shared listener. Binding runs onBindViewHolder →
 * initView → convert. After convert, initView colours the first match of keyWord inside the
 * registered TextViews. When isAddHeader() is true, positions shift down by one. Rows whose index
 * falls outside list are skipped, so they never bind or report clicks.
 */
package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * RecyclerView adapter基类
 */
abstract class BaseRecyclerAdapter<T>(private val layoutResource: Int, val list: List<T>,
                                      private val layoutResource2: Int = 0,
                                      private val layoutResource3: Int = 0) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    private var mListener: OnItemClickListener? = null
    /**
     * The JVM setter is renamed so Java callers see setIsLongClick. The flag is read in
     * onBindViewHolder, so changing it only affects rows bound after the change.
     */
    @set:JvmName("setIsLongClick")
    var isLongClick = false
    /**
     * An empty value turns highlighting off. Matching is a case-sensitive, plain indexOf.
     */
    var keyWord = ""
    /**
     * Ids of the TextViews in each item that are searched for keyWord. It is empty by default, so
     * nothing is highlighted until setDataAdapter fills it.
     */
    private var keyWordViewIds = IntArray(0)

    /**
     * The JVM names are changed so these explicit accessors don't clash with the getter and setter
     * generated for the keyWord property.
     */
    @JvmName("getKeyWordValue")
    fun getKeyWord(): String = keyWord

    @JvmName("setKeyWordValue")
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * 条目中这些文字控件里的搜索关键字高亮显示
     */
    fun setDataAdapter(adapter: BaseRecyclerAdapter<*>, vararg textViewIds: Int) {
        // Sets the ids on the adapter passed in, not on this one.
        adapter.keyWordViewIds = textViewIds
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants uses layoutResource. layoutResource2 and
        // layoutResource3 default to 0, so those types need their layouts passed in.
        var view: View? = when (viewType) {
            ITEM_VIEW_TYPE2 -> LayoutInflater.from(parent.context).inflate(layoutResource2, parent, false)
            ITEM_VIEW_TYPE3 -> LayoutInflater.from(parent.context).inflate(layoutResource3, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        }
        return getViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is set again on every bind and reads the position when the click happens,
        // so it stays correct after items move.
        holder.itemView.setOnClickListener {
            val realPosition = getRealPosition(holder)
            if (realPosition >= 0) {
                // Example: with a header, a list of size 3 and adapterPosition 4, realPosition is
                // 3, which is greater than 2, so the click is dropped.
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
                        // Returning true consumes the long press even when no item is reported.
                        return@setOnLongClickListener true
                    }

                    mListener?.onItemLongClickListener(realPosition, holder)
                }

                return@setOnLongClickListener true
            }
        }

        // The header row has adapterPosition 0, which gives -1, so it binds nothing.
        val realPosition = getRealPosition(holder)
        if (realPosition >= 0) {
            if (realPosition > list.size - 1) {
                return
            }

            initView(holder, realPosition)
        }
    }

    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val helper = BaseViewHolder(holder.itemView)
        // The item view's context must be a BaseActivity, or this cast throws ClassCastException.
        convert(holder.itemView.context as BaseActivity, helper, list[position], position)
        if (keyWord.isEmpty()) return
        for (id in keyWordViewIds) {
            // Ids that are not found or are not TextViews are skipped.
            val textView = helper.getItemView(id) as? TextView ?: continue
            val text = textView.text.toString()
            // Only the first match is coloured. For example, keyWord "ab" in "xabyab" spans 1 to
            // 3.
            val start = text.indexOf(keyWord)
            if (start < 0) continue
            val span = SpannableString(text)
            span.setSpan(ForegroundColorSpan(textView.resources.getColor(R.color.main_color)), start, start + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = span
        }
    }

    /**
     * 以 BaseViewHolder 绑定条目内容（未重写 initView 的子类用）
     */
    open fun convert(baseActivity: BaseActivity, helper: BaseViewHolder, item: T, position: Int) {}

    /**
     * Example: with a header, adapterPosition 0 becomes -1. NO_POSITION (-1) becomes -2. Callers
     * ignore any negative result.
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return if (isAddHeader()) {
            holder.adapterPosition - 1
        } else holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * This counts list items only. The header offset is handled separately in getRealPosition.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Subclasses can override this to return their own holder type.
     */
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
        /**
         * The position is already header-adjusted and indexes into list.
         */
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        /**
         * The default does nothing, so implementers can ignore long presses.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    companion object {
        /**
         * A view type must equal one of these values to pick layoutResource2 or layoutResource3.
         */
        const val ITEM_VIEW_TYPE2 = 2
        const val ITEM_VIEW_TYPE3 = 3
    }
}
