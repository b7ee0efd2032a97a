/*
 * Robolectric tests that drive the chat screen and the city picker through their real views, then
 * check the data behind them. The chat tests log in, open a ChatActivity for user "2", and compare
 * two things: the IM SDK's stored conversation and the RecyclerView rows built by the activity's
 * adapter. Both row helpers fetch a bound item view by adapter position, so they only work for
 * rows already laid out. Every test starts from Ui.fresh() in setUp. The emoji test calls
 * EmojiUtils directly and opens no screen.
 */
package weltevik.hzy.app

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStandInServer
import com.hyphenate.chat.EMTextMessageBody
import hyz.app.gaodemaplibrary.SelectCityListActivity
import hyz.app.gaodemaplibrary.SelectCityListFragment
import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageListComparator
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.StringUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import weltevik.hzy.app.chat.ChatActivity

/** Rules of the chat library (hzy.app.chatlibrary) and the map library's city list (hyz.app.gaodemaplibrary). */
@RunWith(RobolectricTestRunner::class)
class ChatLibraryTest {
    @Before
    fun setUp() = Ui.fresh()

    /** Logged in as user 1 (张明远), opens the chat with user 2 as the app does. */
    private fun openChatWith2(): ChatActivity {
        // Ui.login returns the screen reached after logging in. newInstance is given that screen
        // as its starting point, and Ui.next then hands back what it started; the cast fails if
        // that is not a ChatActivity.
        val main = Ui.login(Ui.start()) as BaseActivity
        ChatActivity.newInstance(main, "李建国", "2")
        Ui.idle()
        return Ui.next(main) as ChatActivity
    }

    /**
     * The !! throws when no view holder is bound at that position, for instance when the row is
     * not laid out.
     */
    private fun row(chat: ChatActivity, position: Int): View =
        Ui.byId<RecyclerView>(chat, R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun textSentFromChatScreenIsInImConversationAndComesBackOnReopen() {
        val chat = openChatWith2()
        // The text holds an emoji code. It must be stored as raw text in the message body but
        // shown as one ImageSpan on screen.
        Ui.type(chat, R.id.chat_edit, "你好[):]")
        Ui.clickId(chat, R.id.fasong_sixin)
        Ui.idle()
        // single() requires exactly one stored message in conversation "2", so a duplicate send
        // would fail here. The body is read through StringUtil.decode because the stored text is
        // the encoded form.
        val sent = EMClient.getInstance().chatManager().getConversation("2").allMessages.single()
        assertEquals("你好[):]", StringUtil.decode((sent.body as EMTextMessageBody).message))
        assertEquals(EMMessage.Status.SUCCESS, sent.status())
        // Sending empties the input box.
        assertEquals("", Ui.byId<EditText>(chat, R.id.chat_edit).text.toString())
        // the other side answers; both show, mine on the right, the answer on the left
        EMStandInServer.deliverText("2", StringUtil.encode("收到"))
        Ui.idle()
        // Position 0 holds the empty chat's tip row, so the sent message is at 1 and the reply at
        // 2.
        val mine = row(chat, 1).findViewById<TextView>(R.id.content_text_chat_right)
        assertEquals("你好[):]", mine.text.toString())
        // The characters still spell the raw code, but exactly one ImageSpan covers it.
        assertEquals(1, (mine.text as Spanned).getSpans(0, mine.text.length, ImageSpan::class.java).size)
        assertEquals("收到", row(chat, 2).findViewById<TextView>(R.id.content_text_chat_left).text.toString())
        // reopening the chat reads both back from the IM conversation, oldest first
        chat.finish()
        // A new activity built from the same intent has only the IM conversation to read from. Its
        // list holds the two messages and no tip row, unlike an empty chat.
        val again = Robolectric.buildActivity(ChatActivity::class.java, chat.intent).setup().get()
        Ui.idle()
        assertEquals(listOf("你好[):]", "收到"), again.mList.map { StringUtil.decode(it.lastMessage) })
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun messagesOrderAndGroupInChatList() {
        // This is a fixed base time in milliseconds; each minute adds 60_000 ms, so the gaps
        // between the beans are exact.
        val t = 1_700_000_000_000L
        fun bean(from: String, minutes: Int, text: String) =
            MessageBean().apply { fromId = from; lastTime = t + minutes * 60_000L; lastMessage = text }
        // The beans are built out of order: c at +10 min, a at +0, b at +2.
        val list = arrayListOf(bean("2", 10, "c"), bean("1", 0, "a"), bean("2", 2, "b"))
        // MessageListComparator orders newest first, so c (+10), b (+2), a (+0). sortedWith
        // returns a copy and leaves list as it was.
        assertEquals(listOf("c", "b", "a"), list.sortedWith(MessageListComparator()).map { it.lastMessage })
        // ChatComparator sorts in place, oldest first, which is the order the chat screen shows.
        list.sortWith(ChatComparator())
        assertEquals(listOf("a", "b", "c"), list.map { it.lastMessage })

        val chat = openChatWith2()
        assertEquals(listOf("你们已经是好友了！"), chat.mList.map { it.lastMessage })   // an empty chat's tip
        chat.mList.addAll(list)
        // mList was changed directly, so the adapter has to be told before the rows can reflect
        // it.
        chat.notifyDataSetChanged()
        // Times follow the gaps. Row 1 (a, +0) shows its time. Row 2 (b, +2) is 2 minutes later
        // and hides it. Row 3 (c, +10) is 8 minutes after b and shows it again.
        Ui.idle()
        val adapter = chat.mAdapter!!
        // The tip at 0 is type 1. a, with fromId "1" (the logged-in user), is type 3 at 1. b and
        // c, with fromId "2", are type 2 at 2 and 3.
        assertEquals(listOf(1, 3, 2, 2), (0..3).map { adapter.getItemViewType(it) })   // tip, mine right, theirs left
        // the time shows again only after a gap of more than 3 minutes
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE),
            (1..3).map { row(chat, it).findViewById<View>(R.id.time_text_chat).visibility })
    }

