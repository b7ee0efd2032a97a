/*
 * Shows the signed-in user's profile page and routes its entries to other screens, refreshing the
 * profile from the server whenever it may have changed. Building the views is deferred until the
 * fragment is visible to the user: onCreateView or setUserVisibleHint calls initRootLayout, and
 * isInitRoot then gates every later reload. Reloads all go through requestData, which asks
 * requestUserInfo for the current user's info with this fragment as the BaseView. The reply comes
 * back in getUserInfo, which caches it in mineInfo and fills the views in initViewData. A reload
 * is triggered by pull-to-refresh, becoming visible again, any resume after the first, or a
 * matching UpdateUserInfoEvent.
 */
package weltevik.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.chat.ChatTabActivity
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.publish.FabuChangshangInfoActivity
import weltevik.hzy.app.qrcode.QRCodeActivity

/**
 * 个人中心
 */
class MineFragment : BaseFragment() {

    /**
     * Filled from the "entryType" argument that newInstance puts in the bundle, and stays 0 when
     * the fragment has no arguments.
     */
    private var entryType = 0
    /**
     * Cleared by the first onResume that runs once the root layout exists, so only later resumes
     * call requestData.
     */
    private var isFirstResume = true
    /**
     * Holds the data of the last successful getUserInfo reply, and becomes null if that reply had
     * no data; the QR code entry reads it.
     */
    private var mineInfo: PersonInfoBean? = null


