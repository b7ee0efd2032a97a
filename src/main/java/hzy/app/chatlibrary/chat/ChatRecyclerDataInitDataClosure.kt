/*
 * Renders a chat message list in a RecyclerView. getItemViewType sorts each MessageBean into a
 * numeric row type from its sender and content, and initView fills the matching row by looking up
 * views by id and writing the bean's fields into them. Both methods read the same messages list by
 * adapter position, so that list must not change between the two calls for one row. Sending
 * status, read state and timestamps are bound for every row before the type-specific part.
 * Long-press handling and message-status display go to the owning ChatRecyclerData, with activity,
 * conversationId and eventType passed along.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

/**
 * Row binder that extends ChatRecyclerAdapter. Row types come in left/right pairs, where the right
 * (own) type is the left type plus one: 2/3 text, 4/5 image, 6/7 voice, 8/9 video, 10/11 location,
 * 12/13 card, 14/15 article, 16/17 gift, 18/19 red packet and 21/22 transfer. Types 1 and 20 are
 * centred tips with no side.
 */
class ChatRecyclerDataInitDataClosure : ChatRecyclerAdapter {
    /**
     * Source of the current user id (through getUserId) and of string resources, and the context
     * passed to every helper and owner call.
     */
    var activity: BaseActivity
    /**
     * Indexed by adapter position in getItemViewType and initView. initView also reads position -
     * 1 to compare timestamps, so positions must be valid indexes into this list.
     */
    var messages: ArrayList<MessageBean>
    /**
     * Kept from the constructor. The binding code shown here never calls it.
     */
    var listener: ChatRecyclerData.ChatDataListener
    /**
     * Receives the message-status and long-press work through dealMessageStatus and
     * dealLongClickListener.
     */
    var owner: ChatRecyclerData

    /**
     * Passed unchanged to AppUtil.putUrlClick and AppUtil.putStrMultiAte when text rows are built.
     */
    var eventType = ""
    /**
     * Passed to every owner.dealLongClickListener call so long-press actions know which
     * conversation they belong to.
     */
    var conversationId = ""

    var mediaManager: MediaManager?


    constructor(owner: ChatRecyclerData, messages: ArrayList<MessageBean>, layoutStubRoot: BaseActivity,
                listener: ChatRecyclerData.ChatDataListener, eventType: String, conversationId: String, mediaManager: MediaManager?,
                type0: Int, type1: Int, type2: Int,
                type3: Int, type4: Int, type5: Int,
                type6: Int, type7: Int, type8: Int,
                type9: Int, type10: Int, type11: Int,
                type12: Int, type13: Int, type14: Int,
                type15: Int, type16: Int, type17: Int,
                type18: Int, type19: Int, type20: Int,
                type21: Int, data: MutableList<MessageBean>
    ) : super(
            type0, type1, type2, type3,
            type4, type5, type6, type7,
            type8, type9, type10, type11,
            type12, type13, type14, type15,
            type16, type17, type18, type19, type20, type21, data) {
        // type0 to type21 and data go straight to the ChatRecyclerAdapter constructor. The other
        // arguments are stored for binding, and layoutStubRoot becomes activity.
        this.owner = owner
        this.messages = messages
        this.activity = layoutStubRoot
        this.eventType = eventType
        this.conversationId = conversationId
        this.listener = listener
        this.mediaManager = mediaManager
    }

