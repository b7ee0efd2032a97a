/*
 * A grid of picked photos or videos with an optional trailing "+" cell. Tapping "+" asks for
 * storage permission and opens PictureSelector for the slots that remain. Long-press drags an
 * item, and a tap previews it or hands a video to the listener. requestUploadPhoto uploads local
 * paths to OSS and posts a PhotoSelectEvent with all paths joined by commas. mList holds the real
 * items and, when isSelectAll is false, the "+" bean as its last element. initData or setData must
 * run before deleteItem or requestUploadPhoto, because they build the adapter and the lateinit
 * callback.
 */
package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus

/**
 * 相册选择布局
 */

class LayoutPhotoSelect constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    /**
     * Limit on real items, not counting the "+" cell; with 9 and eight items the list is eight
     * beans plus "+", with nine it has no "+".
     */
    var SELECT_LIMIT_NUM = 9
    /**
     * Passed to PictureSelector.forResult and copied into each posted PhotoSelectEvent.
     */
    internal var requestCode = 188
    private lateinit var view: View
    /**
     * Every bean removed through deleteItem is appended here; nothing in this class clears it.
     */
    private lateinit var mListDelete: ArrayList<PhotoListBean>
    private var mAdapter: BaseRecyclerAdapter<PhotoListBean>? = null
    private lateinit var mList: ArrayList<PhotoListBean>
    internal var mClickListener: ClickListener? = null
    var isFromFabu: Boolean = false
    /**
     * mWidth and spanCount are read only when the adapter is first built, so changing them in a
     * later initData or setData does not resize the grid.
     */
    private var mWidth: Int//宽度
    private var spanCount: Int//每行个数
    var isVod: Boolean = false//vod录像
    /**
     * Holds the comma-joined string most recently handed to pushEvent.
     */
    var photo = ""//拼接好的String的图片path
    /**
     * Assigned in initPhotoRecyclerAdapter; every place that flips isSelectAll also calls
     * setSelectAll on it so the two stay in step.
     */
    private lateinit var callback: MyItemTouchHelperCallBack<PhotoListBean>
    private var isDefaultSelectAll: Boolean = false//从外面控制 默认就是已添加完毕 不需要有”+“号
    /**
     * When false, the size arithmetic across this class subtracts one for the "+" bean at the end
     * of mList.
     */
    internal var isSelectAll: Boolean = false//已选满，列表中没有“+”号   要和isDefaultSelectAll区分开（和外面分开）
    internal var isOnlyChakan:Boolean=false
    internal var isShowSelectTipText:Boolean=false
    internal var defaultAddImg = 0//添加图片的资源id

    /**
     * init(mContext) runs before mWidth and spanCount get values, which is legal because it does
     * not read them.
     */
    init {
        init(mContext)
        mWidth = AppUtil.getDisplayW()
        spanCount = 3
        photo = ""
    }


    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so the layout params below apply to this view itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_select, this)
        view.layoutParams = ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )

        mListDelete = ArrayList()
        mList = ArrayList()
    }


    /**
     * Returns the live backing list, so callers see, and can change, the "+" bean too.
     */
    val list: ArrayList<PhotoListBean>
        get() = mList

    /**
     * 获取list中是否包含视频
     */
    fun isSelectVideo(): Boolean {
        // Returns true as soon as one bean has isVideo set; an empty list gives false.
        mList.forEach {
            if (it.isVideo) {
                return true
            }
        }
        return false
    }

    /**
     * True when there is at least one real item, e.g. [photo, "+"] gives 2 - 1 = 1 > 0.
     */
    fun isSelectPhoto(): Boolean {
        if (isSelectAll) {
            return mList.size > 0
        } else {
            return mList.size - 1 > 0
        }
    }


    /**
     * 初始化数据
     * @param mContext BaseActivity Activity
     * @param max Int 最多选择图片张数
     * @param requestCode Int 相册标识
     * @param photo_num_tip_text TextView 以 “1/9”的文本
     * @param mWidth Int 列表总宽度
     * @param spanCount Int 每行个数
     * @param defaultAddImg Int 添加图片的“+”号图标
     * @param fragment BaseFragment? Fragment
     * @param isVod Boolean 是否是视频相册（vod录像）：
     * @param isDefaultSelectAll Boolean true：默认所有ImageView都是可以并且已经存在
     */
    fun initData(
        mContext: BaseActivity,
        max: Int = 9,
        requestCode: Int = 188,
        photo_num_tip_text: TextView? = null,
        mWidth: Int = AppUtil.getDisplayW(),
        spanCount: Int = 4,
        defaultAddImg: Int = R.drawable.default_add_img,
        fragment: BaseFragment? = null,
        isVod: Boolean = false,
        isDefaultSelectAll: Boolean = false,
        isOnlyChakan:Boolean=false,
        isShowSelectTipText:Boolean=false
    ){
        // Resets the list and rebuilds only the "+" cell, so any previously shown items are
        // dropped.
        this.isShowSelectTipText=isShowSelectTipText
        this.isOnlyChakan=isOnlyChakan
        this.isVod = isVod
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        this.SELECT_LIMIT_NUM = max
        mList.clear()
        this.isDefaultSelectAll = isDefaultSelectAll
        this.isSelectAll = isDefaultSelectAll

        // The list was just cleared, so this "+" bean is both the first and the last element.
        if(!isSelectAll&&!isOnlyChakan){//没添加满且可选择，第一个就是加号
            val bean = PhotoListBean()
            bean.isAdd = true
            mList.add(bean)
        }
        // The adapter is built once; later calls only refresh it, keeping the cell sizes from the
        // first call.
        if (mAdapter == null) {
            val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        } else {
            mAdapter?.notifyDataSetChanged()
        }

    }


    /**
     * 实际数据的个数，不含添加的“+”
     */
    fun getCurrentRealImgListSize(): Int {
        // Example: four beans with isSelectAll false means three real items and one "+".
        if (isSelectAll) {
            return mList.size
        } else {
            return mList.size - 1
        }
    }

    // 属性写法（调用处用 currentRealImgListSize）
    val currentRealImgListSize: Int @JvmName("currentRealImgListSizeValue") get() = getCurrentRealImgListSize()

    // 方法写法（调用处用 setVod(...) / setFromFabu(...) / setSELECT_LIMIT_NUM(...) / getPhoto()）
    @JvmName("setVodValue")
    fun setVod(isVod: Boolean) {
        this.isVod = isVod
    }

    @JvmName("setFromFabuValue")
    fun setFromFabu(isFromFabu: Boolean) {
        this.isFromFabu = isFromFabu
    }

    @JvmName("setSelectLimitNumValue")
    fun setSELECT_LIMIT_NUM(num: Int) {
        SELECT_LIMIT_NUM = num
    }

    @JvmName("getPhotoValue")
    fun getPhoto(): String = photo

    /**
     * 设置数据
     * @param mContext BaseActivity Activity
     * @param images ArrayList<PhotoListBean> 数据List
     * @param max Int 最多选择图片张数
     * @param requestCode Int 相册标识
     * @param mWidth Int 列表总宽度
     * @param spanCount Int 每行个数
     * @param defaultAddImg Int 添加图片的“+”号图标
     * @param isVod Boolean 是否是视频相册（vod录像）：
     * @param photo_num_tip_text TextView 以 “1/9”的文本
     * @param fragment BaseFragment? Fragment
     */
    fun setData(
        mContext: BaseActivity,
        images: ArrayList<PhotoListBean>,
        max: Int,
        requestCode: Int,
        mWidth: Int = AppUtil.getDisplayW(),
        spanCount: Int = 4,
        defaultAddImg: Int = R.drawable.default_add_img,
        isVod: Boolean = false,
        photo_num_tip_text: TextView? = null,
        fragment: BaseFragment? = null
    ){
        // Replaces the whole list with images and decides again whether a "+" cell is needed.
        this.isVod = isVod
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        this.SELECT_LIMIT_NUM = max

        // The adapter, and with it callback, must exist before setSelectAll is called below.
        if (mAdapter == null) {
            val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        }
        mList.clear()
        // All images are kept even when there are more than max; the limit only decides whether
        // "+" is appended.
        mList.addAll(images)
        if (isDefaultSelectAll) {//默认添加满了  默认就没有+
            isSelectAll = true
            callback.setSelectAll(isSelectAll)
        } else {
            if (mList.size < SELECT_LIMIT_NUM) {//如果mList的size小于最大可选数 就加+
                isSelectAll = false
                callback.setSelectAll(isSelectAll)
                val bean = PhotoListBean()
                bean.isAdd = true
                mList.add(bean)
            } else {
                isSelectAll = true
                callback.setSelectAll(isSelectAll)
            }
        }


        mAdapter?.notifyDataSetChanged()
    }










    /**
     * Drops every bean, "+" included, without notifying the adapter or changing isSelectAll.
     */
    fun clear(){
        mList.clear()
    }

    /**
     * 此方法不会定义isDefaultSelectAll  不用定义列数 边距等
     * @param images ArrayList<PhotoListBean> 添加的数据List
     * @param photo_num_tip_text TextView?  以 “1/9”的文本
     * @param isNeedId Boolean ：用不用生成id
     * @param fragment BaseFragment? Fragment
     */
    fun setData(
        mContext: BaseActivity,
        images: ArrayList<PhotoListBean>,
        photo_num_tip_text: TextView? = null,
        isNeedId: Boolean=false,
        fragment: BaseFragment? = null
    ) {
        // Appends images to what is already shown instead of replacing it.
        if (mAdapter == null) {
            val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        }
         // The "+" bean is removed first so the new items go before it, and it is re-added below
         // if room remains. Example: limit 9 with six items plus "+" and two appended gives eight
         // items, then "+" again.
         if(!isSelectAll){//如果这个数据适配器没有设置选了全部的图片那么就肯定有个加号 就要删掉 在添加完
            if(mList.size>0&&mList[mList.size-1].isAdd){
                mList.removeAt(mList.size-1)
            }

        }
        images.forEach {item->
            if(isNeedId)item.id=item.hashCode()
            mList.add(item)
        }

        if (isDefaultSelectAll) {//默认添加满了  默认就没有+
            isSelectAll = true
            callback.setSelectAll(isSelectAll)
        } else {
            // In view-only mode no "+" is added and isSelectAll is left as it was.
            if(!isOnlyChakan){
                if (mList.size < SELECT_LIMIT_NUM) {//如果mList的size小于最大可选数 就加+
                    isSelectAll = false
                    callback.setSelectAll(isSelectAll)
                    val bean = PhotoListBean()
                    bean.isAdd = true
                    mList.add(bean)
                } else {
                    isSelectAll = true
                    callback.setSelectAll(isSelectAll)
                }
            }

        }



        mAdapter?.notifyDataSetChanged()
    }


    fun setClickListener(listener: ClickListener) {
        mClickListener = listener
    }

    /**
     * 初始化photoListAdapter
     * @param mContext BaseActivity Activity
     * @param recyclerView RecyclerView recyclerView
     * @param list ArrayList<PhotoListBean> 图片列表
     * @param photo_num_tip_text TextView? 以 “1/9”的文本
     * @param fragment BaseFragment? Fragment
     */
    private fun initPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<PhotoListBean>,
        photo_num_tip_text: TextView?,
        fragment: BaseFragment?
    ): BaseRecyclerAdapter<PhotoListBean> {
        // Stays null until assigned near the end of this method; the long-click handler reads it
        // only when a press happens, by which time it is set.
        var itemTouchHelper: android.support.v7.widget.helper.ItemTouchHelper? = null
        recyclerView.isNestedScrollingEnabled = false
        val startPadding = StringUtil.dp2px(12f)//左内边距
        val margin = StringUtil.dp2px(6f)//边距
        val itemSpacing = StringUtil.dp2px(2f)//图片间距
        // The right padding is itemSpacing less than the left one.
        val endPadding = startPadding - itemSpacing//右内边距
        recyclerView.setPadding(startPadding, 0, endPadding, 0)
        //去掉内边距后的总宽度
        val totalWidth = mWidth - startPadding - endPadding
        //每项宽度
        val srcWidth = totalWidth / spanCount
        var width = srcWidth
        //只有一列时按四列的宽度计算
        if (spanCount == 1) width = totalWidth / 4
        val imgWidth = srcWidth - itemSpacing//图片宽度
        val playerWidth = width - itemSpacing//palyer图片宽度
        val itemWidth = srcWidth + margin

        // The closure receives ref1 itself, so it and the click listener below can reach the
        // adapter once it is stored.
        val ref1 = AtomicReference<BaseRecyclerAdapter<PhotoListBean>?>()
        ref1.set(LayoutPhotoSelectInitPhotoRecyclerAdapterClosure(this, list, photo_num_tip_text,
            srcWidth,
            itemWidth,
            itemSpacing,//图片间距
            margin,//边距
            playerWidth,//palyer图片宽度
            imgWidth,//图片宽度
            ref1,
            R.layout.photo_item_add_photo,
            list))
        val adapter = ref1.get()!!
        // Long press uses the raw position, while a tap maps the holder through getRealPosition
        // before indexing list.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // The "+" cell cannot be dragged.
                if (!bean.isAdd) {//如果不是添加按钮
                    itemTouchHelper!!.startDrag(holder)
                }
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    // Taps that come too quickly after the previous one are ignored.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val  realPosition=ref1.get()!!.getRealPosition(holder)

                    val bean = list[realPosition]
                    if (bean.isAdd) {//如果是点击了添加的
                        photoClick(mContext, fragment)
                    } else if (!isVod && !bean.isVideo) {//imagePick 预览大图
                        val itemView = holder.itemView
                        val imageList: ArrayList<ImageInfo> = ArrayList()
                        // With no "+" bean every item goes to the preview; otherwise the last bean
                        // is skipped. Each ImageInfo takes its view from the tapped cell's
                        // img_photo.
                        if(isSelectAll||isOnlyChakan){
                            list.forEach {
                                imageList.add(
                                    mContext.getImageInfo(
                                        it.photoPath,
                                        itemView.findViewById<ImageView>(R.id.img_photo)
                                    )
                                )
                            }
                        }else{
                            var i = 0
                            list.forEach {
                                // Example: four beans give indices 0, 1 and 2, and index 3, the
                                // "+", is skipped.
                                if (i++ < list.size - 1) {//跳过最后的加号
                                    imageList.add(
                                        mContext.getImageInfo(
                                            it.photoPath,
                                            itemView.findViewById<ImageView>(R.id.img_photo)
                                        )
                                    )
                                }
                            }
                        }



                        // realPosition can be used as the preview start index because the "+"
                        // bean, when present, is last and so never shifts earlier items.
                        mContext.startPreviewImageActivity(imageList, realPosition,false)
                    } else {
                        //player预览视频、截取
                        if (mClickListener != null) {
                            // Videos, or any item when isVod is set, go to the listener with the
                            // cover path and the video path.
                            mClickListener!!.clickOpenVideoAct(bean.photoPath, bean.videoPath)
                        }
                    }
                }
            }
        })
        val layoutManager = GridLayoutManager(mContext, spanCount as Int)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration stops the change animation from cross-fading cells when they are
        // refreshed.
        recyclerView.itemAnimator.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.isLongClick = true
        // The callback shares the same list and adapter that the grid displays.
        callback = MyItemTouchHelperCallBack(
            mContext,
            list,
            adapter
        )
        itemTouchHelper = android.support.v7.widget.helper.ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        return ref1.get()!!
    }

    /**
     * 删除图片，并且将图片加入删除集合
     * @param itemBean PhotoListBean
     * @param pos Int
     * @param photo_num_tip_text TextView?
     */
    internal fun deleteItem(itemBean: PhotoListBean, pos: Int, photo_num_tip_text: TextView?) {
        // The bean is recorded as deleted before it leaves mList.
        mListDelete.add(itemBean)

        mList.removeAt(pos)
        mAdapter?.notifyItemRemoved(pos)
        // Default-full mode never gets a "+" back; it only refreshes fully once the list is empty.
        if (isDefaultSelectAll) {
            if (mList.isEmpty()) {
                mAdapter?.notifyDataSetChanged()
            }
        } else {
            // A full list now has room, so the "+" is appended. Example: limit 9 with nine items,
            // delete one, and the list becomes eight items plus "+".
            if (isSelectAll) {
                isSelectAll = false
                callback.setSelectAll(isSelectAll)
                val bean = PhotoListBean()
                bean.isAdd = true
                mList.add(bean)
                mAdapter?.notifyDataSetChanged()
            }
        }
        // The tip text shows real items over the limit, e.g. "8/9" for the case above.
        if (isSelectAll) {
            photo_num_tip_text?.text = mList.size.toString() + "/" + SELECT_LIMIT_NUM
        } else {
            photo_num_tip_text?.text = (mList.size - 1).toString() + "/" + SELECT_LIMIT_NUM
        }

        // The listener is told after the list and the tip text have been updated.
        mClickListener?.deleteInfo(itemBean)
    }

    /**
     * 点击图标的处理
     */
    fun photoClick(baseActivity: BaseActivity, fragment: BaseFragment?) {
        // Compares the slots left, as in getRealSelectMaxNum, with zero. Example: limit 9, not
        // full, five beans gives 9 - 5 + 1 = 5, so the picker opens.
        if (if (isSelectAll) 0 == SELECT_LIMIT_NUM - mList.size else 0 == SELECT_LIMIT_NUM - mList.size + 1) {//已达最多可选数量
            baseActivity.showToast("最多选择$SELECT_LIMIT_NUM" + "张")
        } else {
            uploadPhoto(baseActivity, fragment)
        }
    }

    /**
     * 添加图片点击事件
     */
    @SuppressLint("InflateParams")
    private fun uploadPhoto(baseActivity: BaseActivity, fragment: BaseFragment?) {
        initPhotoSelector(baseActivity,fragment,isVod)
    }

    /**
     * post抛出事件
     */
    internal fun pushEvent(baseActivity: BaseActivity, photo: String, baseFragment: BaseFragment?) {
        // eventType is the fragment's hashCode when one is given, otherwise the activity's, so the
        // event identifies which host asked for the upload.
        this.photo = photo
        val event = PhotoSelectEvent()
        event.eventType = (baseFragment?.hashCode() ?: baseActivity.hashCode()).toString() + ""
        event.requestCode = requestCode
        event.photo = photo

        EventBus.getDefault().post(event)
    }

    /**
     * 开始上传图片
     */
    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        // The loading dialog is shown before any work, and every success path below updates it.
        LogUtil.show("===Thread:" + Thread.currentThread().name + "======", "picture")
        AppUtil.hideInput(mContext as Activity?)
        mContext.showDialogLoading(true)
        val list: ArrayList<String> = ArrayList()
        val listUpload: ArrayList<String> = ArrayList()
        // Only the "+" bean is left out of list; paths not starting with "http", case-insensitive,
        // are also queued for upload.
        if (isSelectAll) {
            (0 until mList.size).forEach {
                list.add(mList[it].photoPath)
                if (!mList[it].photoPath.startsWith("http", true)) {
                listUpload.add(mList[it].photoPath)
            }
            }
        } else {
            (0..mList.size - 2).forEach {
                list.add(mList[it].photoPath)
                if (!mList[it].photoPath.startsWith("http", true)) {
                listUpload.add(mList[it].photoPath)
            }
            }

        }


        // When nothing is local the joined paths are posted at once, e.g. ["p1", "p2"] becomes
        // "p1,p2".
        if (listUpload.size == 0) {
            if (mListDelete.isNullOrEmpty()) {
                var s = ""
                list.forEach {
                    s = if (s.isNullOrEmpty()) {
                        s + it
                    } else {
                        s + "," + it
                    }
                }
                if (baseFragment != null) {
                    pushEvent(mContext, s, baseFragment)
                } else {
                    pushEvent(mContext, s, baseFragment)
                }
            } else {
                var s = ""
                list.forEach {
                    s = if (s.isNullOrEmpty()) {
                        s + it
                    } else {
                        s + "," + it
                    }
                }
                pushEvent(mContext, s, baseFragment)
            }
        } else {
            // Counts uploads still pending; the event is posted only when it reaches zero.
            val waitFiles = AtomicReference<Int?>()
            waitFiles.set(listUpload.size)

            (0 until listUpload.size).forEach {
                val dir: String
                val ossCallback: OSSUploadProgressCallback
                // Video uploads go to DIR_VOD with progress shown in the dialog; images use the
                // closure class with the same counter, list and host.
                if (isVod) {
                    dir = Constant.DIR_VOD
                    ossCallback = object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            mContext.showDialogLoading(true, true, true, current)
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            waitFiles.set(waitFiles.get()!! - 1)
                            // The local path is replaced in place by the name returned from the
                            // upload, so the order of the joined string follows the grid. Example:
                            // [remote1, local2] becomes [remote1, name2].
                            if (list.contains(filePath)) list[list.indexOf(filePath)] = fileName
                            if (waitFiles.get() == 0) {
                                var s = ""
                                list.forEach {
                                    s = if (s.isNullOrEmpty()) {
                                        s + it
                                    } else {
                                        s + "," + it
                                    }
                                }
                                LogUtil.show("--------------$s", "picture")
                                mContext.showDialogLoading(true, true, false)
                                pushEvent(mContext, s, baseFragment)
                            }
                        }

                        // A failed upload does not decrement waitFiles, so no event is posted for
                        // that batch; the toast and the dismissed dialog are the only result.
                        override fun onFail() {
                            mContext.showToast(mContext.getString(R.string.shangchuanshipin_fail))
                            mContext.showDialogLoading(false)
                        }
                    }
                } else {
                    dir = Constant.DIR_IMG
                    //普通图片上传回调
                    ossCallback = LayoutPhotoSelectRequestUploadPhotoClosure4(
                        this,
                        waitFiles,
                        list,
                        mContext,
                        baseFragment
                    )
                }
                // Every upload starts inside this loop; the callbacks can finish in any order
                // because the counter and the in-place replacement do not depend on order.
                OSSUploadUtil.uploadOss(mContext, listUpload[it], dir, ossCallback)
            }
        }
    }


    /**
     * Slots still free. Example: limit 9 with three items plus "+" gives 9 - 4 + 1 = 6.
     */
    private fun getRealSelectMaxNum(): Int {
        if (isSelectAll) {
            return SELECT_LIMIT_NUM - mList.size
        } else {
            return SELECT_LIMIT_NUM - mList.size + 1
        }
    }

    interface DeleteConfirmListener {//删除选择视频的时候确认删除监听
        fun deleteConfirm()//只有调用这个方法才删除
    }

    interface ClickListener {
        fun clickDeleteNeedDialog(deleteListener: DeleteConfirmListener)//删除  做是否确认删除的操作

        /**
         * A default empty body makes this callback optional for implementers.
         */
        fun deleteInfo(item: PhotoListBean) {}

        fun clickOpenVideoAct(photo: String, url: String)

    }

    //权限申请
    private fun initPhotoSelector(mContext: BaseActivity,fragment: BaseFragment?,  isVod: Boolean) {
        // The picker opens only from grantPermission, after both storage permissions are granted.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {//同意权限
                // isFromFabu forces image mode even when isVod is set.
                var picMode =  if (!isVod) PictureMimeType.ofImage() else PictureMimeType.ofVideo()
                if (isFromFabu) {
                    picMode = PictureMimeType.ofImage()
                }
               // When a fragment is given the selector is created from it, so the result goes to
               // the fragment rather than the activity.
               var selector = if (fragment != null) PictureSelector.create(fragment) else PictureSelector.create(
                    mContext
                )
                // maxSelectNum and selectionMode both use the free slots; with one slot left the
                // picker runs in single mode (1), otherwise in multiple mode (2).
                selector.openGallery(picMode)
                    .maxSelectNum(getRealSelectMaxNum())// 最大图片选择数量
                    .theme(R.style.picture_QQ_style)// 主题
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .imageSpanCount(3)
                    .selectionMode(if (getRealSelectMaxNum() == 1) 1 else 2)//单选 or 多选
                    .isCamera(false)// 是否显示拍照按钮
                    .isGif(true)// 是否显示gif图片
                    .isLimitVideo(isFromFabu)//限制视频
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            // Both denial callbacks show the same permission dialog.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    }

}