    @Test
    fun emojiTextBecomesImageSpansAndBack() {
        val context = RuntimeEnvironment.getApplication()
        // Two of the codes are known to EmojiUtils and "[(ee_94)]" is not. getSmiledText keeps
        // every character and only adds spans.
        val text = "好[):]再见[(ee_93)][(ee_94)]"
        val smiled = EmojiUtils.getSmiledText(context, text)
        assertEquals(text, smiled.toString())
        // The spans are sorted by start offset so the list follows the text from left to right.
        val spans = smiled.getSpans(0, smiled.length, ImageSpan::class.java).sortedBy { smiled.getSpanStart(it) }
        assertEquals(listOf("[):]", "[(ee_93)]"), spans.map { it.source })   // unknown "[(ee_94)]" stays text
        // The first span starts at offset 1, right after the single character before it.
        assertEquals(1, smiled.getSpanStart(spans[0]))
        // getEmojiText turns the spans back into exactly the input string.
        assertEquals(text, EmojiUtils.getEmojiText(smiled))
        // A text without codes gets no spans; 4 is its length.
        assertEquals(0, EmojiUtils.getSmiledText(context, "没有表情").getSpans(0, 4, ImageSpan::class.java).size)
        // containsKey needs a complete code. "a[:D]" holds one, "[:D" lacks the closing bracket,
        // and null gives false rather than throwing.
        assertTrue(EmojiUtils.containsKey("a[:D]") && !EmojiUtils.containsKey("[:D") && !EmojiUtils.containsKey(null))
    }

    @Test
    fun cityListGroupsByLetterAndKeepsTenSearches() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SelectCityListActivity::class.java,
            Intent(app, SelectCityListActivity::class.java)).setup().get()
        Ui.idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SelectCityListFragment>().single()
        val search = Ui.byId<EditText>(activity, R.id.search_edit)
        // A single character is enough: every city whose name contains it is kept.
        search.setText("州")
        Ui.idle(300)
        val names = fragment.mList.map { it.name }
        // On failure the message lists the names found.
        assertTrue(names.toString(), names.size > 3 && names.all { it.contains("州") } && "广州市" in names)
        val letters = fragment.mList.map { it.letter }
        // The filtered list already comes out sorted by letter.
        assertEquals(letters.sorted(), letters)
        assertTrue(Ui.texts(activity).containsAll(letters.distinct()))   // the letter strip and the group headings
        assertEquals(listOf("福州市", "赣州市", "广州市", "杭州市"), names.take(4))
        // Rows 1 and 2 share a letter, so only the first of them shows a heading.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), (0..3).map {   // one heading a letter
            row(fragment, it).findViewById<View>(R.id.title_tip_text_layout).visibility })

        // There are eleven keywords, one more than the history keeps.
        val keywords = listOf("北京", "上海", "广州", "深圳", "杭州", "南京", "武汉", "成都", "西安", "重庆", "天津")
        for (k in keywords) {
            search.setText(k)
            // The IME search action is what saves a keyword. "州" above was only typed, and it is
            // absent from the history checked below.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            Ui.idle(300)
        }
        // This takes the history rows of type "3", which hold these searches, newest first.
        val history = LitePal.where("type=?", "3").order("time desc").find(HistoryLitePal::class.java)
        // Ten remain. The oldest, "北京", was dropped, and the rest read from "天津" back to "上海".
        assertEquals(keywords.drop(1).reversed(), history.map { it.keyword })
        // The list stays filtered by the last keyword searched.
        assertEquals(listOf("天津市"), fragment.mList.map { it.name })
    }

    /**
     * This is the same lookup as the chat row helper, but through the fragment's own view; it
     * throws if mView is null or the row is not bound.
     */
    private fun row(fragment: SelectCityListFragment, position: Int): View =
        fragment.mView!!.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView
}
