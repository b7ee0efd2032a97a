/*
 * Robolectric tests that drive the app's "mine" area end to end, then check both what the screens
 * show and what StubBackend has stored. setUp fills a temporary folder with four image files named
 * a.png to d.png and points PictureSelectorActivity.DIR_PROPERTY at it, so each test can pick
 * those files by name; tearDown clears the property and deletes the folder. Activities reached
 * along the way are kept in variables, so a test can act on an earlier screen such as main after
 * opening a detail screen. The private helpers switch the main pager to its page 4, fill labelled
 * fields, press photo slots, and find text inside dialog fragments as well as on the screen.
 */
package weltevik.hzy.app

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.luck.picture.lib.PictureSelectorActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weltevik.hzy.app.chat.NotifyListActivity
import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.mine.RenzhengTempActivity
import weltevik.hzy.app.mine.UserInfoActivity
import weltevik.stub.StubBackend
import java.io.File
import java.nio.file.Files
import java.util.Base64

/** J19 profile, J20 certification, J21 notices: from the "mine" tab, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    /**
     * Folder of picker images, created fresh in setUp and deleted in tearDown.
     */
    private lateinit var pics: File

    @Before
    fun setUp() {
        Ui.fresh()
        pics = Files.createTempDirectory("mine-pics").toFile()
        // Decoded once and written unchanged under four names, so every picker file has the same
        // content and only its name tells it apart.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
        for (n in listOf("a.png", "b.png", "c.png", "d.png")) File(pics, n).writeBytes(png)
        // The property is process-wide, which is why tearDown must clear it before the next test
        // runs.
        System.setProperty(PictureSelectorActivity.DIR_PROPERTY, pics.path)
    }

    @After
    fun tearDown() {
        System.clearProperty(PictureSelectorActivity.DIR_PROPERTY)
        // Removes the images too, so each test gets a new folder from setUp.
        pics.deleteRecursively()
    }

    @Test
    fun profileEditFeedbackMyPostsCollectionsAndSettings() {   // J19
        // Logs in as the default user, whose record StubBackend keeps under 13800000000, as the
        // lookup after the edit shows.
        val main = Ui.login(Ui.start())
        mineTab(main)
        // Passing the text list as the message makes a failure print what the page really showed.
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).containsAll(listOf("张明远", "13800000000", "已认证", "品牌：南玻")))

        Ui.tapId(main, R.id.name_text)
        val edit = Ui.next(main)!!
        // The new nickname and the avatar a.png are both set before fabiao_text is tapped, and
        // only then does the test wait for main to show the name.
        Ui.tapId(edit, R.id.nicheng_layout)
        Ui.type(edit, R.id.comment_edit, "明远玻璃")
        Ui.tapId(edit, R.id.confirm_text)
        Ui.tapId(edit, R.id.touxiang_layout)
        Ui.pick(edit, "a.png")
        Ui.tapId(edit, R.id.fabiao_text)
        Ui.waitFor("mine tab shows the new name") { Ui.texts(main).contains("明远玻璃") }
        val me = StubBackend.user("13800000000")!!
        assertEquals("明远玻璃", me["nickname"])
        // The avatar must have been uploaded: its URL has to start with the backend base URL
        // followed by oss/file/.
        assertTrue(me["headIcon"].toString(), me["headIcon"].toString().startsWith(StubBackend.baseUrl() + "oss/file/"))

        Ui.tapId(main, R.id.yijianfankui)
        val feedback = Ui.next(main)!!
        Ui.type(feedback, R.id.content_edit, "希望增加夜间模式")
        Ui.tap(feedback, "提交")
        Ui.waitFor("feedback answered") { Ui.lastToast() == "提交成功，感谢您的反馈" }
        // single() also fails if more than one feedback item was stored, so this checks that
        // exactly one was saved.
        assertEquals("希望增加夜间模式", StubBackend.items("feedback").single()["content"])

        Ui.tapId(main, R.id.wodefabu)
        val posts = Ui.next(main)!!
        // Counts per tab for the user's own posts: 3 news items, 1 device and 0 after-sales
        // requests.
        assertTrue(Ui.texts(posts).toString(), Ui.texts(posts).containsAll(listOf("资讯(3)", "设备(1)", "售后(0)")))
        // Page 1 is the second of the three tabs, the device tab.
        Ui.byId<ViewPager>(posts, R.id.viewpager).currentItem = 1
        Ui.idle()
        Ui.press(Ui.row(Ui.find(posts, "设备：全自动平弯钢化炉 2440×4200")!!))
        val detail = Ui.next(posts)!!
        Ui.tapId(detail, R.id.header_icon_person)   // 王晓玲's comment: her page
        val user = Ui.next(detail)!!
        assertTrue(user is UserInfoActivity)
        // The commenter's page must be opened with objectId 3; a missing extra would read as 0.
        assertEquals(3, user.intent.getIntExtra("objectId", 0))
        assertTrue(Ui.texts(user).contains("用户详情"))
        // Deleting happens on the detail screen, and the posts screen behind it must then drop its
        // device count from 1 to 0.
        Ui.tap(detail, "删除")
        Ui.tap(detail, "确定")
        Ui.waitFor("my posts count the device gone") { Ui.texts(posts).contains("设备(0)") }
        // The device with id 1 must be gone from StubBackend itself, not just hidden from the
        // list.
        assertNull(StubBackend.items("device").firstOrNull { it["id"] == 1L })

        Ui.api("collect/collect", mapOf("objectId" to "1", "objectType" to "4"), Ui.token("13800000000"))   // a material, collected on another device
        Ui.tapId(main, R.id.shoucang_tip_img)
        val collected = Ui.next(main)!!
        // After the extra call there is one collected news item, one device and one material, and
        // nothing under 云商.
        Ui.shows(collected, "资讯(1)", "设备(1)", "材料(1)", "云商(0)", "光伏玻璃产能扩张，行业迎来新机遇")
        Ui.tab(collected, "材料(1)")
        Ui.shows(collected, "材料：中空玻璃专用硅酮结构胶")
        // Only the collected material shows under the material tab, and another material must not
        // appear.
        assertNull(Ui.find(collected, "材料：铝间隔条 12A 可折弯"))

        Ui.tapId(main, R.id.setting_text)
        val settings = Ui.next(main)!!
        assertEquals("V1.0", Ui.byId<TextView>(settings, R.id.banben_text).text.toString())   // the manifest's versionName
        Ui.tap(settings, "用户协议")
        assertEquals("XieyiActivity", Ui.next(settings)!!.javaClass.simpleName)
        Ui.tap(settings, "退出登录")
        Ui.tap(settings, "确定")
        assertTrue(Ui.next(settings) is LoginLayoutActivity)
        // After logging out and confirming, the login screen opens and getUserId returns 0 for the
        // settings activity's context.
        assertEquals(0, getUserId(settings))
    }

    @Test
    fun engineerCertificationFromFirstLoginIsSubmittedForReview() {   // J20
        // Logging in as 13700000002 must land on RenzhengTempActivity, not on the main screen.
        val renzheng = Ui.login(Ui.start(), "13700000002")
        assertTrue(renzheng is RenzhengTempActivity)
        Ui.tap(renzheng, "工程师认证")
        Ui.tap(renzheng, "下一步")
        val form = Ui.next(renzheng)!!
        assertTrue(Ui.byId<TextView>(form, R.id.shoufei_price_text).text.contains("20"))   // dataDict type 0
        field(form, R.id.xingming_text, "王晓玲")
        field(form, R.id.shenfenzhenghao, "440104199001011234")
        photo(form, R.id.layout_photo_upload, R.id.renxiangmian_img, "a.png")
        photo(form, R.id.layout_photo_upload, R.id.guohuimian_img, "b.png")
        Ui.tapId(form, R.id.address_text)
        Ui.tap(form, "确定")
        field(form, R.id.lingyu_text, "中空设备")
        field(form, R.id.shanchang_lingyu_text, "中空线电气调试")
        // The first cell of the photo-select grid is pressed to open the picker for c.png.
        Ui.press(Ui.byId<LayoutPhotoSelect>(form, R.id.layout_photo_select).findViewById<RecyclerView>(R.id.recycler_view_photo).getChildAt(0))
        Ui.pick(form, "c.png")
        field(form, R.id.gerenjianjie_text, "十年中空线维修经验")
        field(form, R.id.gongzuodanwei_text, "广州晓玲设备服务部")
        photo(form, R.id.layout_photo_upload_jsz, R.id.renxiangmian_img, "d.png")
        field(form, R.id.lianxifangshi, "13700000002")
        Ui.tap(form, "上传认证")
        Ui.waitFor("submitted") { Ui.lastToast() == "提交成功，请等待审核" }

        // This user is stored with userId 3; single() fails if the submission was saved twice or
        // not at all.
        val cert = StubBackend.items("engineer").single { it["userId"] == 3L }
        assertEquals("王晓玲", cert["cardName"])
        // The record holds status 0 right after submission, before any review.
        assertEquals(0L, cert["status"])
        assertTrue(cert["province"].toString().isNotEmpty())
        for (k in listOf("cardFront", "cardBack", "picture", "employeeCard"))
            // Each of the four photo fields must hold an uploaded URL, not a local path, and the
            // message names the field that failed.
            assertTrue("$k=${cert[k]}", cert[k].toString().startsWith(StubBackend.baseUrl() + "oss/file/"))
        // After submitting, the form leads on to MainActivity.
        val main = Ui.next(form)!!
        assertTrue(main is MainActivity)

        // under review: each login leads to the certification screen, where the form shows its state
        mineTab(main)
        Ui.tapId(main, R.id.setting_text)
        val settings = Ui.next(main)!!
        Ui.tap(settings, "退出登录")
        Ui.tap(settings, "确定")
        val again = Ui.login(Ui.next(settings)!!, "13700000002")
        assertTrue(again is RenzhengTempActivity)
        Ui.tap(again, "工程师认证")
        Ui.tap(again, "下一步")
        val review = Ui.next(again)!!
        // While the record awaits review, the form's confirm button reads 认证审核中.
        Ui.waitFor("under review") { Ui.byId<TextView>(review, R.id.confirm_text).text == "认证审核中" }

        StubBackend.review("engineer", 3, 2, "身份证照片不清晰")   // refused by the platform
        // Next is tapped again on the same RenzhengTempActivity, so the form reloads and must now
        // show the refusal.
        Ui.tap(again, "下一步")
        val refused = Ui.next(again)!!
        Ui.waitFor("refused with its reason") { Ui.find(refused, "未通过原因：身份证照片不清晰") != null }
        // The refusal notice sits in a dialog fragment, so it is found through deep rather than on
        // the screen alone.
        clickDeep(refused, "知道了")
        Ui.tap(refused, "上传认证")
        // Looked up again on each call, so the wait and the assertion below see the latest record.
        fun resubmitted() = StubBackend.items("engineer").single { it["userId"] == 3L }
        Ui.waitFor("resubmitted for review") { resubmitted()["status"] == 0L }
        // Resubmitting clears the reason to an empty string and keeps the name entered earlier.
        assertEquals(listOf("", "王晓玲"), listOf(resubmitted()["reason"], resubmitted()["cardName"]))
    }

    @Test
    fun certifiedEnterpriseSeesItsStateAndResubmitsChanges() {   // J20, update branch
        // The default user already has an approved enterprise certification, so the mine tab shows
        // 已认证 and that text opens the certification screen.
        val main = Ui.login(Ui.start())
        mineTab(main)
        Ui.tap(main, "已认证")
        val renzheng = Ui.next(main)!!
        Ui.tap(renzheng, "下一步")
        val form = Ui.next(renzheng)!!
        // The form loads the approved state with the company name and brand already filled in.
        assertTrue(Ui.texts(form).containsAll(listOf("认证已通过", "广州明远玻璃科技有限公司", "南玻")))
        field(form, R.id.gongsimingcheng_text, "广州明远节能玻璃有限公司")
        Ui.tapId(form, R.id.shebeifenlei)   // enterprise kinds: category type 5
        Ui.idle()
        // deep lists the screen's views before the dialogs' views, so last prefers a match inside
        // the kind dialog.
        Ui.press(Ui.row(deep(form).last { it is TextView && it.text.toString() == "玻璃原片厂" }))
        clickDeep(form, "确定")
        // Tapping the approved label and then confirming sends the changed form again.
        clickDeep(form, "认证已通过")
        clickDeep(form, "确定")
        Ui.waitFor("resubmitted") { Ui.lastToast() == "提交成功，请等待审核" }
        val cert = StubBackend.items("enterprise").single { it["userId"] == 1L }
        assertEquals("广州明远节能玻璃有限公司", cert["name"])
        // The chosen kind is stored as the string "61".
        assertEquals("61", cert["enterpriseCategorys"])
        assertEquals(0L, cert["status"])
        // Once resubmitted the enterprise is under review again, so the mine tab no longer shows
        // 已认证.
        assertFalse(Ui.texts(main).contains("已认证"))
    }

    @Test
    fun noticesByKindUnreadPagingAndDelete() {   // J21: another user's likes arrive as notices
        // The likes come from user 13900000001 and go to the default user, whose notices are
        // stored under userId 1.
        val token = Ui.token("13900000001")
        Ui.api("praise/praise", mapOf("objectId" to "1", "objectType" to "0"), token)   // seed like taken back
        // Eleven pairs of calls follow the first call, 23 in all; the checks below expect 12
        // unread likes, 1 follow and no comments.
        repeat(11) {
            Ui.api("praise/praise", mapOf("objectId" to "1", "objectType" to "0"), token)
            Ui.api("praise/praise", mapOf("objectId" to "1", "objectType" to "0"), token)
        }
        val main = Ui.login(Ui.start())
        mineTab(main)
        Ui.tapId(main, R.id.wodexiaoxi)
        val chats = Ui.next(main)!!
        // Returns the unread badge text of a kind's row, or null when the badge is hidden.
        fun unread(kind: String) = Ui.row(Ui.find(chats, kind)!!).findViewById<TextView>(R.id.not_read_text_message).takeIf { it.isShown }?.text
        Ui.waitFor("unread by kind") { unread("点赞") == "12" && unread("关注") == "1" && unread("评论") == null }
        Ui.item(chats, "关注")
        Ui.shows(Ui.next(chats)!!, "王晓玲关注了你")

        Ui.item(chats, "点赞")
        val notices = Ui.next(chats)!!
        assertTrue(notices is NotifyListActivity)
        val list = Ui.byId<RecyclerView>(notices, R.id.recycler_view)
        // The first load shows 10 notices; pulling up loads the other 2 to reach 12, and deleting
        // one leaves 11.
        Ui.waitFor("first page of 10") { list.adapter!!.itemCount == 10 }
        Ui.shows(notices, "李建国赞了你的资讯「2024年建筑玻璃市场需求持续回暖」")
        Ui.byId<SmartRefreshLayout>(notices, R.id.srl).autoLoadmore()   // pulled up
        Ui.waitFor("second page") { list.adapter!!.itemCount == 12 }
        // Counted before deleting, so the backend can be checked to lose exactly one notice for
        // user 1.
        val before = StubBackend.items("notice").count { it["userId"] == 1L }
        Ui.advance(400)
        // A long press on the first row asks for it to be deleted.
        list.getChildAt(0).performLongClick()
        Ui.idle(400)
        Ui.tap(notices, "确定")
        Ui.waitFor("notice removed") { list.adapter!!.itemCount == 11 }
        assertEquals(before - 1, StubBackend.items("notice").count { it["userId"] == 1L })

        // The system notice row is opened through its content_layout child rather than through the
        // row itself.
        Ui.press(Ui.row(Ui.find(chats, "系统通知")!!).findViewById(R.id.content_layout))
        val system = Ui.next(chats)!!
        Ui.shows(system, "您提交的企业认证已审核通过。")
        // System notices are listed apart from likes, so a like notice must not appear here.
        assertNull(Ui.find(system, "李建国赞了你的资讯「2024年建筑玻璃市场需求持续回暖」"))
    }

    @Test
    fun formsRefuseAnEmptyRequiredField() {
        // Uses the uncertified user, so both certification forms can be submitted empty.
        val renzheng = Ui.login(Ui.start(), "13700000002")
        Ui.tap(renzheng, "工程师认证")
        Ui.tap(renzheng, "下一步")
        val engineer = Ui.next(renzheng)!!
        Ui.tap(engineer, "上传认证")
        // The empty engineer form is refused with the name prompt, and the enterprise form below
        // with the logo prompt.
        assertEquals("请输入真实姓名", Ui.lastToast())
        Ui.tap(renzheng, "企业认证")
        Ui.tap(renzheng, "下一步")
        val enterprise = Ui.next(renzheng)!!
        Ui.tap(enterprise, "上传认证")
        assertEquals("请上传公司logo", Ui.lastToast())
        // Neither refused form may leave a record for userId 3.
        assertTrue(StubBackend.items("engineer").none { it["userId"] == 3L } && StubBackend.items("enterprise").none { it["userId"] == 3L })

        // 跳过 leaves certification and opens the main screen.
        Ui.tap(renzheng, "跳过")
        val main = Ui.next(renzheng)!!
        mineTab(main)
        Ui.tapId(main, R.id.name_text)
        val edit = Ui.next(main)!!
        Ui.tapId(edit, R.id.nicheng_layout)
        // An empty nickname is entered, so saving must be refused.
        Ui.type(edit, R.id.comment_edit, "")
        Ui.tapId(edit, R.id.confirm_text)
        Ui.tapId(edit, R.id.fabiao_text)
        assertEquals("请输入昵称", Ui.lastToast())
        // The stored nickname stays 王晓玲 because nothing was sent.
        assertEquals("王晓玲", StubBackend.user("13700000002")!!["nickname"])

        Ui.tapId(main, R.id.yijianfankui)
        val feedback = Ui.next(main)!!
        Ui.tap(feedback, "提交")
        assertEquals("请输入您的意见或建议", Ui.lastToast())
        // The refused feedback must not add any item.
        assertTrue(StubBackend.items("feedback").isEmpty())
    }

    /**
     * Page 4 of the main ViewPager is the mine tab; the tests call this before using any mine-tab
     * control.
     */
    private fun mineTab(main: Activity) {
        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = 4
        Ui.idle()
    }

    /**
     * Writes straight into the edit text of a labelled field.
     */
    private fun field(a: Activity, id: Int, text: String) = Ui.byId<LayoutTextWithContentVertical>(a, id).getContentEdit().setText(text)

    /**
     * Presses one image slot of the LayoutPhotoUpload with the given layout id, then picks the
     * named file for that slot.
     */
    private fun photo(a: Activity, layout: Int, img: Int, file: String) {
        Ui.press(Ui.byId<LayoutPhotoUpload>(a, layout).findViewById<View>(img))
        Ui.pick(a, file)
    }

    /** Views of the screen and of dialogs shown by fragments at any depth. */
    private fun deep(a: Activity): List<View> {
        // Takes the decor view of each shown dialog fragment, then recurses into the child
        // managers of added fragments, so nested dialogs are found too; a fragment with no shown
        // dialog adds nothing of its own.
        fun dialogs(fm: FragmentManager): List<View> = fm.fragments.filterNotNull().flatMap { f ->
            listOfNotNull((f as? DialogFragment)?.dialog?.window?.decorView) + (if (f.isAdded) dialogs(f.childFragmentManager) else emptyList())
        }
        // The activity must be a FragmentActivity or the cast throws; the screen's views come
        // first in the list and the dialogs' views after.
        return (listOf(a.window.decorView) + dialogs((a as FragmentActivity).supportFragmentManager)).flatMap { Ui.views(it) }
    }

    private fun clickDeep(a: Activity, text: String) {
        // Text is trimmed before comparing and the last match is used, which favours dialogs; if
        // nothing matches, the test fails with the missing text in its message.
        Ui.press(deep(a).lastOrNull { it is TextView && it.text.toString().trim() == text } ?: throw AssertionError("no \"$text\""))
    }
}