    /**
     * 返回空白布局
     */
    override fun getEmptyLayout(): View {
        // Uses mView!!, so it throws if it is called before the view has been created.
        return mView!!.findViewById(R.id.root_layout) as LinearLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt gives 0 when the bundle has no "entryType" key.
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Builds the root now only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it later, the first time the fragment becomes visible.
        super.onCreateView(inflater, container, savedInstanceState)
        // 可见时才初始化根布局
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 如果view没有初始化，直接返回
        if (!isInitView) {
            return
        }
        // 是否可见
        if (isUserVisible) {
            // On the first time the fragment is shown, this builds the root layout; every later
            // time it is shown, it reloads the profile instead.
            if (!isInitRoot) {
                initRootLayout()
            } else {
                // 懒加载
                requestData()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // 是否绘制完成
        if (!isInitRoot) {
            return
        }
        // Only events whose eventType equals the UpdateUserInfoActivity class name cause a reload;
        // any other UpdateUserInfoEvent is ignored.
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }


    /**
     * 初始化所有控件
     */
    override fun initView(mView: View) {

        //view_temp_mine
        val view_temp_mine = mView.findViewById(R.id.view_temp_mine) as View
        // Sets a top margin equal to the status bar height, which keeps the content below the
        // status bar.
        viewSetLayoutParamsMarginLinear(view_temp_mine, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // 下拉刷新
        val srl = mView.findViewById(R.id.srl) as SmartRefreshLayout
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Reloads the profile; getUserInfo then passes srl to the common success or error
                // handler.
                requestData()
            }
        })

        //name_text
        val name_text = mView.findViewById(R.id.name_text) as TextViewApp
        name_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Every listener here checks isFastClick first, so a quick second tap does not
                // open a second screen.
                if (AppUtil.isFastClick()) {
                    return
                }
                // The name, the phone number and the avatar all open the same screen for editing
                // the user's info.
                UpdateUserInfoActivity.newInstance(mContext!!)
            }
        })

        //phone_text
        val phone_text = mView.findViewById(R.id.phone_text) as TextViewApp
        phone_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UpdateUserInfoActivity.newInstance(mContext!!)
            }
        })

        //header_view_layout_mine
        val header_view_layout_mine = mView.findViewById(R.id.header_view_layout_mine) as HeaderWithViewLayout
        header_view_layout_mine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UpdateUserInfoActivity.newInstance(mContext!!)
            }
        })

        //意见反馈
        val yijianfankui = mView.findViewById(R.id.yijianfankui) as TextViewApp
        yijianfankui.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                YijianfankuiActivity.newInstance(mContext!!)
            }
        })

        //邀请好友
        val yaoqinghaoyou = mView.findViewById(R.id.yaoqinghaoyou) as TextViewApp
        yaoqinghaoyou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The share dialog is created with 0 and null and attached to the child fragment
                // manager.
                var mAppShareDialogFragment = AppShareDialogFragment.newInstance(0, null)
                mAppShareDialogFragment.show(childFragmentManager, AppShareDialogFragment::class.java.name)
            }
        })

        //shoucang_tip_img
        val shoucang_tip_img = mView.findViewById(R.id.shoucang_tip_img) as ImageView
        shoucang_tip_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                WodeShouchangActivity.newInstance(mContext!!)
            }
        })

        //kefu_tip_img
        val kefu_tip_img = mView.findViewById(R.id.kefu_tip_img) as ImageView
        // These two listeners are built from classes outside this file that are given this
        // fragment; their behaviour is not defined here.
        kefu_tip_img.setOnClickListener(MineFragmentInitViewInlinedWithLambda8(this@MineFragment))

        //kefudianhua
        val kefudianhua = mView.findViewById(R.id.kefudianhua) as TextViewApp
        kefudianhua.setOnClickListener(MineFragmentInitViewInlinedWithLambda9(this@MineFragment))

        //我的厂商-已有厂商
        val changshang_info_layout = mView.findViewById(R.id.changshang_info_layout) as LinearLayout
        changshang_info_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Both manufacturer rows open the same screen with the same arguments;
                // initViewData shows at most one of them.
                FabuChangshangInfoActivity.newInstance(mContext!!, 0, "我的厂商")
            }
        })

        //我的厂商-无厂商
        val changshang_info_ws_layout = mView.findViewById(R.id.changshang_info_ws_layout) as LinearLayout
        changshang_info_ws_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                FabuChangshangInfoActivity.newInstance(mContext!!, 0, "我的厂商")
            }
        })

        //wodefabu
        val wodefabu = mView.findViewById(R.id.wodefabu) as TextViewApp
        wodefabu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                WodefabuActivity.newInstance(mContext!!)
            }
        })

        //setting_text
        val setting_text = mView.findViewById(R.id.setting_text) as TextViewApp
        setting_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                SettingActivity.newInstance(mContext!!)
            }
        })

        //我的二维码
        (mView.findViewById(R.id.erweima_text) as TextViewApp).setOnClickListener {
            // If no profile has loaded yet, mineInfo is null, so the QR screen gets the user id
            // with an empty nickname and icon.
            if (!AppUtil.isFastClick()) QRCodeActivity.newInstance(mContext!!, getUserId(mContext!!), mineInfo?.nickname ?: "", mineInfo?.headIcon ?: "")
        }
        //我的消息：会话列表
        (mView.findViewById(R.id.wodexiaoxi) as TextViewApp).setOnClickListener { if (!AppUtil.isFastClick()) ChatTabActivity.newInstance(mContext!!) }

    }


    override fun initData() {
        // The first load of the profile; the refreshes that follow come from resume, visibility,
        // pull-to-refresh and events.
        requestData()
    }


    override fun onResume() {
        super.onResume()
        // 是否绘制完成
        if (!isInitRoot) {
            return
        }
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }


    private fun requestData() {
        // Passes this fragment as the BaseView, and the reply is delivered to the getUserInfo
        // override below.
        requestUserInfo(mContext!!, (this as BaseView), getUserId(mContext!!))
    }

    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        // The refresh layout is looked up again here because initView keeps no reference to it.
        val srl = this@MineFragment.mView!!.findViewById(R.id.srl) as SmartRefreshLayout

        // A non-null response counts as success; a null response goes to the error handler
        // together with errorInfo.
        if (null != t) {
            // 数据加载完毕后的系列操作
            BaseRequestUtil.nextInfoCommon(mContext!!, this@MineFragment, srl, 1)

            val personInfoBean = t.data
            mineInfo = personInfoBean
            // When the response carries null data, the views keep what they last showed, while
            // mineInfo becomes null.
            if (null != personInfoBean) {
                initViewData(personInfoBean)
            }

        } else {
            // 错误信息
            BaseRequestUtil.errorInfoCommon(mContext!!, this@MineFragment, errorInfo, srl, 1)
        }

    }


    /**
     * 加载数据到界面
     * @param info
     */
    private fun initViewData(info: PersonInfoBean) {


        //header_view_layout_mine
        val header_view_layout_mine = this.mView!!.findViewById(R.id.header_view_layout_mine) as HeaderWithViewLayout
        header_view_layout_mine.setHeadIcon(info.headIcon)

        //name_text
        val name_text = this.mView!!.findViewById(R.id.name_text) as TextViewApp
        name_text.text = info.nickname

        //phone_text
        val phone_text = this.mView!!.findViewById(R.id.phone_text) as TextViewApp
        phone_text.text = info.account

        //renzheng_tip_text
        val renzheng_tip_text = this.mView!!.findViewById(R.id.renzheng_tip_text) as TextViewApp
        // The badge is visible when either the enterprise status or the engineer status equals 1.
        renzheng_tip_text.visibility = (if (info.enterpriseInfo.status == 1 || info.engineerInfo.status == 1) View.VISIBLE else View.GONE)
        //renzheng_tip_text
        val renzheng_tip_text2 = this.mView!!.findViewById(R.id.renzheng_tip_text) as TextViewApp
        // Enterprise status 1 gives the blue icon whatever the engineer status is; enterprise 2
        // with engineer 1 gives the yellow icon; otherwise 0, which means no left drawable. The
        // right drawable is always rz_xq.
        var drawableLeft = if (info.enterpriseInfo.status == 1) R.drawable.rz_blue_v else (if (info.engineerInfo.status == 1) R.drawable.rz_yellow_v else 0)
        renzheng_tip_text2.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,
                0, R.drawable.rz_xq, 0)

        val vip_tip_img = this.mView!!.findViewById(R.id.vip_tip_img) as ImageView
        // Copies the badge's visibility, so this line must come after the badge's visibility is
        // set above.
        vip_tip_img.visibility = (this.mView!!.findViewById(R.id.renzheng_tip_text) as TextViewApp).visibility

        (this.mView!!.findViewById(R.id.renzheng_tip_text) as TextViewApp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The badge opens RenzhengTempActivity with the argument 1.
                RenzhengTempActivity.newInstance(mContext!!, 1)
            }
        })

        //厂商信息
        val changshang_info_layout = mView!!.findViewById<LinearLayout>(R.id.changshang_info_layout)
        // Enterprise status 1 with manufacturer id 5 shows this row and hides the one below; with
        // id 0 the one below is shown instead; any other enterprise status hides both.
        changshang_info_layout.visibility = (if (info.enterpriseInfo.status == 1 && info.manufactureInfo.id != 0) View.VISIBLE else View.GONE)
        val changshang_view_temp = mView!!.findViewById<View>(R.id.changshang_view_temp)
        // Copies the visibility of the row just set, so this spacer appears and disappears along
        // with it.
        changshang_view_temp.visibility = mView!!.findViewById<LinearLayout>(R.id.changshang_info_layout).visibility

        val changshang_info_ws_layout = mView!!.findViewById<LinearLayout>(R.id.changshang_info_ws_layout)
        changshang_info_ws_layout.visibility = (if (info.enterpriseInfo.status == 1 && info.manufactureInfo.id == 0)
            View.VISIBLE
        else
            View.GONE)

    //changjia_img
    val changjia_img = mView!!.findViewById<ImageView>(R.id.changjia_img)
    // The logo and the two texts below are filled in even when both manufacturer rows are hidden.
    setImageURLRound(changjia_img, info.enterpriseInfo.logo)

    //pinpai_name_text
    val pinpai_name_text = mView!!.findViewById<TextViewApp>(R.id.pinpai_name_text)
    // Puts the "Brand:" label in front of the brand name.
    pinpai_name_text.text = "品牌：" + info.enterpriseInfo.brandName

    //changjia_name_text
    val changjia_name_text = mView!!.findViewById<TextViewApp>(R.id.changjia_name_text)
    // Puts the "Manufacturer:" label in front of the enterprise name.
    changjia_name_text.text = "厂家：" + info.enterpriseInfo.name
}


companion object {
    /**
     * Stores entryType under the key that onCreate reads; it defaults to 0.
     */
    fun newInstance(entryType: Int = 0): MineFragment {
        var fragment = MineFragment()
        var bundle = Bundle()
        bundle.putInt("entryType", entryType)
        fragment.arguments = bundle
        return fragment
    }
}
}
