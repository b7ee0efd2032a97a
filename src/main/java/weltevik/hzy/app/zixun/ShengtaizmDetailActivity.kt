/*
 * Shows the detail page for one item whose id and title arrive as Intent extras: the header takes
 * the title, and the item is fetched by id on the first load, on pull-to-refresh and on retry. A
 * successful response fills in the title text, the HTML-rendered content and a grid of photos
 * whose column count and cell size depend on how many photos there are. Tapping a photo opens a
 * preview of the whole list at that index. Extras must be read before super.onCreate, and the
 * fetch starts from initView.
 */
package weltevik.hzy.app.zixun

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.zixun_activity_shengtaizm_detail.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.publish.html.HtmlUtil

class ShengtaizmDetailActivity : AppBaseActivity() {
    private var objectId: Int = 0
    private var title: String = ""

    override fun getEmptyLayout(): View {
        return root_layout!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // If the extra is missing, the current value, 0, is kept as the id.
        objectId = intent.getIntExtra("objectId", objectId)

        // Both fields are set before super.onCreate runs, so they are ready when the base class
        // builds the view.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)

        // Links the refresh layout to the nested scroll view; the srl passed to the response
        // helpers below is this same layout.
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, false, false)

        srl.setOnRefreshListener { //刷新
            requestData()
        }

        initData()
    }

    private fun initData() {
        // The empty-state loading view is shown only on the first load and on retry;
        // pull-to-refresh calls requestData directly.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    private fun requestData(){
        // Fetches the item by objectId; on success the shared helper gets the refresh layout
        // before the UI is filled, and a null data field leaves the page unchanged.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yunyingyongInfo(objectId),mContext,this,object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ShengtaizmDetailActivity,srl)

                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ShengtaizmDetailActivity, errorInfo,srl)
            }
        })
    }

    private fun initViewData(info: DataInfoBean){
        //主营图片
        val photoList = AppUtil.getPhotoRealList(info.photo)
        initMainPhotoRecyclerAdapter(recycler_view_zhuying,photoList)

        title_text.text = info.title
        // Null or empty content becomes "" before HtmlUtil renders it, and what HtmlUtil returns
        // becomes the TextView text.
        content_text.text = info.content.let { if (it.isNullOrEmpty()) "" else it }.let { HtmlUtil.setTextLinkOpenByWebView(mContext,it,content_text) }
    }

    /**
     * @param mainRecycler      列表容器
     * @param photoList         图片列表
     * @param screenWidth       可用宽度
     * @param horizontalPadding 水平边距
     * @param radius            图片圆角
     * @return 图片列表适配器
     * @Introduce 初始化图片列表适配器
     */
    private fun initMainPhotoRecyclerAdapter(mainRecycler: RecyclerView,
                                             photoList: ArrayList<String>,
                                             outInfo: DataInfoBean? = null,
                                             screenWidth: Int = AppUtil.displayW,
                                             horizontalPadding: Int = AppUtil.dp2px(10f),
                                             radius: Int = StringUtil.dp2px(6f),
                                             returnType: Int = 3): BaseRecyclerAdapter<String> {
        //禁止滑动
        mainRecycler.isNestedScrollingEnabled = false
        // The padding is applied to the list itself and subtracted from both sides of the item
        // width below, so the columns fill the padded width exactly; clipToPadding false lets
        // items draw into the padding.
        mainRecycler.clipToPadding = false
        mainRecycler.setPadding(horizontalPadding,0,horizontalPadding,0)

        //宽度  根据图片数量切分
        var itemWidth = 0
        var itemHeight = 0
        var columnCount = 0
        // With screenWidth 1080 and horizontalPadding 30 the usable width is 1020: one photo gives
        // one column of 1020 by 612, two or four photos give two square cells of 510, and any
        // other count, including zero or three, gives three square cells of 340.
        when (photoList.size) {
            1 -> {
                columnCount = 1
                itemWidth = (screenWidth - horizontalPadding * 2).div(columnCount)
                itemHeight = (itemWidth * 0.6f).toInt()
            }
            2,4 -> {
                columnCount = 2
                itemWidth = (screenWidth - horizontalPadding * 2).div(columnCount)
                itemHeight = itemWidth
            }
            else -> {
                columnCount = 3
                itemWidth = (screenWidth - horizontalPadding * 2).div(columnCount)
                itemHeight = itemWidth
            }
        }

        val photoRecyclerAdapter = object : BaseRecyclerAdapter<String>(
            R.layout.common_item_photo_list,
            photoList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return


                val itemView = holder.itemView

                // Binds from the captured photoList, which is the same list the adapter was given,
                // so positions match.
                val s = photoList[position]


                //设置宽高
                itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth,itemHeight)

                itemView.findViewById<ImageView>(R.id.image).setImageURLRound(s,radius,true)

                // The video tip icon is always hidden, since these items are plain photos.
                itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE

                itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        // Taps that come too soon after the previous one are ignored.
                        if (AppUtil.isFastClick()) return

                        val infoList = ArrayList<Any>()
                        photoList.forEach {
                            // Every preview entry is built from this item's image view, and the
                            // preview opens at the tapped position.
                            infoList.add(mContext.getImageInfo(it,itemView.findViewById(R.id.image)))
                        }
                        //预览图
                        mContext.startPreviewImageActivity(infoList,position,false)
                    }
                })
            }
        }

        //图片列表
        val gridLayoutManager = GridLayoutManager(mContext, columnCount)
        //设置水平  还是 垂直
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        //刷新动画
        (mainRecycler.itemAnimator!!).changeDuration = 0
        mainRecycler.layoutManager = gridLayoutManager
        mainRecycler.adapter = photoRecyclerAdapter


        return photoRecyclerAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.zixun_activity_shengtaizm_detail
    }

    companion object {
        /**
         * Puts both extras that onCreate reads; the title falls back to a default string when the
         * caller gives none.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, title: String = "详情") {
            mContext.startActivity(Intent(mContext, ShengtaizmDetailActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("title", title))
        }
    }
}
