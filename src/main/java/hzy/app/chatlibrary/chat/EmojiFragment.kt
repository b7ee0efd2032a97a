/*
 * A Fragment that shows a paged emoji panel above a row of action buttons and reports every tap
 * through one OnEmojiClick listener. onCreate reads the "type" and "isGroup" arguments that
 * newInstance stores. initView builds the pager from three emoji lists and keeps the dot
 * indicators in step with the selected page. It also wires each icon and its label to the same
 * TYPE_ code. The visibility helpers read views through mView!!, so they can only be called once
 * the layout exists.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

class EmojiFragment : BaseFragment() {

    /**
     * Filled from the "type" argument in onCreate; newInstance always writes 0 here.
     */
    private var type: Int = 0
    /**
     * Index of the page whose dot is currently selected; it starts at 0 to match the first dot
     * that setPoint marks selected.
     */
    internal var lastPosition: Int = 0

    /**
     * Stays null until setOnEmojiClick is called; every forward checks it, so taps before then are
     * dropped, and taps after it read the current value.
     */
    private var mListener: OnEmojiClick? = null
    private var isGroup = false

    /**
     * Callbacks sent out of the fragment; clickItem receives one of the TYPE_ constants from the
     * companion object.
     */
    interface OnEmojiClick {
        fun clickItem(type: Int)
        fun emojiClick(emoji: String)
        fun emojiClick(emoji: EmojiIconInfo)
        fun emojiDelete()
    }

    /**
     * Callbacks from EmojiViewPagerAdapter into the fragment; onEmojiBack is passed on as
     * emojiDelete.
     */
    interface OnEmojiClickListener {
        fun onEmojiBack()
        fun onEmojiClick(emoji: EmojiIconInfo)
        fun onEmojiClick(emoji: String)
    }

    /**
     * Without arguments, type stays 0 and isGroup stays false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type")
            isGroup = bundle.getBoolean("isGroup")
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.viewpage_layout_comment)
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_emoji
    }

    /**
     * isInitView runs on every visibility change, not only when the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isInitView()

    }

    fun setShiPinLayoutVisible() {
        mView!!.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
            .visibility = View.VISIBLE
    }

    fun setShipinLayoutGone() {
        mView!!.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
            .visibility = View.GONE
    }

    fun setViewTempLineInVisible() {
        mView!!.findViewById<View>(R.id.view_temp_pinglun)
            .visibility = View.INVISIBLE
    }

    fun getShipinVisibility(): Int {
        return mView!!.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
            .visibility
    }

    // 属性写法（调用处用 mFragment.shipinVisibility）
    val shipinVisibility: Int
        /**
         * The JvmName is needed because the default getter would be named getShipinVisibility and
         * clash on the JVM with the function above; Java callers use shipinVisibilityValue().
         */
        @JvmName("shipinVisibilityValue") get() = getShipinVisibility()

    /**
     * Hides both info layouts and shows the tip view; initView calls it last, so this is the
     * starting state.
     */
    fun hideHongbaoZhuangz() {
        mView!!.findViewById<LinearLayout>(R.id.hongbao_info_layout)
            .visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.zhuanzhang_info_layout)
            .visibility = View.GONE
        mView!!.findViewById<View>(R.id.hongbao_tip_view)
            .visibility = View.VISIBLE

    }

    override fun initView(mView: View) {

        // One inner list per page, so the size here (3) sets the page count, the dot count and the
        // offscreen limit.
        val inflaters = ArrayList<List<String>>()
        inflaters.add(ChatConstant.mListEmoji1)
        inflaters.add(ChatConstant.mListEmoji2)
        inflaters.add(ChatConstant.mListEmoji3)


        val adapter = EmojiViewPagerAdapter(mContext!!, inflaters)
        adapter.setEmojiClickListener(object : OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                if (null != mListener) {
                    mListener?.emojiClick(emoji)
                }
            }

            override fun onEmojiBack() {
                if (null != mListener) {
                    mListener?.emojiDelete()
                }
            }

            override fun onEmojiClick(emoji: EmojiIconInfo) {
                if (null != mListener) {
                    mListener?.emojiClick(emoji)
                }

            }
        })
        // With 3 pages and a limit of 3, every page stays attached while the user swipes.
        mView.findViewById<ViewPager>(R.id.view_pager_comment)
            .offscreenPageLimit = inflaters.size
        mView.findViewById<ViewPager>(R.id.view_pager_comment)
            .adapter = adapter
        mView.findViewById<ViewPager>(R.id.view_pager_comment)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Moves the selection from the old dot to the new one. For example, going from
                // page 0 to page 2 deselects child 0 and selects child 2; the modulo keeps both
                // indexes within the dot count.
                override fun onPageSelected(position: Int) {
                    mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                        .getChildAt(lastPosition % inflaters.size)
                        .isSelected = false
                    mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                        .getChildAt(position % inflaters.size)
                        .isSelected = true
                    lastPosition = position
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // Builds one dot per page; the listener above expects exactly inflaters.size children in
        // point_layout_comment.
        setPoint(
            inflaters,
            mView.findViewById(R.id.point_layout_comment)
        )

        // Swallow clicks so they don't reach the views underneath
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
            .setOnClickListener { }

        // Each action has an icon and a label that send the same TYPE_ code, so both act as one
        // tap target.
        initClick(
            mView.findViewById<ImageView>(R.id.tupian_img),
            TYPE_TUPIAN
        )
        initClick(
            mView.findViewById<TextViewApp>(R.id.tupian_text),
            TYPE_TUPIAN
        )
        initClick(
            mView.findViewById<ImageView>(R.id.paizhao_img),
            TYPE_PAIZHAO
        )
        initClick(
            mView.findViewById<TextViewApp>(R.id.paizhao_text),
            TYPE_PAIZHAO
        )
        initClick(
            mView.findViewById<ImageView>(R.id.hongbao_img),
            TYPE_HONGBAO
        )
        initClick(
            mView.findViewById<TextViewApp>(R.id.hongbao_text),
            TYPE_HONGBAO
        )
        initClick(
            mView.findViewById<ImageView>(R.id.weizhi_img),
            TYPE_WEIZHI
        )
        initClick(
            mView.findViewById<TextViewApp>(R.id.weizhi_text),
            TYPE_WEIZHI
        )
        initClick(
            mView.findViewById<ImageView>(R.id.zhuanz_img),
            TYPE_ZHUANZ
        )
        initClick(
            mView.findViewById<TextViewApp>(R.id.zhuanz_text),
            TYPE_ZHUANZ
        )
        hideHongbaoZhuangz()
    }

    /**
     * AppUtil.isFastClick is checked first, so rapid repeat taps do not reach clickItem.
     */
    private fun initClick(view: View, itemType: Int) {
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mListener) {
                    mListener?.clickItem(itemType)
                }
            }

        })
    }

    fun setOnEmojiClick(listener: OnEmojiClick) {
        mListener = listener
    }

    /**
     * removeAllViews runs first, so calling this again replaces the dots rather than adding more.
     */
    private fun setPoint(
        inflaters: ArrayList<*>,
        point_layout: LinearLayout
    ) {
        point_layout.removeAllViews()
        for (i in inflaters.indices) {
            val imageView = ImageView(context)
            val bg = R.drawable.viewpager_point_selector
            imageView.setBackgroundResource(bg)
            // Each dot is 12dp by 4dp, and every dot except the first gets an 8dp left gap.
            val params = LinearLayout.LayoutParams(
                StringUtil.dp2px(12f),
                StringUtil.dp2px(4f)
            )
            // Only the first dot starts selected, which matches the pager opening on page 0 and
            // lastPosition being 0.
            if (i == 0) {
                imageView.isSelected = true
            } else {

                imageView.isSelected = false
                params.leftMargin = StringUtil.dp2px(8f)
            }
            imageView.layoutParams = params


            point_layout.addView(imageView)
        }
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Calls super, then initRootLayout, and returns whatever mView holds afterwards.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initData() {

    }

    companion object {
        /**
         * Codes passed to OnEmojiClick.clickItem, one per action row item.
         */
        val TYPE_TUPIAN = 1
        val TYPE_PAIZHAO = 2
        val TYPE_HONGBAO = 3
        val TYPE_WEIZHI = 4
        val TYPE_ZHUANZ = 5

        /**
         * isGroup defaults to false; type is always stored as 0.
         */
        fun newInstance(isGroup: Boolean = false): EmojiFragment {
            val args = Bundle()
            args.putInt("type", 0)
            args.putBoolean("isGroup", isGroup)

            val fragment = EmojiFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
