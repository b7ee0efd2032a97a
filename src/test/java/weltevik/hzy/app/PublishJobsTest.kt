/*
 * Robolectric tests that publish content as the logged-in default user, then check both the record
 * StubBackend stored and the list where that record appears. Each form is first submitted
 * incomplete, to check that it is refused with a prompt and stores nothing, and is then filled in
 * and sent. Photos go through PictureSelectorActivity: setUp writes two images into a rule-managed
 * temporary folder and points the picker at it, and pick builds the picker from the intent the
 * screen started and hands its result back. Rich-text articles are driven by calling the WebView's
 * registered RichEditorCallback as the page would.
 */
package weltevik.hzy.app

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import cn.luck.picture.lib.PictureSelectorActivity
import com.google.gson.Gson
import com.even.mricheditor.RichEditorCallback
import hzy.app.pickerview.wheelview.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weltevik.hzy.app.publish.FabuChangshangInfoActivity
import weltevik.hzy.app.publish.FabuPhotoVodActivity
import weltevik.hzy.app.publish.FabuShebeiActivity
import weltevik.hzy.app.publish.FabuShebeiShouhouActivity
import weltevik.hzy.app.publish.html.FabuHtmlActivity
import weltevik.hzy.app.shouhou.ShouhouTabFragment
import weltevik.hzy.app.zixun.ZixunTabFragment
import weltevik.stub.StubBackend
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** J15-J16: a logged-in user publishes equipment, an after-sales request, merchant info, a photo post and an article. */
@RunWith(RobolectricTestRunner::class)
class PublishJobsTest {
    /**
     * TemporaryFolder deletes the picture folder after each test, so tearDown only has to clear
     * the property.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        Ui.fresh()
        val dir = tmp.newFolder("pictures")   // the gallery the picker shows
        // Two 4x4 RGB images encoded as PNG, named so that pick can find them by the end of a view
        // tag.
        for (name in listOf("a.png", "b.png")) ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", File(dir, name))
        System.setProperty(PictureSelectorActivity.DIR_PROPERTY, dir.path)
    }

    @After
    fun tearDown() {
        System.clearProperty(PictureSelectorActivity.DIR_PROPERTY)
    }

    /** J15: equipment (find equipment), after-sales (after-sales tab) and merchant info (mine): pickers, photos, create / update, lists. */
    @Test
    fun publishEquipmentAfterSalesAndMerchantInfo() {
        // main is reassigned to the activity reached after each form, so later steps act on that
        // instance.
        var main = Ui.login(Ui.start())
        Ui.item(main, "找设备")
        val devices = Ui.next(main)!!
        Ui.clickId(devices, R.id.fabu_img)
        val dev = Ui.next(devices)!!
        assertTrue(dev is FabuShebeiActivity)
        val devicesBefore = StubBackend.items("device").size
        Ui.clickId(dev, R.id.confirm_text)
        assertEquals("请上传设备参考图片", Ui.lastToast())
        // The refused submit must not add a device.
        assertEquals(devicesBefore, StubBackend.items("device").size)
        addPhoto(dev, Ui.byId(dev, R.id.layout_photo_select), "a.png")
        option(dev, R.id.kind_text, 1)              // 二手设备: purchase date shows, kinds of type 4
        option(dev, R.id.weixiushebei_sjgz, 1)      // 二手中空线
        edit(dev, R.id.shebeimingcheng_text, "二手中空线 八成新")
        edit(dev, R.id.shenchanchangjia, "济南力诺玻璃设备有限公司")
        edit(dev, R.id.jixiepinpai, "力诺")
        // With no index, the date picker is confirmed at its starting value, which must still give
        // a date after 0, as checked below.
        option(dev, R.id.shangshishijian)
        option(dev, R.id.goumaishijian)
        Ui.type(dev, R.id.content_edit_top, "整线转让，含上片台和合片机。")
        edit(dev, R.id.lianxirenxingming, "张先生")
        edit(dev, R.id.lianxifangshi, "13800000000")
        Ui.clickId(dev, R.id.confirm_text)
        Ui.idle(3000)
        assertEquals("发布成功", Ui.lastToast())
        val d = StubBackend.items("device").last()
        // Type 1 matches the option index 1 chosen for the kind, and the category name comes from
        // the wheel pick.
        assertEquals(listOf(1L, 1L, "二手中空线 八成新", "二手中空线", "力诺", "13800000000"),
            listOf(d["userId"], d["type"], d["title"], d["categoryName"], d["brandName"], d["phone"]))
        assertTrue(d.toString(), uploaded(d["photo"]) && d["manufactureDate"] as Long > 0 && d["purchaseTime"] as Long > 0)
        main = Ui.next(dev)!!
        Ui.item(main, "找设备")
        val list = Ui.next(main)!!
        Ui.tab(list, "二手设备")
        Ui.shows(list, "设备：二手中空线 八成新")

        pager(main, 3)
        // The after-sales tab's publish button lives in that fragment's own view, so it is clicked
        // there.
        frag<ShouhouTabFragment>(main).view!!.findViewById<View>(R.id.fabu_img).performClick()
        Ui.idle()
        val sh = Ui.next(main)!!
        assertTrue(sh is FabuShebeiShouhouActivity)
        val shBefore = StubBackend.items("cloudAftermarket").size
        Ui.clickId(sh, R.id.confirm_text)
        assertEquals("请选择维修设备", Ui.lastToast())
        assertEquals(shBefore, StubBackend.items("cloudAftermarket").size)
        option(sh, R.id.weixiushebei_sjgz, 0)       // 钢化炉 (category/list type 0)
        edit(sh, R.id.jixiepinpai, "北玻")
        option(sh, R.id.goumaishijian)
        Ui.type(sh, R.id.content_edit_top, "钢化炉风栅不出风")
        Ui.type(sh, R.id.content_edit2, "上午开机后风机报警，风栅无风。")
        edit(sh, R.id.lianxirenxingming, "刘工")
        edit(sh, R.id.lianxifangshi, "13800000000")
        edit(sh, R.id.weixiudizhi, "佛山市南海区狮山镇博爱路8号")
        addPhoto(sh, Ui.byId(sh, R.id.layout_photo_select), "b.png")
        // After this tap, the record is expected to have chargeTargetType 1 and money 10.
        Ui.clickId(sh, R.id.shoufei_tip_select_text)
        Ui.clickId(sh, R.id.confirm_text)
        Ui.idle(3000)
        val s = StubBackend.items("cloudAftermarket").last()
        assertEquals(listOf(1L, 0L, "钢化炉风栅不出风", 1L, "钢化炉", 1L, 10L),
            listOf(s["userId"], s["type"], s["title"], s["categoryId"], s["categoryName"], s["chargeTargetType"], s["money"]))
        assertTrue(s.toString(), uploaded(s["photo"]))
        main = Ui.next(sh)!!
        pager(main, 3)
        Ui.shows(main, "维修地址：佛山市南海区狮山镇博爱路8号")

        pager(main, 4)
        Ui.clickId(main, R.id.changshang_info_layout)   // mine: 我的厂商
        val ms = Ui.next(main)!!
        assertTrue(ms is FabuChangshangInfoActivity)
        val intro = Ui.byId<EditText>(ms, R.id.content_edit_top)
        assertEquals(StubBackend.items("manufacture")[0]["intro"], intro.text.toString())   // the user's merchant info, to edit
        intro.setText("")
        Ui.clickId(ms, R.id.confirm_text)
        assertEquals("请输入介绍", Ui.lastToast())
        // The refused save must not touch the record, so updateTime stays null.
        assertEquals(null, StubBackend.items("manufacture")[0]["updateTime"])
        intro.setText("明远玻璃：钢化、中空、夹层玻璃一站式供应。")
        // Adds a product row; with two products already listed, the new row is the third child.
        Ui.clickId(ms, R.id.add_chanpin_text)
        val products = Ui.byId<RecyclerView>(ms, R.id.recycler_view)
        val third = products.getChildAt(2)
        // The first EditText inside the product name view receives the title.
        Ui.views(third.findViewById(R.id.chanpinmingcheng)).filterIsInstance<EditText>().first().setText("夹层玻璃")
        addPhoto(ms, third.findViewById(R.id.layout_photo_select_chanpin), "b.png")
        Ui.clickId(ms, R.id.confirm_text)
        Ui.idle(3000)
        assertEquals("修改成功", Ui.lastToast())
        val m = StubBackend.items("manufacture")[0]
        assertEquals("明远玻璃：钢化、中空、夹层玻璃一站式供应。", m["intro"])
        // productJson is a JSON array, which Gson reads as a list of maps so the titles can be
        // compared in order.
        val added = (Gson().fromJson(m["productJson"] as String, List::class.java) as List<Map<*, *>>)
        assertEquals(listOf("钢化玻璃", "Low-E中空玻璃", "夹层玻璃"), added.map { it["title"] })
        // Only the new product's photo is checked for an upload.
        assertTrue(added[2].toString(), uploaded(added[2]["photo"]))
        main = Ui.next(ms)!!
        pager(main, 2)
        Ui.tab(main, "深加工玻璃")
        Ui.shows(main, "明远玻璃：钢化、中空、夹层玻璃一站式供应。")
    }

