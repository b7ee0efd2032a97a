/*
 * Maps chat messages to row layouts for a RecyclerView: each ITEM_TYPE constant picks one of the
 * layout resources passed to the constructor, and a concrete subclass supplies the view holder and
 * fills it. onCreateViewHolder inflates by type and hands the view to getViewHolder.
 * onBindViewHolder wires click and optional long-click listeners, then calls initView with a
 * position corrected for a header row. The message list is fixed at construction, and its size is
 * the item count.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * Takes one layout id per item type, in this order: tip, then left/right pairs for text, photo,
 * voice, vod, location, mingpian, zixun, gift, hongbao and zhuanzhang, then the hongbao lingqu
 * tip. All ids share the Int type, so swapping two still compiles but shows the wrong row.
 */
abstract class ChatRecyclerAdapter(
        private val layoutResourceTip: Int ,//文字提示
        private val layoutResourceLeftText: Int,
        private val layoutResourceRightText: Int,
        private val layoutResourceLeftPhoto: Int,
        private val layoutResourceRightPhoto: Int,
        private val layoutResourceLeftVoice: Int,
        private val layoutResourceRightVoice: Int,
        private val layoutResourceLeftVod: Int,
        private val layoutResourceRightVod: Int,
        private val layoutResourceLeftLocation: Int,
        private val layoutResourceRightLocation: Int,
        private val layoutResourceLeftMingpian: Int,
        private val layoutResourceRightMingpian: Int,
        private val layoutResourceLeftZixun: Int,
        private val layoutResourceRightZixun: Int,
        private val layoutResourceLeftGift: Int,
        private val layoutResourceRightGift: Int,
        private val layoutResourceLeftHongbao: Int,
        private val layoutResourceRightHongbao: Int,
        private val layoutResourceLeftZhuanzhang: Int,
        private val layoutResourceRightZhuanzhang: Int,
        private val layoutResourceHongbaoLingquTip: Int,
        val list: List<MessageBean>
) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    var keyWord = ""

    /**
     * Values 1 to 22 must stay distinct, since each selects one branch in onCreateViewHolder. The
     * numbering differs from the constructor order: the lingqu tip is 20 and the zhuanzhang pair
     * is 21 and 22.
     */
    companion object {
        const val ITEM_TYPE_TIP = 1
        const val ITEM_TYPE_LEFT_TEXT = 2
        const val ITEM_TYPE_RIGHT_TEXT = 3
        const val ITEM_TYPE_LEFT_PHOTO = 4
        const val ITEM_TYPE_RIGHT_PHOTO = 5
        const val ITEM_TYPE_LEFT_VOICE = 6
        const val ITEM_TYPE_RIGHT_VOICE = 7
        const val ITEM_TYPE_LEFT_VOD = 8
        const val ITEM_TYPE_RIGHT_VOD = 9

        const val ITEM_TYPE_LEFT_LOCATION = 10

        const val ITEM_TYPE_RIGHT_LOCATION = 11

        const val ITEM_TYPE_LEFT_MINGPIAN = 12

        const val ITEM_TYPE_RIGHT_MINGPIAN = 13

        const val ITEM_TYPE_LEFT_ZIXUN = 14

        const val ITEM_TYPE_RIGHT_ZIXUN = 15

        const val ITEM_TYPE_LEFT_GIFT = 16

        const val ITEM_TYPE_RIGHT_GIFT = 17


        const val ITEM_TYPE_LEFT_HONGBAO = 18

        const val ITEM_TYPE_RIGHT_HONGBAO = 19


        const val ITEM_TYPE_HONGBAO_LINGQU_TIP = 20

        const val ITEM_TYPE_LEFT_ZHUANZHANG = 21

        const val ITEM_TYPE_RIGHT_ZHUANZHANG = 22
    }

    /**
     * Defers to the base adapter, and any type outside the ITEM_TYPE constants falls into the else
     * branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Wraps a freshly inflated row view; the row type is not passed, so the holder has to tell
     * rows apart on its own.
     */
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    /**
     * Receives the list index with the header already subtracted, so it can index list directly.
     */
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Set through setOnItemClickListener; while it is null, taps do nothing.
     */
    private var mListener: OnItemClickListener? = null
    /**
     * The JVM setter is named setIsLongClick. The flag is read only at bind time, so a change
     * affects only holders bound afterwards.
     */
    @set:JvmName("setIsLongClick")
    var isLongClick = false
    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself and the parent's
     * layout params still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            ITEM_TYPE_TIP -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceTip, parent, false)
            }
            ITEM_TYPE_LEFT_TEXT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftText, parent, false)
            }
            ITEM_TYPE_RIGHT_TEXT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightText, parent, false)
            }
            ITEM_TYPE_LEFT_PHOTO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftPhoto, parent, false)
            }
            ITEM_TYPE_RIGHT_PHOTO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightPhoto, parent, false)
            }
            ITEM_TYPE_LEFT_VOICE -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftVoice, parent, false)
            }
            ITEM_TYPE_RIGHT_VOICE -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightVoice, parent, false)
            }
            ITEM_TYPE_LEFT_VOD -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftVod, parent, false)
            }
            ITEM_TYPE_RIGHT_VOD -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightVod, parent, false)
            }
            ITEM_TYPE_LEFT_LOCATION -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftLocation, parent, false)
            }
            ITEM_TYPE_RIGHT_LOCATION -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightLocation, parent, false)
            }
            ITEM_TYPE_LEFT_MINGPIAN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftMingpian, parent, false)
            }
            ITEM_TYPE_RIGHT_MINGPIAN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightMingpian, parent, false)
            }
            ITEM_TYPE_LEFT_ZIXUN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftZixun, parent, false)
            }
            ITEM_TYPE_RIGHT_ZIXUN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightZixun, parent, false)
            }
            ITEM_TYPE_LEFT_GIFT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftGift, parent, false)
            }
            ITEM_TYPE_RIGHT_GIFT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightGift, parent, false)
            }
            ITEM_TYPE_LEFT_HONGBAO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftHongbao, parent, false)
            }
            ITEM_TYPE_RIGHT_HONGBAO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightHongbao, parent, false)
            }
            ITEM_TYPE_HONGBAO_LINGQU_TIP -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceHongbaoLingquTip, parent, false)
            }
            ITEM_TYPE_LEFT_ZHUANZHANG -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftZhuanzhang, parent, false)
            }
            ITEM_TYPE_RIGHT_ZHUANZHANG -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightZhuanzhang, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightText, parent, false)
            }

        }

        return getViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position is resolved when the tap happens, not at bind time, so the listener still
        // reports the right index after items move.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onItemClickListener(getRealPosition(holder), holder)

            }

        }
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener?.onItemLongClickListener(getRealPosition(holder), holder)
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
        initView(holder, getRealPosition(holder))

    }

    /**
     * Converts the holder's adapter position to an index in list. With a header, adapterPosition 3
     * becomes 2, and the header row itself becomes -1. A holder without a position (NO_POSITION,
     * -1) yields -1, or -2 when there is a header.
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        if (isAddHeader()) {
            return holder.adapterPosition - 1
        } else return holder.adapterPosition
    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        /**
         * This has an empty default, so implementers need only handle plain clicks.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {

        }

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * Counts only the messages in list; no header row is added here.
     */
    override fun getItemCount() = list.size
}
