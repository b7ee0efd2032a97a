/*
 * Drives the chat screens end to end under Robolectric while logged in through the Ui helpers.
 * EMStandInServer feeds messages in, and the tests read them back from EMClient's conversations.
 * Each test starts from Ui.fresh() and a temp media folder holding one picture and one video.
 * PictureSelectorActivity finds that folder through a system property, and tearDown clears the
 * property and deletes the folder. Tests deliver incoming texts and let Ui.idle catch the screens
 * up. They then walk from the main pager through the conversation list into a chat, asserting both
 * the shown texts and the stored messages. Helpers build incoming messages carrying the ext the
 * app reads, and hold the voice button.
 */
package weltevik.hzy.app

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.luck.picture.lib.PictureSelectorActivity
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStandInServer
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.setMessageNotify
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import weltevik.hzy.app.chat.ChatActivity
import weltevik.hzy.app.chat.ChatGroupSettingActivity
import weltevik.hzy.app.chat.ChatSettingActivity
import weltevik.hzy.app.chat.ChatTabActivity
import weltevik.hzy.app.chat.ShowMapAddressActivity
import weltevik.hzy.app.sort.ContactListActivity
import weltevik.hzy.app.sort.SelectPersonListActivity
import java.io.File
import java.nio.file.Files
import java.util.Base64

