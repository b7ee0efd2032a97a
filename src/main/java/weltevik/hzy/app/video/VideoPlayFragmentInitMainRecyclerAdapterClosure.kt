/*
 * Binds each DataInfoBean to one full-screen video page in a RecyclerView: it configures the
 * player widget, the touch overlay and the thumbnail scaling for every item. Unless the fragment's
 * vodRequestEvent marks local playback, it also fills the social widgets: like, comment, share,
 * author or promoter info, follow button, mentions, topics, music and city. Click and touch
 * handling lives in separate listener classes that receive this adapter and the bound item. The
 * fragment supplies gesture handling, ad spans and thumbnail measuring. initView writes
 * itemBean.isCenterCrop while sizing the thumbnail and reads it back at the end to load the image,
 * so those two steps must stay in that order.
 */
package weltevik.hzy.app.video

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout
import weltevik.hzy.app.R

/**
 * Items are read from dataList by position, not from the data list handed to the base adapter, so
 * dataList must hold every position the adapter reports. baseActivity is the context for gestures
 * and mention spans, and eventType tags the spans built for mentions and topics.
 */
class VideoPlayFragmentInitMainRecyclerAdapterClosure(val fragment: VideoPlayFragment,
                          private val dataList: ArrayList<DataInfoBean>,
                          val baseActivity: BaseActivity,
                          val eventType:String,
                          layoutId: Int,
                          data: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    /**
     * initView binds only when the holder is a MainViewHolder, so any other holder type returned
     * here would leave every item blank.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Throws if position is outside dataList, since no bounds check is made.
            val itemBean = dataList[position]

            // view_temp is the touch overlay. It is made clickable and given a 50dp bottom margin,
            // converted to pixels by AppUtil.dp2px, so the bottom strip of the item is left
            // uncovered by it.
            holder.itemView.findViewById<View>(R.id.view_temp).isClickable = true
            viewSetLayoutParamsMarginRelative(holder.itemView.findViewById(R.id.view_temp), 0, 0, 0, AppUtil.dp2px(50f))

            // A new detector is built on each bind so its listener always holds the current item,
            // its root view and its like label.
            val gestureDetector = GestureDetector(baseActivity, VideoPlayFragment.GestureListener(
                    holder.itemView.findViewById(R.id.root_view),
                    fragment,
                    itemBean,
                    holder.itemView.findViewById(R.id.dianzan_text_part)
            ))

            // Every touch on the overlay is forwarded to the detector built just above.
            holder.itemView.findViewById<View>(R.id.view_temp).setOnTouchListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewClosure1x1x1(gestureDetector))

            val musicNoteLayout = holder.itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)

            fragment.vodRequestEvent?.isLocalVod
            // userInfo must be non-null for every item, including ads and local items; the !!
            // throws otherwise.
            musicNoteLayout.setImageUrl(itemBean.userInfo!!.headIcon)

            // The progress-bar touch handler is given this adapter and the bound item.
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).progressBar.setOnTouchListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(this, itemBean))

            //全屏按钮
            viewSetLayoutParamsWh(
                    holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).fullscreenButton,
                    0,
                    0
            )
            //标题
            viewSetLayoutParamsWh(
                    holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).topContainer,
                    0,
                    0
            )
            //播放总时间
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).total.setPadding(0, 0, StringUtil.dp2px(14f), 0)

            // Marks the player as being in video-play mode before its state listener is attached,
            // and the listener receives the item view so it can update widgets of this page.
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setIsVideoPlay(true)
            //设置事件监听
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setVodStateListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(holder.itemView, this, itemBean))

            // With known dimensions, the thumbnail fills the player and its scale type depends on
            // the aspect ratio. For example, 720×1280 gives 1280/720 ≈ 1.78 > 1.6, so CENTER_CROP;
            // 1080×1080 gives 1.0, so FIT_CENTER.
            if (itemBean.imgWidth != 0 && itemBean.imgHeight != 0) {
                //自适应高度
                viewSetLayoutParamsWh(
                        holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )

                //是否是长图
                if ((itemBean.imgHeight.toFloat() / itemBean.imgWidth) > 1.6f) {
                    // isCenterCrop is kept on the bean so the image load at the end of this method
                    // crops the same way.
                    itemBean.isCenterCrop = true
                    holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }else{
                    itemBean.isCenterCrop = false
                    holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }else{
                //自适应高度
                viewSetLayoutParamsWh(
                        holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView,
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                // With a zero width or height, the thumbnail gets width 0 and no cropping, so no
                // aspect-based scaling is attempted.
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                itemBean.isCenterCrop = false
            }

            // Both branches below assign this, so the final image load always uses a URL chosen
            // for the current mode.
            var imgUrl = ""

            // A null request event counts as online playback; only an event with isLocalVod set
            // takes the stripped-down local branch.
            if (fragment.vodRequestEvent == null || !fragment.vodRequestEvent!!.isLocalVod) {

                holder.itemView.findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.VISIBLE// 点赞
                holder.itemView.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.VISIBLE//个人信息布局

                /*点赞*/
                holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_part).isSelected = itemBean.isPraise != 0
                // The like handler gets the item view so it can update this page's like widgets in
                // place. The selected state above reflects any non-zero isPraise.
                holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_part).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x3(holder.itemView, this, itemBean))
                /*评论*/
                holder.itemView.findViewById<TextViewApp>(R.id.pinglun_text_part).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x4(this, itemBean))
                /*转发*/
                holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part).visibility = View.VISIBLE
                holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x5(this, itemBean))

                // A non-zero popularizeId marks a promoted item. Avatar, name and follow actions
                // then use the popularize fields, and both VIP badges stay hidden.
                if (itemBean.popularizeId != 0) {//广告
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person)
                            .setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x6(this, itemBean))//投放头像
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE//vip
                    holder.itemView.findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE//vip角标

                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(itemBean.popularizeLogo)
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.VISIBLE//关注按钮按钮
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setImageResource(R.drawable.vod_person_care_selector)
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x7(this, itemBean))//关注投放
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).text = itemBean.popularizeName//用户名
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x8(this, itemBean))//点击用户名
                } else {//非广告
                    // Regular items use the author's userInfo for the avatar, the name and all
                    // click targets.
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person)
                            .setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x9(this, itemBean))
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person)
                            .setCircleImageUrl(itemBean.userInfo!!.headIcon)

                    // The VIP avatar shows only when vipStatus is non-zero and vipUrl is
                    // non-empty. Otherwise it is hidden, so a recycled view never keeps a badge.
                    if (itemBean.userInfo!!.vipStatus != 0) {
                        holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip)
                                .visibility = if (itemBean.userInfo!!.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip)
                                .setCircleImageUrl(itemBean.userInfo!!.vipUrl)
                    } else {
                        holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE//vip角标

                    // fragment.mContext must be non-null here, and the visibility set on this line
                    // is overwritten two lines below.
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = if (itemBean.userInfo!!.userId == getUserId(fragment.mContext!!)) View.INVISIBLE else View.VISIBLE//关注按钮按钮
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setImageResource(R.drawable.vod_person_care_selector)

                    // Counts as followed when either the item-level or the user-level isCare is
                    // non-zero; followed authors then get an invisible button.
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).isSelected = (itemBean.isCare != 0 || itemBean.userInfo!!.isCare != 0)//是否关注
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = if (itemBean.isCare != 0 || itemBean.userInfo!!.isCare != 0) View.INVISIBLE else View.VISIBLE//是否关注
                    // The follow handler receives the item view so it can refresh this page's
                    // button after the request.
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x10(holder.itemView, this, itemBean))//关注用户
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).text = itemBean.userInfo!!.nickname//用户名
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x11(this, itemBean))//点击用户名
                }

                // createTime is shown as a relative time through toSumTime.
                holder.itemView.findViewById<TextViewApp>(R.id.time_text_vod).text = itemBean.createTime.toSumTime()//时间
                holder.itemView.findViewById<LinearLayout>(R.id.chakanxq_layout).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewClosure1x1x13)//查看详情

                // Falls back from title to content to a fixed label; for example, an empty title
                // with content "abc" shows "abc".
                val videoIntroduce = if (itemBean.title.isNullOrEmpty()) {
                    if (itemBean.content.isNullOrEmpty()) {
                        "视频介绍"
                    } else {
                        itemBean.content
                    }
                } else {
                    itemBean.title
                }

                // Shows the view count between fixed text, e.g. a viewNum of 12 shows "播放12次".
                holder.itemView.findViewById<TextViewApp>(R.id.view_text_dongtai).text = "播放"+itemBean.viewNum+"次"
                holder.itemView.findViewById<TextViewApp>(R.id.content_text_dongtai).text = videoIntroduce //视频介绍
                // Mentions replace the plain introduction set just above with a span built from
                // decoded text. nickList and userIdList grow in step, so index i of each refers to
                // the same mentioned user, and each atInfo entry needs a non-null userInfo.
                if (itemBean.atInfo.isNotEmpty()) {//@人
                    val nickList = ArrayList<String>()
                    val userIdList = ArrayList<Int>()
                    itemBean.atInfo.map {
                        nickList.add("@" + it.userInfo!!.nickname)
                        userIdList.add(it.userInfo!!.userId)
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_dongtai).text = AppUtil.putStrMultiAte(
                            holder.itemView.findViewById<TextViewApp>(R.id.content_text_dongtai),
                            baseActivity,
                            nickList.toTypedArray(),
                            userIdList.toTypedArray(),
                            StringUtil.decode(videoIntroduce),
                            eventType,
                            R.color.main_color
                    )
                }

                if (itemBean.popularizeId != 0) {//广告
                    // Applied after the mention spans so the ad marker works on the final text of
                    // the view.
                    fragment.initAdSpan(holder.itemView.findViewById(R.id.content_text_dongtai))
                }
                // Without a music name, the label names the author's original sound using their
                // nickname.
                holder.itemView.findViewById<MarqueeText>(R.id.music_text_dongtai).text = if (itemBean.musicName.isNullOrEmpty()) {//音乐名
                    "${itemBean.userInfo!!.nickname}创作的原声"
                } else {
                    itemBean.musicName
                }
                holder.itemView.findViewById<MarqueeText>(R.id.music_text_dongtai).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewClosure1x1x15)//点击音乐名

                /*点赞头像*/
                holder.itemView.findViewById<HeaderWithViewLayout>(R.id.user_head_icon_like).setHeadIcon(R.drawable.morentouxiang_app)
                /*点赞名字*/
                holder.itemView.findViewById<TextViewApp>(R.id.like_name_text).text = "小雨 赞过"

                // Topics are joined as "#title " per entry; for titles "a" and "b", str becomes
                // "#a #b ". The names and ids go in parallel arrays. The event type gets a "topic"
                // suffix so topic clicks are told apart from mention clicks.
                if (itemBean.topicList.isNotEmpty()) {
                    holder.itemView.findViewById<LinearLayout>(R.id.topic_text_layout).visibility = View.VISIBLE
                    val nickList = ArrayList<String>()
                    val id = ArrayList<Int>()
                    var str = ""
                    itemBean.topicList.map {
                        str += "#${it.title} "
                        nickList.add("#${it.title}")
                        id.add(it.id)
                    }
                    /*话题*/
                    holder.itemView.findViewById<MarqueeText>(R.id.topic_text_dongtai).text = AppUtil.putStrMultiAte(
                            holder.itemView.findViewById<MarqueeText>(R.id.topic_text_dongtai),
                            baseActivity,
                            nickList.toTypedArray(),
                            id.toTypedArray(),
                            str,
                            eventType + "topic",
                            R.color.white
                    )
                } else {
                    // Hidden when there are no topics, so a recycled view does not show the topics
                    // of the previous item.
                    holder.itemView.findViewById<LinearLayout>(R.id.topic_text_layout).visibility = View.GONE
                }


                // Like and comment counts are strings and are shown as given.
                holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_part).text = itemBean.praiseNum//点赞

                holder.itemView.findViewById<TextViewApp>(R.id.pinglun_text_part).text = itemBean.commentNum//评论

                // Only the exact string "0" is replaced by the share label; any other value,
                // including an empty one, is shown as is.
                holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part).text = if (itemBean.forwardNum == "0") "转发" else itemBean.forwardNum //转发

                // The city row is shown only for a non-empty localCity, and the click listener
                // below is attached either way.
                if (itemBean.localCity.isNullOrEmpty()) {
                    holder.itemView.findViewById<LinearLayout>(R.id.address_text_layout).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.address_text_layout).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextViewApp>(R.id.address_text_dongtai).text = itemBean.localCity
                    holder.itemView.findViewById<TextViewApp>(R.id.address_sign_text_dongtai).text = "发现吃喝玩乐"
                }
                holder.itemView.findViewById<LinearLayout>(R.id.address_text_layout).setOnClickListener(VideoPlayFragmentInitMainRecyclerAdapterInitViewClosure1x1x17)

                /*视频链接*/
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(itemBean.url)
                // The player is set up with the item URL, an empty title and mode 2, after the
                // real URL is recorded.
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUp(itemBean.url, "", 2)
                // Without a photo, the thumbnail URL is the video URL with the suffix from
                // getOssVodThumb, asking the storage service for a video snapshot.
                imgUrl = if (itemBean.photo.isNullOrEmpty()) {
                    itemBean.url + getOssVodThumb()
                } else {
                    itemBean.photo!!
                }
                // The fragment gets the bean, the chosen URL and the thumbnail view to work with
                // the image's details.
                fragment.getImgInfo(itemBean, imgUrl, holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView)
            } else {

                // Local playback hides the like column and the author block, and only the player
                // and the thumbnail are set up.
                holder.itemView.findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.GONE// 点赞，本地播放中不显示
                holder.itemView.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.GONE//个人信息布局，本地播放中不显示

                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(itemBean.url)
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUp(itemBean.url, "", 2)
                // For local items the raw video URL is used as the image source when there is no
                // photo, with no snapshot suffix.
                imgUrl = if (itemBean.photo.isNullOrEmpty()) {
                    itemBean.url
                } else {
                    itemBean.photo!!
                }
                fragment.getImgInfo(itemBean, imgUrl, holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView)
            }

            // Loads the thumbnail with no rounding and a black placeholder, cropping by the
            // isCenterCrop value set above.
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player)
                    .thumbImageView
                    .setImageURLRound(imgUrl, 0, itemBean.isCenterCrop, 0, 0, R.drawable.default_placeholder_black)
        }
    }

}