    //根据消息内容和发送者（自己在右、他人在左）决定条目类型
    override fun getItemViewType(position: Int): Int {
        // The checks run in a fixed order and the first match wins. A message with both a voice
        // path and an image path becomes a voice row, and a location only counts when no voice,
        // video or image was found. For example, an own message with imagePath "a.jpg", an empty
        // voicePath, voiceSeconds 0 and an empty vodPath returns 5. The same message from someone
        // else returns 4.
        val info = messages.get(position) as MessageBean
        // A fromId equal to the literal "-999", or msgType 1, skips every content check and
        // returns 1, the centred tip row.
        if (info.fromId != "-999" && info.msgType != 1) {
            // The sender is compared as a string against the current user id, so ids must be
            // formatted the same way on both sides.
            if (info.fromId == getUserId(activity).toString()) {//自己
                if (!info.voicePath.isNullOrEmpty() || info.voiceSeconds > 0) {
                    return 7
                }
                if (!info.vodPath.isNullOrEmpty() || info.vodSeconds > 0) {
                    return 9
                }
                if (!info.imagePath.isNullOrEmpty()) {
                    return 5
                }
                // All three conditions must hold. A message with a latitude of exactly 0.0, or
                // with no address text, is not treated as a location and falls through to the
                // later checks.
                if (info.latitude != 0.0 && info.longitude != 0.0 && !info.address.isNullOrEmpty()) {
                    return 11
                }
                // personInfoBean, dataInfoBean and giftInfoBean are dereferenced without null
                // checks, so they must always be non-null. A zero id or userId means the part is
                // absent.
                if (info.personInfoBean.userId != 0) {
                    return 13
                }
                if (info.dataInfoBean.id != 0) {
                    return 15
                }
                if (info.giftInfoBean.id != 0) {
                    return 17
                }
                // Unlike the nested beans above, redPacketInfo and transferInfo are nullable, and
                // null means the part is absent.
                if (info.redPacketInfo != null) {
                    return 19
                }
                if (info.transferInfo != null) {
                    return 22
                }
                // A message with no recognised content becomes a plain text row unless its msgType
                // is 3.
                if (info.msgType != 3) {
                    return 3
                }
            } else {//其他人
                if (!info.voicePath.isNullOrEmpty() || info.voiceSeconds > 0) {
                    return 6
                }
                if (!info.vodPath.isNullOrEmpty() || info.vodSeconds > 0) {
                    return 8
                }
                if (!info.imagePath.isNullOrEmpty()) {
                    return 4
                }
                if (info.latitude != 0.0 && info.longitude != 0.0 && !info.address.isNullOrEmpty()) {
                    return 10
                }
                if (info.personInfoBean.userId != 0) {
                    return 12
                }
                if (info.dataInfoBean.id != 0) {
                    return 14
                }
                if (info.giftInfoBean.id != 0) {
                    return 16
                }
                if (info.redPacketInfo != null) {
                    return 18
                }
                if (info.transferInfo != null) {
                    return 21
                }
                if (info.msgType != 3) {
                    return 2
                }
            }
            // Reached only when msgType is 3 and no content check matched, on either side. Row
            // type 20 shows the text with a highlighted keyword.
            return 20
        }
        return 1
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {


        // Every row gets a MainViewHolder. initView binds only MainViewHolder instances, so any
        // other holder type would be left untouched.
        var holder = MainViewHolder(view)
        return holder
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        // The bean is read again from messages at this position. It is not cached in the holder,
        // so the list must match what getItemViewType saw.
        if (holder is MainViewHolder) {
            var bean = messages.get(position) as MessageBean
            val itemView = holder.itemView
            // Each lookup is null-safe, so only the root layouts that exist in this row's layout
            // are affected. This resets whatever visibility an earlier binding left on a reused
            // view.
            itemView.findViewById<LinearLayout>(R.id.root_layout_tip_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_location_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_location_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_left_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_right_final)?.setVisibility(View.VISIBLE)
            itemView.findViewById<LinearLayout>(R.id.root_layout_hongbao_tip_final)?.setVisibility(View.VISIBLE)


            //添加头像
            if (itemView.findViewById<HeaderWithViewLayout>(R.id.url_image_head_chat) != null) {
                // The avatar click listener captures this adapter, the bean, the position and the
                // holder at bind time.
                itemView.findViewById<HeaderWithViewLayout>(R.id.url_image_head_chat).setHeadIcon(bean.fromHeadIcon)
                itemView.findViewById<HeaderWithViewLayout>(R.id.url_image_head_chat).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x1(this, bean, position, holder))
            }

            //添加时间
            if (itemView.findViewById<TextViewApp>(R.id.time_text_chat) != null) {
                // The timestamp text is always set, and only its visibility depends on the
                // previous row.
                itemView.findViewById<TextViewApp>(R.id.time_text_chat).setText(bean.lastTime.toSumTime2())
                // The first row has no previous message, so it always shows its time.
                if (position == 0) {
                    itemView.findViewById<TextViewApp>(R.id.time_text_chat).setVisibility(View.VISIBLE)
                } else {
                    // Math.abs makes the order of the two times irrelevant. With a previous
                    // lastTime of 1,000,000 and this row at 1,150,000, the difference is 150,000,
                    // which is within 3 * 60 * 1000 = 180,000, so the time is hidden. At 1,200,000
                    // the difference is 200,000 and the time shows. A difference of exactly
                    // 180,000 still hides it.
                    var bean2 = messages.get(position - 1) as MessageBean
                    //时间间隔小于3分钟不需要添加间隔
                    if (Math.abs(bean.lastTime - bean2.lastTime) <= 3 * 60 * 1000) {//移除时间
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).setVisibility(View.GONE)
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).setVisibility(View.VISIBLE)
                    }
                }
            }