/** Chat (J22), contacts and picking persons (J23), a chat opened from a push (J29). Logged in as user 1 (张明远). */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    /**
     * A new temp folder is made for each test; the gallery lists it, and tearDown removes it.
     */
    private lateinit var media: File

    @Before
    fun setUp() {
        Ui.fresh()
        media = Files.createTempDirectory("chat-media").toFile()
        File(media, "a.png").writeBytes(Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        // The video's bytes are never played; its length comes only from the metadata added on the
        // next line.
        File(media, "v.mp4").writeBytes(ByteArray(64))
        ShadowMediaMetadataRetriever.addMetadata(File(media, "v.mp4").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        // The gallery picker reads this property to find the folder where Ui.pick selects a.png
        // and v.mp4 by name.
        System.setProperty(PictureSelectorActivity.DIR_PROPERTY, media.path)
        // These are granted up front so that recording, the location search and the camera don't
        // stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // The property is cleared so that a later test does not pick up a folder that is about to
        // be deleted.
        System.clearProperty(PictureSelectorActivity.DIR_PROPERTY)
        media.deleteRecursively()
    }

    @Test
    @Config(qualifiers = "h3000dp")   // all seven messages on one screen (pictures take a quarter of its height each)
    fun conversationListChatSendsEveryKindAndReads() {   // J22
        val main = Ui.login(Ui.start())
        // A text from user 2 addressed to user 1, which leaves one unread message in that
        // conversation.
        EMStandInServer.deliver("2", incoming("李建国", "1", "你好，在吗"))
        Ui.idle()
        val messages = openMessages(main)
        val texts = Ui.texts(messages)
        assertTrue(texts.toString(), texts.containsAll(listOf("通讯录", "系统通知", "李建国", "你好，在吗")))
        // The red badge on the row counts unread messages; with one delivered it shows "1".
        assertEquals("1", Ui.row(Ui.find(messages, "李建国")!!).findViewById<TextView>(R.id.circle_red_message).text.toString())

        Ui.press(Ui.row(Ui.find(messages, "李建国")!!).findViewById(R.id.content_layout))
        val chat = Ui.next(messages) as ChatActivity
        // Opening the chat marks the conversation as read, so the unread count drops to 0.
        assertEquals(0, conversation("2").unreadMsgCount)
        assertTrue(Ui.texts(chat).toString(), Ui.texts(chat).containsAll(listOf("李建国", "你好，在吗")))

        Ui.tapId(chat, R.id.jianpan_emoji_img)                       // an emoji, then text
        Ui.press(Ui.views(chat.window.decorView).first { it.id == R.id.emoji_layout })
        Ui.byId<EditText>(chat, R.id.chat_edit).append("好的")
        Ui.tapId(chat, R.id.fasong_sixin)
        Ui.tapId(chat, R.id.add_img)                                 // an image and a video from the gallery
        Ui.tap(chat, "图片")
        Ui.pick(chat, "a.png", "v.mp4")
        Ui.tapId(chat, R.id.yuyin_img)                               // a voice message held for 2 s
        record(Ui.byId(chat, R.id.voice_text))
        Ui.tapId(chat, R.id.add_img)                                 // a place
        Ui.tap(chat, "位置")
        val search = Ui.next(chat) as SearchAddressActivity
        Ui.type(search, R.id.search_edit, "外滩")                  // the stand-in location is in 上海
        Ui.idle()
        Ui.press(Ui.row(Ui.find(search, "外滩")!!))
        EventBus.getDefault().post(PublishEvent().apply {          // a card (TYPE_SELECT_MINGPIAN: no screen posts it)
            type = PublishEvent.TYPE_SELECT_MINGPIAN
            personInfoBean = PersonInfoBean().apply { userId = 3; nickname = "王晓玲" }
        })
        Ui.idle()

        // Keeping only messages from user 1 leaves out the incoming text. The order is the send
        // order: emoji with text, image, video, voice, location, then the card, which is a TXT
        // message with the person in its ext.
        val sent = conversation("2").allMessages.filter { it.from == "1" }
        assertEquals(listOf(EMMessage.Type.TXT, EMMessage.Type.IMAGE, EMMessage.Type.VIDEO, EMMessage.Type.VOICE,
            EMMessage.Type.LOCATION, EMMessage.Type.TXT), sent.map { it.type })
        assertTrue(sent.all { it.status() == EMMessage.Status.SUCCESS })
        // The text body is stored encoded by StringUtil; decoding it gives back the emoji followed
        // by the typed words.
        assertEquals("\uD83D\uDE00好的", StringUtil.decode(textOf(sent[0])))
        // The duration comes from the 5000 given as metadata in setUp and reads back as 5.
        assertEquals(5, (sent[2].body as com.hyphenate.chat.EMVideoMessageBody).duration)
        // Recording starts after the 600 ms long press in record() and the release comes 2000 ms
        // later, which gives a length of 2.
        assertEquals(2, (sent[3].body as com.hyphenate.chat.EMVoiceMessageBody).length)
        // The latitude of the picked search result is compared with a tolerance of 1e-6.
        assertEquals(31.2400, (sent[4].body as com.hyphenate.chat.EMLocationMessageBody).latitude, 1e-6)
        // The card is a plain text message whose isMsgExt attribute carries the picked person's
        // name as JSON.
        assertTrue(sent[5].getStringAttribute("isMsgExt", "").contains("王晓玲"))
        val shown = Ui.texts(chat)
        assertTrue(shown.toString(), shown.containsAll(listOf("\uD83D\uDE00好的", "外滩", "王晓玲")))
        // Each of the six sent bubbles shows the unread mark until user 2 acknowledges.
        assertEquals(6, shown.count { it == "未读" })

        // A read ack for only the last message turns all six to read, as the next assertion
        // checks.
        EMStandInServer.readAck("2", sent.last().msgId)            // user 2 reads them
        Ui.idle()
        assertTrue(Ui.texts(chat).toString(), Ui.texts(chat).contains("已读") && !Ui.texts(chat).contains("未读"))
        // This is the conversation list's last-message preview for a card.
        assertTrue(Ui.texts(messages).toString(), Ui.texts(messages).contains("[名片信息]"))
    }

    @Test
    fun messageMenuAndMapOfAPlace() {   // J22: long press menu (copy, delete), a place opens on the map
        val main = Ui.login(Ui.start())
        EMStandInServer.deliver("2", incoming("李建国", "1", "明天见"))
        // A location message whose address text is JSON with name, address and coordinates; the
        // map screen later shows these same fields.
        EMStandInServer.deliver("2", EMMessage.createLocationSendMessage(39.9163, 116.3972,
            Gson().toJson(mapOf("addressName" to "故宫博物院", "address" to "景山前街4号", "latitude" to 39.9163, "longitude" to 116.3972)), "1")
            .apply { setAttribute("isMsgExt", Gson().toJson(MessageExtBean().apply { userName = "李建国" })) })
        Ui.idle()
        val chat = openChat(main, "李建国")
        Ui.find(chat, "明天见")!!.performLongClick()
        Ui.idle()
        // An incoming message offers copy and delete but no recall.
        assertTrue(Ui.texts(chat).containsAll(listOf("复制", "删除")) && !Ui.texts(chat).contains("撤回"))
        Ui.tap(chat, "复制")
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("明天见", clip.primaryClip!!.getItemAt(0).text.toString())
        Ui.find(chat, "明天见")!!.performLongClick()
        Ui.idle()
        Ui.tap(chat, "删除")
        assertTrue(!Ui.texts(chat).contains("明天见"))
        // After the delete, only the location message remains in storage.
        assertEquals(listOf(EMMessage.Type.LOCATION), conversation("2").allMessages.map { it.type })

        Ui.press(Ui.find(chat, "故宫博物院")!!.parent as View)   // the place's box (location_chat_root_layout)
        val map = Ui.next(chat) as ShowMapAddressActivity
        assertTrue(Ui.texts(map).toString(), Ui.texts(map).containsAll(listOf("故宫博物院", "景山前街4号")))
        assertEquals(39.9163, map.latitude, 1e-6)

        // Turns off notices through the setMessageNotify extension called on the chat's context.
        chat.setMessageNotify(false)   // with notices off, a new message still shows in the open chat
        EMStandInServer.deliver("2", incoming("李建国", "1", "还在吗"))
        Ui.idle()
        assertTrue(Ui.texts(chat).toString(), Ui.texts(chat).contains("还在吗"))
    }

    @Test
    fun settingsOfAChatAndOfAGroup() {   // J22: top, remark, do-not-disturb, delete; group name and members
        val main = Ui.login(Ui.start())
        EMStandInServer.deliver("2", incoming("李建国", "1", "你好"))
        EMStandInServer.putGroup("g1", "玻璃同行群", "2", "1", "2", "3")
        // Marked GroupChat so the message belongs to the group conversation g1.
        EMStandInServer.deliver("2", incoming("李建国", "g1", "大家好").apply { chatType = EMMessage.ChatType.GroupChat })
        Ui.idle()
        val chat = openChat(main, "李建国")
        Ui.press(Ui.byId<View>(chat, R.id.more_img))
        val setting = Ui.next(chat) as ChatSettingActivity
        assertTrue(Ui.texts(setting).toString(), Ui.texts(setting).containsAll(listOf("李建国", "ID：13900000001")))
        // Top, alias and do-not-disturb are stored in the conversation's extField as
        // ConversationExtBean JSON, which is read back below.
        Ui.tapId(setting, R.id.zhiding_tip_layout)
        Ui.tapId(setting, R.id.beizhu)
        Ui.type(setting, R.id.comment_edit, "建国师傅")
        Ui.tapId(setting, R.id.confirm_text)
        Ui.tapId(setting, R.id.miandarao_tip_img)
        val ext = Gson().fromJson(conversation("2").extField, ConversationExtBean::class.java)
        assertTrue(ext.isTop && ext.nameAlias == "建国师傅")
        // After the do-not-disturb toggle, getGroupMiandarao returns "2", the conversation id.
        assertEquals("2", getGroupMiandarao(setting))
        // The chat screen, still open below, now shows the alias.
        assertTrue(Ui.texts(chat).contains("建国师傅"))
        Ui.tapId(setting, R.id.delete_conversation)
        // Deleting removes the conversation entirely, so getConversation returns null; the
        // conversation() helper would throw here.
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("2"))

        val group = openChat(main, "玻璃同行群")
        Ui.press(Ui.byId<View>(group, R.id.more_img))
        val groupSetting = Ui.next(group) as ChatGroupSettingActivity
        Ui.idle()
        assertTrue(Ui.texts(groupSetting).toString(), Ui.texts(groupSetting).containsAll(listOf("玻璃同行群", "李建国", "张明远", "王晓玲")))
        Ui.tapId(groupSetting, R.id.qunliaomincheng)
        Ui.type(groupSetting, R.id.comment_edit, "同行群")
        Ui.tapId(groupSetting, R.id.confirm_text)
        Ui.tapId(groupSetting, R.id.zhiding_tip_layout)
        val groupExt = Gson().fromJson(conversation("g1").extField, ConversationExtBean::class.java)
        assertTrue(groupExt.isTop && groupExt.nameAlias == "同行群")
    }

    @Test
    fun contactsByPinyinAndPickingPersons() {   // J23
        val main = Ui.login(Ui.start())
        // The users are delivered out of pinyin order, so only the contact list's own sort can
        // produce the order checked below.
        for ((id, name) in listOf("5" to "赵磊", "2" to "李建国", "4" to "陈思远", "3" to "王晓玲"))
            EMStandInServer.deliver(id, incoming(name, "1", "你好"))
        Ui.idle()
        val messages = openMessages(main)
        Ui.press(Ui.row(Ui.find(messages, "通讯录")!!).findViewById(R.id.content_layout))
        val contacts = Ui.next(messages) as ContactListActivity
        Ui.idle()
        val names = Ui.views(contacts.window.decorView).filter { it.id == R.id.name_text }.map { (it as TextView).text.toString() }
        // The names are sorted by pinyin initial, one letter header per name: C, L, W, Z.
        assertEquals(listOf("陈思远", "李建国", "王晓玲", "赵磊"), names)
        val letters = Ui.views(contacts.window.decorView).filter { it.id == R.id.letter_text_item }.map { (it as TextView).text.toString() }
        assertEquals(listOf("C", "L", "W", "Z"), letters)

        // in a group chat, typing @ picks persons and hands them back into the input
        EMStandInServer.putGroup("g1", "玻璃同行群", "1", "1", "2", "3")
        EMStandInServer.deliver("2", incoming("李建国", "g1", "大家好").apply { chatType = EMMessage.ChatType.GroupChat })
        Ui.idle()
        val group = openChat(main, "玻璃同行群")
        // Appending @ opens the person picker by itself, with no tap.
        Ui.byId<EditText>(group, R.id.chat_edit).append("@")
        Ui.idle()
        val select = Ui.next(group) as SelectPersonListActivity
        Ui.idle()
        Ui.press(Ui.row(Ui.find(select, "王晓玲")!!).findViewById(R.id.content_layout))
        Ui.press(select.findViewById(R.id.fabiao_text))
        // Confirming closes the picker, and the chosen name comes back into the input as @name
        // followed by a space.
        assertTrue(select.isFinishing)
        Ui.idle()
        assertEquals("@王晓玲 ", Ui.byId<EditText>(group, R.id.chat_edit).text.toString())
    }

    @Test
    fun pushPayloadOpensTheChat() {   // J29
        val main = Ui.login(Ui.start())
        EMStandInServer.deliver("2", incoming("李建国", "1", "货到了"))
        Ui.idle()
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Exactly one notification is posted, for the one incoming message.
        val note = shadowOf(nm).allNotifications.single()
        val intent = shadowOf(note.contentIntent).savedIntent
        // The notification's intent carries the conversation id under actionmessage.
        assertEquals("2", intent.getStringExtra("actionmessage"))
        // Relaunching MainActivity with that intent forwards to the chat with that id and finishes
        // the older main screen.
        val again = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Ui.idle()
        val chat = Ui.next(again) as ChatActivity
        assertEquals("2", chat.conversationId)
        assertTrue(Ui.texts(chat).toString(), Ui.texts(chat).containsAll(listOf("李建国", "货到了")))
        assertTrue(main.isFinishing)
    }

    @Test
    fun emptyOrForbiddenTextIsNotSent() {   // the send button's rules
        val main = Ui.login(Ui.start())
        EMStandInServer.deliver("2", incoming("李建国", "1", "在吗"))
        Ui.idle()
        val chat = openChat(main, "李建国")
        Ui.byId<EditText>(chat, R.id.chat_edit).setText("")
        Ui.advance(400)
        // Clicks the view itself rather than through Ui.tapId, then idles so the toast is posted.
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        Ui.idle()
        assertEquals("发送内容不能为空", Ui.lastToast())
        Ui.type(chat, R.id.chat_edit, "出售枪支")
        Ui.tapId(chat, R.id.fasong_sixin)
        // A forbidden word refuses the send and leaves the text in the input.
        assertEquals("含有违禁词，请重新输入", Ui.lastToast())
        assertEquals("出售枪支", Ui.byId<EditText>(chat, R.id.chat_edit).text.toString())
        // Only the incoming message is stored, so neither attempt sent anything.
        assertEquals(listOf("2"), conversation("2").allMessages.map { it.from })
    }

    // ------------------------------------------------------------------ helpers

    /** A text another user's app sends: its name rides along in the message ext, as ChatActivity writes it. */
    private fun incoming(name: String, to: String, text: String): EMMessage =
        EMMessage.createTxtSendMessage(StringUtil.encode(text), to).apply {
            // groupName is set on every incoming message, the one-to-one ones included.
            setAttribute("isMsgExt", Gson().toJson(MessageExtBean().apply { userName = name; groupName = "玻璃同行群" }))
        }

    /**
     * Returns the raw body text, still encoded; callers decode it with StringUtil.
     */
    private fun textOf(m: EMMessage) = (m.body as com.hyphenate.chat.EMTextMessageBody).message

    /**
     * The !! makes this throw when the conversation does not exist.
     */
    private fun conversation(id: String): EMConversation = EMClient.getInstance().chatManager().getConversation(id)!!

    /** Mine tab -> 我的消息: the conversation list. */
    private fun openMessages(main: Activity): Activity {
        // Page 4 of the main pager is the Mine tab.
        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = 4
        Ui.idle()
        Ui.tap(main, "我的消息")
        val messages = Ui.next(main) as ChatTabActivity
        Ui.idle()
        return messages
    }

    /** Opens a conversation by its name in the conversation list. */
    private fun openChat(main: Activity, name: String): ChatActivity {
        val messages = openMessages(main)
        // Waits until the name shows, because conversations appear in the list only after delivery
        // is processed.
        Ui.waitFor("$name in the conversation list") { Ui.find(messages, name) != null }
        Ui.press(Ui.row(Ui.find(messages, name)!!).findViewById(R.id.content_layout))
        return Ui.next(messages) as ChatActivity
    }

    /** Holds the voice button: its own long press starts the recorder (whose file the test writes: the shadow records nothing), release 2 s later. */
    private fun record(button: AudioRecorderButton) {
        val now = SystemClock.uptimeMillis()
        // A down event at (5,5); the button's own long press fires during the following
        // Ui.advance(600) and starts recording.
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        Ui.advance(600)
        // Reads the private mAudioManager by reflection to learn the recorder's output path.
        val recorder = AudioRecorderButton::class.java.getDeclaredField("mAudioManager").apply { isAccessible = true }.get(button)
        // Writing 32 bytes makes the file exist and be non-empty before the release.
        File(recorder.javaClass.getMethod("getCurrentFilePath").invoke(recorder) as String).writeBytes(ByteArray(32))
        Ui.advance(2000)
        // The up event's time is 2600 ms after the down: the 600 ms long press plus 2000 ms of
        // recording.
        button.onTouchEvent(MotionEvent.obtain(now, now + 2600, MotionEvent.ACTION_UP, 5f, 5f, 0))
        Ui.idle()
    }
}
