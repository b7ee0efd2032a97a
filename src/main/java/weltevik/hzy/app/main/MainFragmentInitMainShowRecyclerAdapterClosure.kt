/*
 * Binds each home-page showcase item. The item's root layout gets a fixed width and wrap-content
 * height, and its image gets full width and a fixed height. The image shows the item's first photo
 * with rounded corners, or a placeholder when there is none. The width and height come in through
 * the constructor, so every item shares them.
 */
package weltevik.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import weltevik.hzy.app.R

/** 首页 - 展示 适配器 */
class MainFragmentInitMainShowRecyclerAdapterClosure(private val infoList: ArrayList<DataInfoBean>, private val itemWidth: Int, private val imgHeight: Int, layoutId: Int, dataList: MutableList<DataInfoBean>) :
	BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {
	
	override fun getViewHolder(view: View): RecyclerView.ViewHolder {
		return MainViewHolder(view)
	}
	
	override fun initView(mHolder: RecyclerView.ViewHolder, mPosition: Int) {
		// Any holder other than a MainViewHolder gets nothing bound.
		if (mHolder !is MainViewHolder) return
		
		//  设置参数和引用
		val itemView = mHolder.itemView
		// The bean comes from infoList, not from the list handed to the base adapter, so infoList
		// must have an entry at every position that is bound.
		val bean = infoList[mPosition]
		
		//布局
		itemView.findViewById<LinearLayout>(R.id.show_root_layout).viewSetLayoutParamsWh(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
		
		//图片大小
		itemView.findViewById<ImageView>(R.id.show_img).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight)
		
		//图片，无图时显示占位图
		val photoList: ArrayList<String> = AppUtil.getPhotoRealList(bean.photo)
		if (photoList.isNotEmpty()) {
			itemView.findViewById<ImageView>(R.id.show_img).setImageURLRound(photoList[0])
		} else {
			itemView.findViewById<ImageView>(R.id.show_img).setImageURLRound(R.drawable.default_placeholder)
		}
	}
	
}
