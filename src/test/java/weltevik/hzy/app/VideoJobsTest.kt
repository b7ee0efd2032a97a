package weltevik.hzy.app

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.vodlibrary.custommedia.Jzvd
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import weltevik.hzy.app.video.VideoPlayFragmentActivity
import weltevik.hzy.app.zixun.ZixunDetailActivity
import weltevik.stub.StubBackend

/** J17, J18, J26: short video posts, comments, sharing. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    @Before
    fun setUp() = Ui.fresh()

    @After
    fun tearDown() = ShadowChoreographer.setPaused(false)

    /** J17: news with a video open the video pager; like, follow and collect toggle on the backend; share opens the share panel. */
    @Test
    fun videoPostsPageLikeFollowCollectShare() {
        val main = Ui.login(Ui.start())
        Ui.item(main, "云资讯")
        val news = Ui.next(main)!!
        Ui.tab(news, "公司动态")
        // the player's spinning disc never stops by itself: frames are run only when the clock is moved on
        ShadowChoreographer.setPaused(true)
        Ui.item(news, "视频：钢化炉日常保养要点")
        val video = Ui.next(news)!!
        frames()
        assertTrue(video is VideoPlayFragmentActivity)
        val pager = Ui.byId<RecyclerView>(video, R.id.recycler_view)
        assertEquals(2, pager.adapter!!.itemCount)
        var page = page(pager, 0)
        assertEquals("王晓玲", page.findViewById<TextView>(R.id.name_text_vod).text.toString())
        assertEquals(Jzvd.CURRENT_STATE_ERROR, page.findViewById<MyVodPlayer>(R.id.vod_player).currentState)   // no real media here

        val like = page.findViewById<TextView>(R.id.dianzan_text_part)
        like.performClick(); frames()
        assertTrue(like.isSelected)
        assertEquals("1", like.text.toString())
        assertEquals(1, StubBackend.items("praise").count { it["userId"] == 1L && it["objectType"] == 0L && it["objectId"] == 7L })

        val follow = page.findViewById<View>(R.id.guanzhu_img_person)
        follow.performClick(); frames()
        assertEquals(View.INVISIBLE, follow.visibility)
        assertEquals(1, StubBackend.items("care").count { it["userId"] == 1L && it["hisId"] == 3L })

        page.findViewById<View>(R.id.fenxiang_text_part).performClick(); frames()
        clickInDialog(video, "收藏"); frames()
        assertEquals(1, StubBackend.items("collect").count { it["userId"] == 1L && it["objectType"] == 0L && it["objectId"] == 7L })
        page.findViewById<View>(R.id.fenxiang_text_part).performClick(); frames()
        clickInDialog(video, "取消收藏"); frames()
        assertEquals(0, StubBackend.items("collect").count { it["objectType"] == 0L && it["objectId"] == 7L })
        like.performClick(); frames()
        assertFalse(like.isSelected)
        assertEquals(0, StubBackend.items("praise").count { it["objectType"] == 0L && it["objectId"] == 7L })

        pager.smoothScrollToPosition(1)
        frames(); frames()
        page = page(pager, 1)
        assertEquals("陈思远", page.findViewById<TextView>(R.id.name_text_vod).text.toString())
        assertEquals(Jzvd.CURRENT_STATE_ERROR, page.findViewById<MyVodPlayer>(R.id.vod_player).currentState)
    }

    /** J18: a news detail's comments page in, a comment and a reply are written, an empty one is refused, one's own is deleted. */
    @Test
    fun commentsPageWriteReplyRefuseEmptyDelete() {
        val token = Ui.token("13900000001")
        for (i in 1..10) Ui.api("comment/comment", mapOf("objectId" to "1", "objectType" to "0", "replyId" to "0", "content" to "评论$i"), token)
        val main = Ui.login(Ui.start())
        Ui.item(main, "云资讯")
        val news = Ui.next(main)!!
        Ui.item(news, "2024年建筑玻璃市场需求持续回暖")
        val detail = Ui.next(news)!!
        assertTrue(detail is ZixunDetailActivity)
        val list = Ui.byId<RecyclerView>(detail, R.id.recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1); Ui.idle()
        assertEquals(12 + 1, list.adapter!!.itemCount)   // 12 comments and the "loading" footer
        click(detail, "查看更多回复")
        Ui.waitFor("more replies") { Ui.texts(detail).any { it.startsWith("双银的比单银贵15%左右") } }

        clickId(detail, R.id.pinglun_text)
        clickIdInDialog(detail, R.id.send_comment)
        assertEquals("评论内容不能为空", Ui.lastToast())
        dialogView<EditText>(detail, R.id.comment_edit).setText("请问厂家在哪个城市？")
        clickIdInDialog(detail, R.id.send_comment)
        Ui.idle()
        val mine = StubBackend.items("comment").last()
        assertEquals(listOf(1L, 0L, 1L, 0L, "请问厂家在哪个城市？"), listOf(mine["userId"], mine["objectType"], mine["objectId"], mine["commentId"], mine["content"]))
        assertTrue(Ui.texts(detail).any { it.startsWith("请问厂家在哪个城市？") })

        list.scrollToPosition(list.adapter!!.itemCount - 1); Ui.idle()
        click(detail, "王晓玲")   // reply to her comment
        dialogView<EditText>(detail, R.id.comment_edit).setText("广州")
        clickIdInDialog(detail, R.id.send_comment)
        Ui.idle()
        val reply = StubBackend.items("comment").last()
        assertEquals(listOf(1L, 2L, 3L, "广州"), listOf(reply["userId"], reply["commentId"], reply["replyUserId"], reply["content"]))
        assertEquals(15, StubBackend.items("comment").count { it["objectId"] == 1L && it["objectType"] == 0L })

        list.scrollToPosition(0); Ui.idle()
        val own = Ui.roots(detail).flatMap { Ui.views(it) }.filterIsInstance<TextView>().first { it.text.toString() == "张明远" }
        own.performLongClick(); Ui.idle()
        clickInDialog(detail, "删除")
        clickInDialog(detail, "确定")
        Ui.idle()
        assertNull(StubBackend.items("comment").firstOrNull { it["content"] == "请问厂家在哪个城市？" })
        assertFalse(Ui.texts(detail).any { it.startsWith("请问厂家在哪个城市？") })
    }

    /** J26: sharing a news post and the app hands title, text, image and link to Umeng, whose answer reaches the app. */
    @Test
    fun shareNewsAndAppThroughUmeng() {
        ShareAction.lastShare = null
        val main = Ui.login(Ui.start())
        Ui.item(main, "云资讯")
        val news = Ui.next(main)!!
        Ui.item(news, "2024年建筑玻璃市场需求持续回暖")
        val detail = Ui.next(news)!!
        clickId(detail, R.id.fenxiang_img)
        clickInDialog(detail, "微信")
        Ui.idle()
        var share = ShareAction.lastShare!!
        var web = share.media as UMWeb
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform)
        assertEquals("2024年建筑玻璃市场需求持续回暖", web.title)
        assertTrue(web.description.startsWith("据行业协会统计"))
        assertEquals(StubBackend.baseUrl() + "oss/file/seed/info1.png", web.thumbImage.asUrlImage())
        assertEquals("http://203.0.113.26:8200/weltevik/h5/zixun.html?id=1", web.toUrl())
        assertFalse((detail as BaseActivity).popWindow()!!.isShowing)   // listener: loading shown on start, hidden on result

        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = 4
        Ui.idle()
        clickId(main, R.id.yaoqinghaoyou)
        clickInDialog(main, "QQ")
        Ui.idle()
        share = ShareAction.lastShare!!
        web = share.media as UMWeb
        assertEquals(SHARE_MEDIA.QQ, share.platform)
        assertEquals(listOf("Weltevik", "Weltevik", "http://www.app-download.example/yb_download.html"), listOf(web.title, web.description, web.toUrl()))
        assertTrue(web.thumbImage.asBitmap() != null)
    }

    // ------------------------------------------------------------------ helpers

    /** Moves the clock on a little at a time, running frames, posted work and the answers of the backend. */
    private fun frames() = repeat(6) { Ui.advance(100); Ui.idle(250) }

    /** Taps as a user does, a moment after the last tap (the app ignores taps closer than 300 ms on its clock). */
    private fun click(activity: Activity, text: String) { Ui.advance(350); Ui.click(activity, text) }

    private fun clickId(activity: Activity, id: Int) { Ui.advance(350); Ui.clickId(activity, id) }

    /** The item view of this adapter position in a list. */
    private fun page(list: RecyclerView, position: Int): View =
        list.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("page $position not laid out")

    /** Root views of the dialogs showing, also those opened by fragments inside fragments; the latest last. */
    private fun dialogRoots(activity: Activity): List<View> {
        val out = ArrayList<View>()
        fun walk(fm: FragmentManager) {
            for (f in fm.fragments) {
                if (f is DialogFragment && f.dialog?.isShowing == true) out.add(f.dialog!!.window!!.decorView)
                if (f.isAdded) walk(f.childFragmentManager)
            }
        }
        walk((activity as FragmentActivity).supportFragmentManager)
        return out
    }

    /** Taps the text in the latest dialog showing it (walking up to its clickable holder). */
    private fun clickInDialog(activity: Activity, text: String) {
        val all = dialogRoots(activity).flatMap { Ui.views(it) }.filterIsInstance<TextView>()
        var v: View = all.lastOrNull { it.text.toString().trim() == text }
            ?: throw AssertionError("no \"$text\" in dialogs: ${all.map { it.text }}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        Ui.advance(350)
        v.performClick()
        Ui.idle(600)
    }

    private fun <T : View> dialogView(activity: Activity, id: Int): T =
        dialogRoots(activity).mapNotNull { it.findViewById<T>(id) }.lastOrNull() ?: throw AssertionError("no dialog view $id")

    private fun clickIdInDialog(activity: Activity, id: Int) {
        Ui.advance(350)
        dialogView<View>(activity, id).performClick()
        Ui.idle(600)
    }
}
