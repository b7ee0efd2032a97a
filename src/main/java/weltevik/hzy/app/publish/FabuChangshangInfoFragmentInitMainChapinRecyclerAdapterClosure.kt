/*
 * Recycler adapter for the editable product list on the publish screen. Each bound row wires its
 * name and description edit fields to TitleTextWatcher and DescriptionTextWatcher, its delete
 * button to DeleteClickListener and its photo grid to PhotoSelectClickListener, and these write
 * into the row's ChanpinInfo. Those helpers reach back through this adapter for mListInfo, the
 * mAdapter reference and the host fragment, so these three are state shared with them.
 */
package weltevik.hzy.app.publish

import android.support.v7.widget.RecyclerView
import android.text.TextWatcher
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import hzy.app.networklibrary.view.TextViewApp

import java.util.concurrent.atomic.AtomicReference

import weltevik.hzy.app.R

class FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure(internal val fragment: FabuChangshangInfoFragment,
                     internal val mListInfo: ArrayList<ChanpinInfo>,
                     internal val mAdapter: AtomicReference<BaseRecyclerAdapter<ChanpinInfo>?>,
                     layoutId: Int, items: List<ChanpinInfo>) : BaseRecyclerAdapter<ChanpinInfo>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView

            val info = list[position]

            // Rows are recycled, so the watcher from an earlier binding is taken from the tag and
            // removed first; otherwise setContentStr below would fire it and overwrite the
            // previous product's fields, and watchers would pile up on the view.
            if (itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinmingcheng).contentEdit.tag is TextWatcher) {
                itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinmingcheng).contentEdit.removeTextChangedListener(itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinmingcheng).contentEdit.tag as TextWatcher)
            }
            if (itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinjieshao).contentEdit.tag is TextWatcher) {
                itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinjieshao).contentEdit.removeTextChangedListener(itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinjieshao).contentEdit.tag as TextWatcher)
            }

            // The text is set before the new watcher is attached, so filling the field does not
            // echo back into info.
            itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinmingcheng).setContentStr(info.title)
            val titleTextWatcher = TitleTextWatcher(this, info, position)
            itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinmingcheng).contentEdit.addTextChangedListener(titleTextWatcher)
            itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinmingcheng).contentEdit.tag = titleTextWatcher


            // The first row never shows a delete button, so the product at position 0 can't be
            // removed here.
            itemView.findViewById<TextViewApp>(R.id.delete_chanpin).visibility = if (position == 0) View.GONE else View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.delete_chanpin).setOnClickListener(DeleteClickListener(this, info, position))
            // The grid width is the display width less twice dp2px(12f); if that gives 36, a
            // 1080px display yields 1080 - 72 = 1008.
            itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chanpin).initData(fragment.mContext, 4, 60 + position, null, AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2, 4, R.drawable.default_add_img, fragment)
            itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chanpin).setClickListener(PhotoSelectClickListener(this, info, position))
            // info.photo holds the paths as one string, which PhotoSelectClickListener writes back
            // comma-joined; each path becomes a PhotoListBean for the grid.
            val photos = AppUtil.getPhotoRealList(info.photo)
            val photoData: ArrayList<PhotoListBean> = ArrayList()
            for (photo in photos) {
                val bean = PhotoListBean()
                bean.photoPath = photo
                photoData.add(bean)
            }
            itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chanpin).setData(fragment.mContext, photoData,null,false,fragment)



            itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinjieshao).setContentStr(info.description)
            val descriptionTextWatcher = DescriptionTextWatcher(this, info, position)
            itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinjieshao).contentEdit.addTextChangedListener(descriptionTextWatcher)
            itemView.findViewById<LayoutTextWithContentVertical>(R.id.chanpinjieshao).contentEdit.tag = descriptionTextWatcher
        }
    }
}