    /** J16: the main screen's publish action opens a photo post; the news tab's publish opens the rich-text article. */
    @Test
    fun publishPhotoPostAndArticle() {
        var main = Ui.login(Ui.start())
        Ui.clickId(main, R.id.fabu_img_main)   // the publish menu: 文字 / 图片 / 视频
        Ui.click(main, "图片")
        val post = Ui.next(main)!!
        assertTrue(post is FabuPhotoVodActivity)
        Ui.type(post, R.id.title_edit, "钢化炉新线调试完成")
        val infoBefore = StubBackend.items("information").size
        Ui.clickId(post, R.id.confirm_text)
        // The title alone is refused for lack of content, and no information record is added.
        assertEquals("请输入文章内容", Ui.lastToast())
        assertEquals(infoBefore, StubBackend.items("information").size)
        Ui.type(post, R.id.content_edit_content, "新线今天完成调试，欢迎来厂参观。")
        option(post, R.id.kind_layout, 2)           // 行业新闻
        Ui.clickId(post, R.id.fabu_tupian)
        pick(post, "a.png", "b.png")
        Ui.clickId(post, R.id.confirm_text)
        Ui.idle(3000)
        assertEquals("发布成功", Ui.lastToast())
        val info = StubBackend.items("information").last()
        assertEquals(listOf(1L, 2L, "钢化炉新线调试完成", "新线今天完成调试，欢迎来厂参观。"), listOf(info["userId"], info["type"], info["title"], info["content"]))
        // photo holds comma-separated URLs, and both picked files must appear as uploads.
        assertEquals(2, info["photo"].toString().split(",").count { uploaded(it) })
        main = Ui.next(post)!!
        pager(main, 1)
        Ui.tab(main, "行业新闻")
        Ui.shows(main, "钢化炉新线调试完成")

        frag<ZixunTabFragment>(main).view!!.findViewById<View>(R.id.fabu_img).performClick()
        Ui.idle()
        val art = Ui.next(main)!!
        assertTrue(art is FabuHtmlActivity)
        val web = Ui.byId<WebView>(art, R.id.webView)
        // The editor's JavaScript interface is fetched from the WebView, so the test can answer
        // the way the page would.
        val page = shadowOf(web).getJavascriptInterface("MRichEditor") as RichEditorCallback
        Ui.type(art, R.id.title_edit, "中空玻璃充气工艺要点")
        Ui.clickId(art, R.id.confirm_text)
        page.returnHtml("<p><br></p>")   // the page answers refreshHtml with an empty editor
        Ui.idle()
        assertEquals("请输入资讯内容", Ui.lastToast())
        // Only the photo post added a record; the empty article did not.
        assertEquals(infoBefore + 1, StubBackend.items("information").size)
        Ui.clickId(art, R.id.photo_fabu_bot)
        pick(art, "a.png")
        // The picked image goes into the editor through a JavaScript call, and its first quoted
        // argument is the local path that the HTML below refers to.
        val path = Regex("insertImageUrl\\('([^']*)'").find(shadowOf(web).lastEvaluatedJavascript)!!.groupValues[1]
        Ui.clickId(art, R.id.confirm_text)
        page.returnHtml("<p>充氩气前先抽真空。</p><img src=\"$path\">")   // the editor's HTML with the inserted local image
        Ui.idle(3000)
        val a = StubBackend.items("information").last()
        assertEquals("中空玻璃充气工艺要点", a["title"])
        // On saving, the local image is uploaded and the path in the content is replaced by the
        // same URL that is stored in photo.
        assertTrue(a.toString(), uploaded(a["photo"]) && a["content"] == "<p>充氩气前先抽真空。</p><img src=\"${a["photo"]}\">")
        main = Ui.next(art)!!
        pager(main, 1)
        Ui.shows(main, "中空玻璃充气工艺要点")
        // Some entry on the news page must start with the article's text.
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).any { it.startsWith("充氩气前先抽真空。") })
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the "+" of a photo grid, chooses these files in the picker and hands them back. */
    private fun addPhoto(a: Activity, grid: View, name: String) {
        // The first RecyclerView inside the grid holds the photo cells, and its last child is
        // taken as the add cell.
        val rv = Ui.views(grid).filterIsInstance<RecyclerView>().first()
        rv.getChildAt(rv.childCount - 1).performClick()
        Ui.idle(400)
        pick(a, name)
    }

    /** The stand-in gallery: taps the files by name, then Done; the result goes back to the screen that asked. */
    private fun pick(from: Activity, vararg names: String) {
        // Takes the intent the screen last started, so the screen must have just opened the
        // picker.
        val intent = shadowOf(from).nextStartedActivity
        // The picker runs as its own activity, built from that intent.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, intent).setup().get()
        val views = Ui.views(picker.window.decorView)
        // Files are matched by a view tag ending in /name; a name with no match throws
        // NoSuchElementException.
        for (n in names) views.first { it.tag?.toString()?.endsWith("/$n") == true }.performClick()
        // The first Button in the picker is pressed to finish the choice.
        views.filterIsInstance<Button>().first().performClick()
        // The picker's result code and data are delivered to the calling activity together with
        // the same intent.
        shadowOf(from).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Ui.idle(400)
    }

    /** Opens the option / date picker of a row and confirms it (at the given wheel position for option pickers). */
    private fun option(a: Activity, id: Int, index: Int = -1) {
        Ui.clickId(a, id)
        Ui.idle()
        // A negative index leaves the wheel untouched; otherwise only the first WheelView among
        // the window roots is set, so a picker with several wheels has just that one changed.
        if (index >= 0) Ui.roots(a).flatMap { Ui.views(it) }.filterIsInstance<WheelView>().first().currentItem = index
        Ui.click(a, "确定")
    }

    /**
     * A null url becomes the string "null" and so counts as not uploaded.
     */
    private fun uploaded(url: Any?) = url.toString().startsWith(StubBackend.baseUrl() + "oss/file/android/")

    /**
     * Fills the first EditText among the views collected from the row with this id.
     */
    private fun edit(a: Activity, id: Int, text: String) =
        Ui.views(Ui.byId<View>(a, id)).filterIsInstance<EditText>().first().setText(text)

    /**
     * Page indexes on the main ViewPager as these tests use them: 1 for news, 2 for merchants, 3
     * for after-sales and 4 for mine.
     */
    private fun pager(main: Activity, tab: Int) {
        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = tab
        Ui.idle()
    }

    /**
     * Returns the first fragment of type T held by the activity's support manager; first() throws
     * if none is attached.
     */
    private inline fun <reified T : Fragment> frag(a: Activity): T =
        (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().first()
}
