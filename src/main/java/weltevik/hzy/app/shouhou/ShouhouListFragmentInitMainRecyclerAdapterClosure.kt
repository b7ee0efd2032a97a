/*
 * Binds each DataInfoBean in the adapter's list to one row of a service listing, choosing labels,
 * badge, status image and banner by the owning fragment's entryType. Every bind reads flags from
 * the fragment (isSearchTemp, entryType, isFromMine, isFromCollect), so they must be set before
 * rows are bound. initView first resets the shared views to defaults, then lets the entryType
 * branch override them, then toggles the payment layouts, and last hides the banner for mine or
 * collect lists. Taps on the phone number and on the payment tip go to listener objects built from
 * this adapter, the row's bean and its position.
 */
package weltevik.hzy.app.shouhou

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

/**
 * Row adapter whose look depends on the fragment it was built with, not only on the data.
 */
class ShouhouListFragmentInitMainRecyclerAdapterClosure : BaseRecyclerAdapter<DataInfoBean> {

    /**
     * The fragment is the only source of the list type and the search, mine and collect flags read
     * in initView.
     */
    var fragment : ShouhouListFragment

    /**
     * Only resId and data are handed to the base adapter, which supplies the list that initView
     * indexes.
     */
    constructor(fragment : ShouhouListFragment,list : ArrayList<DataInfoBean>,resId : Int,data : MutableList<DataInfoBean>):super(resId ,data){
        this.fragment = fragment
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        // initView binds only holders of this type, so every row created here is bound.
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type is left untouched.
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            // 获取数据
            val beanData = list!![position]

            // id 为 0 时隐藏用户信息
            val userInfoLayout = itemView.findViewById(R.id.user_info_layout) as LinearLayout
            // For example, a bean whose user id is 0 hides the whole user block; any other id
            // shows it.
            userInfoLayout.visibility = if (beanData.getUserInfo().id == 0) View.GONE else View.VISIBLE

            // 用户头像
            (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).setHeadIcon(beanData.userInfo.headIcon)

            // 用户名
            val name = itemView.findViewById(R.id.name_shouhou) as TextViewApp
            name.text = beanData.getUserInfo().nickname

            // 顶部提示图，仅在首项且非搜索时显示
            val shouHouTipImgs = itemView.findViewById(R.id.shouhou_tip_img) as ImageView
            // The banner shows only on the first row of a non-search list. For example, position 0
            // with isSearchTemp false gives VISIBLE, and position 3 gives GONE. The check near the
            // end can still hide it for mine or collect lists.
            if (position == 0) {
                if (!fragment!!.isSearchTemp) {
                    shouHouTipImgs.visibility = View.VISIBLE
                } else {
                    shouHouTipImgs.visibility = View.GONE
                }
            } else {
                shouHouTipImgs.visibility = View.GONE
            }
            // The same listener object is attached to the banner on every row.
            shouHouTipImgs.setOnClickListener(ShouhouListFragmentInitMainRecyclerAdapterInitViewClosure1x1x1)


            // Rows are recycled, so these views are reset before the branches run. Types 0 and 1
            // show the status image again, and type 2 shows the specialty text and hides the brand
            // text. For an entryType outside 0 to 2, no branch runs and these defaults stay.
            val statusTipImg = itemView.findViewById(R.id.status_tip_img_shouhou) as ImageView
            statusTipImg.visibility = View.GONE

            val shanchangTextShouhou = itemView.findViewById(R.id.shanchang_text_shouhou) as TextViewApp
            shanchangTextShouhou.visibility = View.GONE

            val pinpaiShouhou = itemView.findViewById(R.id.pinpai_shouhou) as TextViewApp
            pinpaiShouhou.visibility = View.VISIBLE


            // 根据不同列表类型 设置UI样式
            when (fragment!!.entryType) {

                // 设备维修
                0 -> {
                    (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).getCircleTipImg().visibility = if (beanData.userInfo.isEnterprise == 0) View.GONE else View.VISIBLE
                    (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).getCircleTipImg().setImageResource(R.drawable.rz_blue_v)

                    // Above, the header's circle badge is shown only when the user's isEnterprise
                    // is nonzero, drawn with the blue mark.
                    val weixiushebeiShouhou = itemView.findViewById(R.id.weixiushebei_shouhou) as TextViewApp
                    weixiushebeiShouhou.text = "维修设备：" + beanData.categoryName

                    val pinpaiShouhou = itemView.findViewById(R.id.pinpai_shouhou) as TextViewApp
                    pinpaiShouhou.text = "机械品牌：" + beanData.brandName

                    val shouhouTipImg = itemView.findViewById(R.id.shouhou_tip_img) as ImageView
                    // The banner background is set even on rows where the banner is hidden, so a
                    // row keeps the right image when it is rebound at position 0.
                    shouhouTipImg.setBackgroundResource(R.drawable.ysh_banner_1)

                    val statusTipImgShouhou = itemView.findViewById(R.id.status_tip_img_shouhou) as ImageView
                    statusTipImgShouhou.visibility = View.VISIBLE

                    val statusTipImgShouhou2 = itemView.findViewById(R.id.status_tip_img_shouhou) as ImageView
                    // Status 2 selects one drawable, and every other status value, including 0,
                    // selects the other.
                    statusTipImgShouhou2.setImageResource(if (beanData.status == 2) R.drawable.ysh_sbwx_ywx else R.drawable.ysh_sbwx_dwx)

                    val lianxiRenShouhou = itemView.findViewById(R.id.lianxiren_shouhuo) as TextViewApp
                    lianxiRenShouhou.text = "联系人：" + beanData.liaison

                    val lianxiShouhou = itemView.findViewById(R.id.lianxidianhua_shouhou) as TextViewApp
                    lianxiShouhou.text = beanData.phone

                    val dizhiShouhou = itemView.findViewById(R.id.dizhi_text_shouhou) as TextViewApp
                    dizhiShouhou.text = "维修地址：" + beanData.repairAddress
                }

                // 设备升级改造
                1 -> {
                    (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).getCircleTipImg().visibility = if (beanData.userInfo.isEnterprise == 0) View.GONE else View.VISIBLE
                    (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).getCircleTipImg().setImageResource(R.drawable.rz_blue_v)

                    // Same layout as type 0, with a different device label, banner and pair of
                    // status drawables.
                    val weixiushebeiShouhou = itemView.findViewById(R.id.weixiushebei_shouhou) as TextViewApp
                    weixiushebeiShouhou.text = "升级改造设备：" + beanData.categoryName

                    val pinpaiShouhou = itemView.findViewById(R.id.pinpai_shouhou) as TextViewApp
                    pinpaiShouhou.text = "机械品牌：" + beanData.brandName

                    val shouhouTipImg = itemView.findViewById(R.id.shouhou_tip_img) as ImageView
                    shouhouTipImg.setBackgroundResource(R.drawable.ysh_banner_2)

                    val statusTipImgShouhou = itemView.findViewById(R.id.status_tip_img_shouhou) as ImageView
                    statusTipImgShouhou.visibility = View.VISIBLE

                    val statusTipImgShouhou2 = itemView.findViewById(R.id.status_tip_img_shouhou) as ImageView
                    // As in type 0, only status 2 selects the first drawable.
                    statusTipImgShouhou2.setImageResource(if (beanData.status == 2) R.drawable.ysh_sbsj_ysj else R.drawable.ysh_sbsj_dsj)

                    val lianxiRenShouhou = itemView.findViewById(R.id.lianxiren_shouhuo) as TextViewApp
                    lianxiRenShouhou.text = "联系人：" + beanData.liaison

                    val lianxiShouhou = itemView.findViewById(R.id.lianxidianhua_shouhou) as TextViewApp
                    lianxiShouhou.text = beanData.phone

                    val dizhiShouhou = itemView.findViewById(R.id.dizhi_text_shouhou) as TextViewApp
                    dizhiShouhou.text = "维修地址：" + beanData.repairAddress
                }

                // 专家
                2 -> {
                    (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).getCircleTipImg().visibility = if (beanData.userInfo.isEngineer == 0) View.GONE else View.VISIBLE
                    (itemView.findViewById(R.id.header_view_layout_shouhou) as HeaderWithViewLayout).getCircleTipImg().setImageResource(R.drawable.rz_yellow_v)

                    // For this type the badge follows isEngineer instead of isEnterprise and uses
                    // the yellow mark. The status image stays hidden from the reset above.
                    val weixiushebeiShouhou = itemView.findViewById(R.id.weixiushebei_shouhou) as TextViewApp
                    weixiushebeiShouhou.text = "领域：" + beanData.domain

                    val pinpaiShouhou = itemView.findViewById(R.id.pinpai_shouhou) as TextViewApp
                    // The brand view is hidden here, but its text is still assigned on the next
                    // line.
                    pinpaiShouhou.visibility = View.GONE

                    pinpaiShouhou.text = "服务次数：" + beanData.serviceNum

                    val shanchangTextShouhou = itemView.findViewById(R.id.shanchang_text_shouhou) as TextViewApp
                    shanchangTextShouhou.visibility = View.VISIBLE


                    // The specialty line appears only for this type, made visible just above.
                    shanchangTextShouhou.text = "擅长领域：" + beanData.expertDomain

                    val shouhouTipImg = itemView.findViewById(R.id.shouhou_tip_img) as ImageView
                    shouhouTipImg.setBackgroundResource(R.drawable.ysh_banner_3)

                    val lianxiRenShouhou = itemView.findViewById(R.id.lianxiren_shouhuo) as TextViewApp
                    // The contact name comes from cardName here, not from liaison as in the other
                    // types.
                    lianxiRenShouhou.text = "联系人：" + beanData.cardName

                    val lianxiShouhou = itemView.findViewById(R.id.lianxidianhua_shouhou) as TextViewApp
                    lianxiShouhou.text = beanData.phone

                    val dizhiShouhou = itemView.findViewById(R.id.dizhi_text_shouhou) as TextViewApp
                    // The parts are joined with no separator. For example, province A, city B,
                    // county C and address D give "地址：ABCD".
                    dizhiShouhou.text = "地址：" + beanData.province + "" + beanData.city + "" + beanData.county + "" + beanData.address
                }
            }

            // 联系电话点击
            itemView.findViewById<View>(R.id.lianxidianhua_shouhou).setOnClickListener(ShouhouListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(this, beanData, position))

            // 需付费且金额不为0时
            if (beanData.chargeTargetType == 0 && beanData.money != 0.0) {

                // 未支付时显示付费提示
                if (beanData.isAlreadyPay == 0) {
                    // This branch runs only when chargeTargetType is 0 and money is nonzero, and
                    // isAlreadyPay is 0. The tip replaces the charge info, so exactly one of the
                    // two is visible.
                    val fufeiTipLayout = itemView.findViewById(R.id.fufei_tip_layout) as FrameLayout
                    fufeiTipLayout.visibility = View.VISIBLE
                    val shoufeiInfoLayout = itemView.findViewById(R.id.shoufei_info_layout) as LinearLayout
                    shoufeiInfoLayout.visibility = View.GONE
                } else {
                    // A nonzero isAlreadyPay means it is paid, so the charge info is shown instead
                    // of the tip.
                    val fufeiTipLayout = itemView.findViewById(R.id.fufei_tip_layout) as FrameLayout
                    fufeiTipLayout.visibility = View.GONE
                    val shoufeiInfoLayout = itemView.findViewById(R.id.shoufei_info_layout) as LinearLayout
                    shoufeiInfoLayout.visibility = View.VISIBLE
                }

            } else {
                // For a free row, such as chargeTargetType 0 with money 0.0 or any other
                // chargeTargetType, the charge info always shows and the tip is hidden.
                val fufeiTipLayout = itemView.findViewById(R.id.fufei_tip_layout) as FrameLayout
                fufeiTipLayout.visibility = View.GONE
                val shoufeiInfoLayout = itemView.findViewById(R.id.shoufei_info_layout) as LinearLayout
                shoufeiInfoLayout.visibility = View.VISIBLE
            }

            // The listener is attached whether or not the tip is visible, and it receives this
            // row's bean and position.
            itemView.findViewById<View>(R.id.fufei_tip_layout).setOnClickListener(ShouhouListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(this, beanData, position))

            // This runs last so that it overrides the banner visibility set earlier. For example,
            // position 0 in a mine list ends up with the banner GONE.
            if (fragment!!.isFromMine || fragment!!.isFromCollect){
                val shouhouTipImg = itemView.findViewById(R.id.shouhou_tip_img) as ImageView
                shouhouTipImg.visibility = View.GONE
            }

        }
    }
}
