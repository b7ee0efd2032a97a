/*
 * Binds each photo-select grid cell from mList, which holds picked photos or videos and possibly
 * an "add" tile, and refreshes the selected-count label on every bind. Each cell is sized to the
 * given limits and then set up either as the add tile or as a media thumbnail. The delete button
 * reads the shared adapter from the AtomicReference when clicked, so that reference must be filled
 * before any delete tap. Deletion is handed to LayoutPhotoSelect.deleteItem, with a confirmation
 * dialog in some cases.
 */
package hzy.app.networklibrary.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import java.util.concurrent.atomic.AtomicReference

/*选择图片适配器*/
class LayoutPhotoSelectInitPhotoRecyclerAdapterClosure(
        private val main: LayoutPhotoSelect,
        private val mList: ArrayList<*>,
        private val mPhotoNumTipTextView: TextView?,
        private val maxWidth: Int,
        private val maxHeight: Int,
        private val spacePadding: Int,
        private val bottomPadding: Int,
        private val maxAddItemWidth: Int,
        private val maxItemWidth: Int,
        private val mAdapter: AtomicReference<BaseRecyclerAdapter<PhotoListBean>?>,
        itemLayout: Int,
        list: MutableList<PhotoListBean>
) : BaseRecyclerAdapter<PhotoListBean>(itemLayout, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * The position argument indexes mList directly, so it must be in range for mList and not only
     * for the list given to the superclass.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = mList[position] as PhotoListBean
            val itemView = holder.itemView
            // When isSelectAll is set, every entry counts toward the label. Otherwise one entry is
            // left out for the add tile. For example, four entries with a limit of 9 give "3/9".
            if (main.isSelectAll) {
                mPhotoNumTipTextView?.text = "${mList.size}/${main.SELECT_LIMIT_NUM}"
            } else {
                mPhotoNumTipTextView?.text = "${mList.size - 1}/${main.SELECT_LIMIT_NUM}"
            }


            itemView.findViewById<FrameLayout>(R.id.img_layout).viewSetLayoutParamsWh(maxWidth,maxHeight)
            itemView.findViewById<FrameLayout>(R.id.img_layout).setPadding(0, 0, spacePadding, bottomPadding)

            // Views are recycled, so each branch resets the image, background and badges that the
            // other branch may have set.
            if (bean.isAdd) {
                itemView.findViewById<ImageView>(R.id.img_photo).viewSetLayoutParamsWh(maxAddItemWidth,maxAddItemWidth)
                itemView.findViewById<ImageView>(R.id.img_photo).setImageBitmap(null)
                itemView.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(main.defaultAddImg)
                itemView.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.img_photo).viewSetLayoutParamsWh(maxItemWidth,maxItemWidth)

                // Clears the add-tile background and the old drawable so a recycled add cell does
                // not show through the thumbnail.
                itemView.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(0)
                itemView.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                // An in-memory bitmap takes priority over the file path; both are drawn with 6dp
                // rounded corners.
                if (bean.bitmap != null) {
                    itemView.findViewById<ImageView>(R.id.img_photo).setImageURLRound(bean.bitmap, StringUtil.dp2px(6f), false)
                } else
                   itemView.findViewById<ImageView>(R.id.img_photo).setImageURLRound(bean.photoPath, StringUtil.dp2px(6f), true,maxItemWidth,maxItemWidth)

                // Deletion is hidden only when isOnlyChakan is set.
                itemView.findViewById<ImageView>(R.id.img_delete).visibility = if (main.isOnlyChakan) View.GONE else View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.select_photo_tip_text).visibility = if (main.isShowSelectTipText) View.VISIBLE else View.GONE
                if (bean.isVideo)
                    itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.VISIBLE
                else
                    itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
            }
            itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val adapter = mAdapter.get()
                        ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
                // The index is resolved from the holder at click time, not from the bound
                // position, because earlier deletions may have shifted items since binding.
                val pos = adapter.getRealPosition(holder)
                val itemBean = mList[pos] as PhotoListBean
                // Only beans with a nonzero id go through the listener's confirmation dialog, and
                // only if a listener is set; all others are deleted at once.
                if (itemBean.id != 0 && main.mClickListener != null)
                    main.mClickListener?.clickDeleteNeedDialog(object : LayoutPhotoSelect.DeleteConfirmListener {
                        override fun deleteConfirm() {
                            main.deleteItem(itemBean, pos, mPhotoNumTipTextView)
                        }
                    })
                else
                    main.deleteItem(itemBean, pos, mPhotoNumTipTextView)
            }
        }
    }
}
