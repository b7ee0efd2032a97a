/*
 * Shows the introduction page for one manufacturer: logo, brand, maker name, website and intro
 * text, with a share button in the header. Callers use newInstance, which passes the DataInfoBean
 * as a sticky EventBus event and the title and objectId as intent extras. eventInfo stores the
 * event's info and onStart clears all sticky events. initView fills the views only if info has
 * arrived by then; otherwise only the header is set, and sharing passes null.
 */
package weltevik.hzy.app.boliyuns

import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.boli_activity_shebei_jieshao.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.common.WebViewActivity

class BoliyunsJieshaoActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.boli_activity_shebei_jieshao

    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object {
        fun newInstance(
            mContext: BaseActivity,
            objectId: Int,
            title:String="介绍",
            info:DataInfoBean?=null
        ) {
            // With a null info no event is posted, so the page opens without data unless another
            // sticky ChangshangInfoEvent is still stored.
            if(info!=null) {
                EventBusUtil.postSticky(ChangshangInfoEvent().apply {
                    this.info = info
                })
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    BoliyunsJieshaoActivity::class.java
                ).putExtra("objectId", objectId).putExtra("title",title)
            )
        }
    }

    private var objectId = 0
    private var title=""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so title and objectId already hold the caller's
        // values when the base class's setup runs.
        title=intent.getStringExtra("title")
        objectId=intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)

    }

    internal var info:DataInfoBean?=null
    /**
     * Because the subscription is sticky, this receives the event from newInstance even though it
     * was posted before the activity existed, as long as the event is still stored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChangshangInfoEvent) {
        info=event.info
    }

    class ChangshangInfoEvent{
        var info:DataInfoBean?=null
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not just ChangshangInfoEvent, after super.onStart, so a later
        // page does not receive this page's info.
        EventBusUtil.removeAllSticky()
    }

    override fun onResume() {
        super.onResume()

    }
    override fun initView() {
        layout_header.setTitle(title)
        layout_header.moreImg.visibility=View.VISIBLE
        layout_header.moreImg.setImageResource(R.drawable.fx_d_1)
        layout_header.moreImg.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())
                    return
                // info is still null here if no event arrived, and it is passed to the dialog
                // unchanged.
                AppShareDialogFragment.newInstance(2,info).show(
                    supportFragmentManager,
                    AppShareDialogFragment::class.java.name)
            }
        })
        initData()
        info?.let{
            initViewData(it)
        }
    }

    private fun initViewData(info: DataInfoBean) {
        setImageURLRound(img_boli, info.enterpriseInfo.logo)
        pinpai_boli.text="品牌："+info.enterpriseInfo.brandName
        changjia_boli.text="厂家："+info.enterpriseInfo.name
        // The list row uses this view for the address, but this page shows the enterprise website
        // in it.
        wangzhi_boli.text=info.enterpriseInfo.website
        jieshao_text.text=info.intro
        wangzhi_boli.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())
                    return
                // Taps do nothing when the website is null or empty; otherwise the site opens in
                // WebViewActivity with an empty title.
                if (!info.enterpriseInfo.website.isNullOrEmpty()) {
                    WebViewActivity.newInstance(mContext,info.enterpriseInfo.website,"")
                }
            }
        })
    }

    private fun initData() {
    }

}