            // The left read tip is always hidden, but its text is still set from isAcked.
            if (itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left) != null) {
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).setVisibility(View.GONE)
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).setText(activity.getString(if (bean.isAcked) R.string.chat_yidu else R.string.chat_weidu))
            }
            if (itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right) != null) {
                // Shown only for the current user's own messages whose EMMessage finished with
                // SUCCESS. Failed or pending messages hide it.
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right).setVisibility(if (bean.fromId == getUserId(activity).toString() && bean.emMessage != null && bean.emMessage?.status() == EMMessage.Status.SUCCESS) View.VISIBLE else View.GONE)
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right).setText(activity.getString(if (bean.isAcked) R.string.chat_yidu else R.string.chat_weidu))
            }


            // Sets the status icon on the bean before owner.dealMessageStatus receives it. FAIL
            // gives the failure drawable and SUCCESS gives 0 (no icon). Any other status, such as
            // in progress, gives the loading animation. Beans without an EMMessage also get 0.
            if (bean.emMessage != null) {
                bean.imgResources = if ((bean.emMessage?.status() == EMMessage.Status.FAIL)) {
                    R.drawable.ic_chat_fail
                } else if ((bean.emMessage?.status() == EMMessage.Status.SUCCESS)) {
                    0
                } else {
                    R.drawable.anim_chat_loading
                }
            } else {
                bean.imgResources = 0
            }

            //处理消息发送状态
            owner.dealMessageStatus(activity, itemView.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right), bean, position)

            // The type is computed again from the bean instead of being read from the holder, so
            // branches match getItemViewType only while messages is unchanged.
            when (getItemViewType(position)) {

                1 -> {//提示
                    if (itemView.findViewById<TextViewApp>(R.id.tip_text_chat) != null) {
                        itemView.findViewById<TextViewApp>(R.id.tip_text_chat).setText(bean.lastMessage)
                    }
                }
                2 -> {//左边
                    // Only the name view is checked. The content view is assumed to exist whenever
                    // the name view does.
                    if (itemView.findViewById<TextViewApp>(R.id.name_text_chat_left) != null) {
                        itemView.findViewById<TextViewApp>(R.id.name_text_chat_left).setText(bean.fromName)

                        // The movement method is cleared before the new spannable text is set, so
                        // nothing left over from a previous binding remains on the view.
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).setMovementMethod(null)
                        // The message is decoded first, then emoji codes become images, then
                        // putUrlClick adds clickable links. The left side uses url_color for links
                        // and the right side uses white.
                        val strm = EmojiUtils.getSmiledText(activity, StringUtil.decode(bean.lastMessage))
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).setText(AppUtil.putUrlClick(itemView.findViewById<TextViewApp>(R.id.content_text_chat_left), activity, strm, R.color.url_color, eventType))
                        //长按事件
                        owner.dealLongClickListener(activity, conversationId, itemView.findViewById<TextViewApp>(R.id.content_text_chat_left), bean, messages, holder, true)

                        // Builds two parallel arrays where index i holds "@" + userName and that
                        // user's id. The current text, which already has emoji and links, is
                        // passed back in, so mention styling is added on top.
                        if (bean.listAte != null && !bean.listAte.isNullOrEmpty()) {
                            var lisat = ArrayList<String?>()
                            var list0 = ArrayList<Int?>()
                            for (bea in bean.listAte!!) {
                                lisat.add("@" + bea.userName)
                                list0.add(bea.userId)
                            }
                            var arr = lisat.toTypedArray()
                            var arr1 = list0.toTypedArray()
                            itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).setText(AppUtil.putStrMultiAte(itemView.findViewById<TextViewApp>(R.id.content_text_chat_left), activity, arr, arr1,
                                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).text, eventType, R.color.url_color))
                        }
                    }
                }
                3 -> {//右边
                    if (itemView.findViewById<TextViewApp>(R.id.name_text_chat_right) != null) {
                        itemView.findViewById<TextViewApp>(R.id.name_text_chat_right).setText(bean.fromName)
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).setMovementMethod(null)
                        val strm1 = EmojiUtils.getSmiledText(activity, StringUtil.decode(bean.lastMessage))
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).setText(AppUtil.putUrlClick(itemView.findViewById<TextViewApp>(R.id.content_text_chat_right), activity, strm1, R.color.white, eventType))
                        //长按事件
                        owner.dealLongClickListener(activity, conversationId, itemView.findViewById<TextViewApp>(R.id.content_text_chat_right), bean, messages, holder, false)

                        // Same mention handling as the left branch, but with white as the
                        // highlight colour.
                        if (bean.listAte != null && !bean.listAte.isNullOrEmpty()) {
                            var lisat = ArrayList<String?>()
                            var list0 = ArrayList<Int?>()
                            for (bea in bean.listAte!!) {
                                lisat.add("@" + bea.userName)
                                list0.add(bea.userId)
                            }
                            var arr = lisat.toTypedArray()
                            var arr1 = list0.toTypedArray()

                            itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).setText(AppUtil.putStrMultiAte(itemView.findViewById<TextViewApp>(R.id.content_text_chat_right), activity, arr, arr1,
                                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).text, eventType, R.color.white))
                        }
                    }
                }
                4, 5 -> {
                    if (itemView.findViewById<ImageView>(R.id.photo_chat) != null) {
                        // The side flag is true when the sender is not the current user, which
                        // matches the explicit true and false used by the text branches.
                        owner.dealLongClickListener(activity, conversationId, itemView.findViewById<ImageView>(R.id.photo_chat), bean, messages, holder, bean.fromId != getUserId(activity).toString())
                        // The box is at most half the screen wide, capped at 120dp, and a quarter
                        // of the screen high. For example, if the screen is 1080 by 1920 and
                        // dp2px(120f) returns 360, the box is min(540, 360) = 360 wide and 480
                        // high.
                        var maxHeight = AppUtil.getDisplayH() / 4
                        var maxWidth = AppUtil.getDisplayW() / 2
                        var maxWidth1 = StringUtil.dp2px(120f)
                        var maxHeight1 = StringUtil.dp2px(6f)
                        maxWidth = Math.min(maxWidth, maxWidth1)

                        itemView.findViewById<ImageView>(R.id.photo_chat).viewSetLayoutParamsWh(maxWidth, maxHeight)
                        // The image loads into this fixed box, and the placeholder shows until it
                        // arrives.
                        itemView.findViewById<ImageView>(R.id.photo_chat).setImageURLGif(bean.imagePath, true, R.drawable.default_placeholder)
                        itemView.findViewById<ImageView>(R.id.photo_chat).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x6(itemView, this, bean, position, holder))
                    }
                }
                6 -> {//左边
                    if (itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left) != null) {

                        // The bubble width grows with voiceSeconds through getRecorderViewWidth,
                        // and the height wraps the content.
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).viewSetLayoutParamsWh(StringUtil.getRecorderViewWidth(bean.voiceSeconds), ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The static speaker drawable is set again on every bind so a reused row
                        // does not keep a previous row's background.
                        itemView.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)
                        itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_left).setText(bean.voiceSeconds.toString() + "″") //双引号

                        // The unread dot shows only when isReadedVoice is 0. INVISIBLE keeps its
                        // space, so the bubble does not shift once the message is read.
                        itemView.findViewById<View>(R.id.voice_unread_tip_chat_left).setVisibility(if (bean.isReadedVoice != 0) View.INVISIBLE else View.VISIBLE)

                        owner.dealLongClickListener(activity, conversationId, itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left), bean, messages, holder, true)
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x8(itemView, this, bean, position, holder))

                    }
                }
                // Own voice messages have no unread dot, and only the background drawable and the
                // click listener differ from the left branch.
                7 -> {//右边
                    if (itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right) != null) {

                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).viewSetLayoutParamsWh(StringUtil.getRecorderViewWidth(bean.voiceSeconds), ViewGroup.LayoutParams.WRAP_CONTENT)
                        itemView.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)
                        itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_right).setText(bean.voiceSeconds.toString() + "″") //双引号
                        owner.dealLongClickListener(activity, conversationId, itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right), bean, messages, holder, false)
                        itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x9(itemView, this, bean, position, holder))


                    }
                }

                10, 11 -> {
                    if (itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout) != null) {
                        // The parsed address is cached on the bean, so JSON is parsed at most once
                        // per successful bean. Text without "{" is never parsed. A parse failure
                        // is only printed and leaves addressEvent null, so the next bind tries
                        // again.
                        if (bean.addressEvent == null) {
                            try {
                                if (bean.address.contains("{")) {//json  格式
                                    bean.addressEvent = Gson().fromJson(bean.address, SearchAddressEvent::class.java)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                        // When no address could be parsed, both the name and the address lines
                        // show the same fallback string.
                        if (bean.addressEvent != null) {
                            itemView.findViewById<TextViewApp>(R.id.location_chat_name).setText(bean.addressEvent?.addressName)
                            itemView.findViewById<TextViewApp>(R.id.location_chat_address).setText(bean.addressEvent?.address)
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.location_chat_name).setText(activity.getString(R.string.chat_weizhi_weizhi))
                            itemView.findViewById<TextViewApp>(R.id.location_chat_address).setText(activity.getString(R.string.chat_weizhi_weizhi))

                        }

                        itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x7(this, bean, position, holder))

                    }
                }

                12, 13 -> {
                    if (itemView.findViewById<LinearLayout>(R.id.renzheng_layout) != null) {
                        // The certification and store views are hidden and cleared on every bind.
                        // Nothing in this branch shows them again.
                        itemView.findViewById<LinearLayout>(R.id.renzheng_layout).setVisibility(View.GONE)
                        itemView.findViewById<TextViewApp>(R.id.renzheng_text).setVisibility(View.GONE)
                        itemView.findViewById<TextViewApp>(R.id.mendian_text).setVisibility(View.GONE)

                        itemView.findViewById<TextViewApp>(R.id.renzheng_text).setText("")
                        itemView.findViewById<TextViewApp>(R.id.mendian_text).setText("")

                        // A card with an empty nickname shows the app name. The avatar is drawn
                        // 60dp square with 6dp rounded corners.
                        itemView.findViewById<TextViewApp>(R.id.content_text_chat_mingpian).setText(if (TextUtils.isEmpty(bean.personInfoBean.nickname)) activity.getString(R.string.app_name) else bean.personInfoBean.nickname)
                        itemView.findViewById<ImageView>(R.id.mianpian_text_header_img).setImageURLRound(bean.personInfoBean.headIcon, StringUtil.dp2px(6f), false, StringUtil.dp2px(60f), StringUtil.dp2px(60f))
                        itemView.findViewById<LinearLayout>(R.id.mingpian_root_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x10(this, bean, position, holder))

                    }
                }
                14, 15 -> {
                    if (itemView.findViewById<ImageView>(R.id.img_wz_single) != null) {

                        // An article without a photo string hides its image. Otherwise the string
                        // goes through AppUtil.getPhotoRealList, and only the first entry is
                        // loaded, with 6dp corners.
                        if (TextUtils.isEmpty(bean.dataInfoBean.photo)) {
                            itemView.findViewById<ImageView>(R.id.img_wz_single).setVisibility(View.GONE)
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_wz_single).setVisibility(View.VISIBLE)

                            var photoReal: String? = bean.dataInfoBean.photo
                            var listPath = AppUtil.getPhotoRealList(photoReal)
                            if (!listPath.isNullOrEmpty())
                                itemView.findViewById<ImageView>(R.id.img_wz_single).setImageURLRound(listPath.get(0), StringUtil.dp2px(6f))
                        }

                        // An empty title falls back to the chat_zixun_text string.
                        itemView.findViewById<TextViewApp>(R.id.content_text_wz_single).setText(
                                if (TextUtils.isEmpty(bean.dataInfoBean.title)) activity.getString(R.string.chat_zixun_text) else bean.dataInfoBean.title
                        )
                        itemView.findViewById<LinearLayout>(R.id.wenzhang_root_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x11(this, bean, position, holder))

                    }
                }
                16, 17 -> {
                    if (itemView.findViewById<ImageView>(R.id.img_photo_chat_gift) != null) {

                        // The gift image, name and price are set. The price gets a fixed currency
                        // suffix, and the label text is fixed.
                        itemView.findViewById<ImageView>(R.id.img_photo_chat_gift).setImageURL(bean.giftInfoBean.url, 0)
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift).setText(bean.giftInfoBean.name)
                        itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift).setText(AppUtil.formatPrice(bean.giftInfoBean.price) + "婚币")
                        itemView.findViewById<TextViewApp>(R.id.chat_gift_tip_text).setText("礼物")
                    }
                }
                18 -> {//左边
                    if (itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout) != null) {
                        // When redPacketInfo is null nothing here is bound, but type 18 is only
                        // returned when it is non-null. Status 1 sets the selected state, which
                        // switches the background and icon style.
                        bean.redPacketInfo?.let {
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected = it.status == 1//背景样式
                            itemView.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected = it.status == 1
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).text = it.remark
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x2(this, bean, position, holder))
                        }

                    }
                }
                19 -> {//右边
                    if (itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout) != null) {
                        bean.redPacketInfo?.let {
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected = it.status == 1//背景样式
                            // The icon and remark views share the same ids as on the left side, so
                            // each row's layout supplies its own copies.
                            itemView.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected = it.status == 1
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).text = it.remark

                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x3(this, bean, position, holder))
                        }

                    }
                }
                20 -> {//提示
                    if (itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat) != null) {
                        // Highlights the fixed red-packet keyword in the decoded message with the
                        // yellow_hongbao colour through AppUtil.putStrSearch.
                        itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat).text = AppUtil.putStrSearch(activity, "红包", StringUtil.decode(bean.lastMessage), R.color.yellow_hongbao)
                    }
                }
                21 -> {//左边
                    if (itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout) != null) {
                        // The selected state again follows status == 1. The amount goes through
                        // formatPriceWithRmb and is turned into a string by concatenation.
                        bean.transferInfo?.let {
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).isSelected = it.status == 1//背景样式
                            itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img).isSelected = it.status == 1
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).text = "" + AppUtil.formatPriceWithRmb(it.money)
                            // Status 1 and 2 each get their own fixed label. Any other value,
                            // including 0, gets the waiting label.
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text).text = when (it.status) {
                                1
                                -> {
                                    "已收款"
                                }
                                2
                                -> {
                                    "已退还"
                                }

                                else
                                -> {
                                    "等待收款"
                                }
                            }

                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x4(this, bean, position, holder))
                        }

                    }
                }
                22 -> {//右边
                    if (itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout) != null) {
                        bean.transferInfo?.let {
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).isSelected = it.status == 1//背景样式
                            itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img).isSelected = it.status == 1
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).text = "" + AppUtil.formatPriceWithRmb(it.money)
                            // Same status mapping as the left transfer row, so both sides show the
                            // same label for the same status.
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text).text = when (it.status) {
                                1
                                -> {
                                    "已收款"
                                }
                                2
                                -> {
                                    "已退还"
                                }

                                else
                                -> {
                                    "等待收款"
                                }
                            }
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x5(this, bean, position, holder))
                        }

                    }
                }
                else -> {//视频
                    // getItemViewType can return only 8 and 9 beyond the listed cases, so this
                    // branch handles the video rows on both sides.
                    if (itemView.findViewById<FrameLayout>(R.id.vod_layout_chat) != null) {

                        owner.dealLongClickListener(activity, conversationId, itemView.findViewById<FrameLayout>(R.id.vod_layout_chat), bean, messages, holder, bean.fromId != getUserId(activity).toString())
                        // Logs the thumbnail path, duration and video path under the "camera" tag
                        // on every bind.
                        LogUtil.show("=======vodthumb==========" + bean.vodThumbPath + "=======" + bean.vodSeconds + "=======" + bean.vodPath, "camera")


                        // A duration of zero or less hides the text, but the text is still
                        // formatted and set.
                        itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text).setVisibility(if (bean.vodSeconds <= 0) View.GONE else View.VISIBLE)
                        itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text).setText(FormatTimeUtil.formatTimeMinuteAndSecond(bean.vodSeconds))

                        // Uses the same sizing as images: half the screen width capped at 120dp,
                        // and a quarter of the screen height. maxHeight1, 6dp, is the thumbnail's
                        // corner radius.
                        var maxHeight = AppUtil.getDisplayH() / 4
                        var maxWidth = AppUtil.getDisplayW() / 2
                        var maxWidth1 = StringUtil.dp2px(120f)
                        var maxHeight1 = StringUtil.dp2px(6f)
                        maxWidth = Math.min(maxWidth, maxWidth1)

                        // The frame and the thumbnail get identical sizes so the image fills the
                        // clickable area.
                        itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).viewSetLayoutParamsWh(maxWidth, maxHeight)
                        itemView.findViewById<ImageView>(R.id.vod_chat_img).viewSetLayoutParamsWh(maxWidth, maxHeight)
                        // The thumbnail loads at the computed width and height, and the
                        // placeholder shows until it arrives.
                        itemView.findViewById<ImageView>(R.id.vod_chat_img).setImageURLRound(bean.vodThumbPath, maxHeight1, true, maxWidth, maxHeight, R.drawable.default_placeholder)
                        // Tapping anywhere on the video frame, not only the thumbnail, triggers
                        // the listener built from this adapter, the bean, the position and the
                        // holder.
                        itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(ChatRecyclerDataInitDataInitViewInlinedWithLambda1x12(this, bean, position, holder))

                    }
                }


            }


        }
    }
}
