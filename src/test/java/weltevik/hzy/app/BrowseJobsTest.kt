/*
 * Drives the logged-in main screen under Robolectric and checks that each list and detail screen
 * shows StubBackend's seeded content and that taps write back to it. Each test starts from
 * Ui.login(Ui.start()). It reaches a screen through Ui.item or Ui.clickId, takes the opened
 * activity from Ui.next, and inspects it through Ui.texts, Ui.byId and adapter item counts. Likes,
 * collects and view counts are verified against StubBackend records by user id, objectType and
 * objectId. In these tests news uses objectType 0, equipment 1 and merchants 3. Exact counts such
 * as viewNum are read right after one detail visit.
 */
package weltevik.hzy.app

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weltevik.hzy.app.boliyuns.BoliYunsListFragment
import weltevik.hzy.app.boliyuns.BoliyunsJieshaoActivity
import weltevik.hzy.app.boliyuns.BoliyunshangDetailActivity
import weltevik.hzy.app.boliyuns.ShebeiDetailActivity
import weltevik.hzy.app.main.BoliyunsListActivity
import weltevik.hzy.app.main.ShebeiListActivity
import weltevik.hzy.app.main.ZixunListActivity
import weltevik.hzy.app.shouhou.GongcsDetailActivity
import weltevik.hzy.app.zixun.ShengtaizmDetailActivity
import weltevik.hzy.app.zixun.ZixunDetailActivity
import weltevik.hzy.app.zixun.ZixunListFragment
import weltevik.stub.StubBackend

/** J7-J10: browsing from the main screen: home tab, news, equipment, cloud merchants, with their details. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    /**
     * Every test here needs a fresh app and backend from Ui.fresh(), because the asserted counts
     * are absolute numbers.
     */
    @Before
    fun setUp() = Ui.fresh()

    /** J7: banners, the category grid and the showcase lists come from the backend; a case and an engineer open their details. */
    @Test
    fun homeTabShowsBackendContentAndOpensDetails() {
        val main = Ui.login(Ui.start())
        assertEquals(5, Ui.byId<ViewPager>(main, R.id.viewpager_main_top).adapter!!.count)   // 3 banners of type 1, loop copies
        val rows = listOf(R.id.recycler_view_banner1, R.id.recycler_view_banner2, R.id.recycler_view_banner3,
            R.id.recycler_view_banner4, R.id.recycler_view_banner5, R.id.recycler_view_banner6, R.id.recycler_view_banner7)
            .map { Ui.byId<RecyclerView>(main, it).adapter!!.itemCount }
        assertEquals(listOf(1, 2, 1, 1, 1, 2, 1), rows)   // banner/list types 2..8
        assertEquals(3, Ui.byId<RecyclerView>(main, R.id.recycler_view_show).adapter!!.itemCount)   // platformIntro/list
        val texts = Ui.texts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("平台介绍", "云资讯", "找设备", "云应用", "玻璃云商", "云售后", "找材料", "工程师",
            "某机场航站楼超大板Low-E中空玻璃应用案例", "光伏建筑一体化幕墙项目实践", "李建国")))
        assertFalse(texts.contains("生态合作伙伴招募：玻璃深加工区域服务商"))   // cases only, not recruitment

        // The first case row opens ZixunDetailActivity, and the detail text must come from that
        // record.
        Ui.item(main, "某机场航站楼超大板Low-E中空玻璃应用案例")
        val case = Ui.next(main)!!
        assertTrue(case is ZixunDetailActivity)
        assertTrue(Ui.texts(case).toString(), Ui.texts(case).contains("项目采用3300×12000mm超大板双银Low-E中空夹胶玻璃，共计2.6万平方米，由多家平台企业协同供货。"))
        // Read after the detail opened, so the figure includes this visit to the first cloudApply
        // record.
        assertEquals(690L, StubBackend.items("cloudApply")[0]["viewNum"])

        Ui.item(main, "李建国")
        val engineer = Ui.next(main)!!
        assertTrue(engineer is GongcsDetailActivity)
        // any/contains is used because the engineer's specialty sits inside a longer text view.
        assertTrue(Ui.texts(engineer).toString(), Ui.texts(engineer).any { it.contains("钢化炉加热系统维修") })

        Ui.clickId(main, R.id.shengtaizhaomu_parent_layout)   // 生态招募 -> recruitment list -> its detail with photo
        val recruit = Ui.next(main)!!
        Ui.item(recruit, "设备工程师入驻计划")
        val detail = Ui.next(recruit)!!
        assertTrue(detail is ShengtaizmDetailActivity)
        assertTrue(Ui.texts(detail).contains("认证工程师可在平台承接设备维修与升级改造需求，享受流量扶持。"))
        // Exactly one item in this recycler, so the recruitment record's single photo is listed.
        assertEquals(1, Ui.byId<RecyclerView>(detail, R.id.recycler_view_zhuying).adapter!!.itemCount)
    }

    /** J8: news tabs by kind, paging and pull to refresh, detail with photo and comments, view counted, like and collect toggle. */
    @Test
    fun newsTabsPagingDetailLikeAndCollect() {
        val main = Ui.login(Ui.start())
        Ui.item(main, "云资讯")
        val news = Ui.next(main)!!
        assertTrue(news is ZixunListActivity)
        // The first tab lists only one kind of news.
        Ui.shows(news, "光伏玻璃产能扩张，行业迎来新机遇")
        // The company-news item is absent here and appears only after switching to the 公司动态 tab at
        // the end, which shows the tabs filter by kind.
        assertNull(Ui.find(news, "明远玻璃新建钢化生产线正式投产"))

        Ui.item(news, "2024年建筑玻璃市场需求持续回暖")
        val detail = Ui.next(news)!!
        assertTrue(detail is ZixunDetailActivity)
        // Read right after opening, so the stored count already includes this visit; the later
        // refresh shows the same 1269.
        assertEquals(1269L, StubBackend.items("information")[0]["viewNum"])
        assertEquals(1, Ui.byId<RecyclerView>(detail, R.id.recycler_view_zhuying).adapter!!.itemCount)
        var texts = Ui.texts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("2人喜欢", "3条评论")) && texts.any { it.startsWith("请问双银Low-E现在什么价位？") })

        // Both taps go out before Ui.idle(), so both requests must complete and both icons end up
        // selected.
        Ui.clickId(detail, R.id.dianzan_img)
        Ui.clickId(detail, R.id.collect_img)
        Ui.idle()
        assertTrue(Ui.byId<View>(detail, R.id.dianzan_img).isSelected && Ui.byId<View>(detail, R.id.collect_img).isSelected)
        // Exactly one praise and one collect by user 1 on news 1; a double-sent request would make
        // these counts 2.
        assertEquals(1, StubBackend.items("praise").count { it["userId"] == 1L && it["objectType"] == 0L && it["objectId"] == 1L })
        assertEquals(1, StubBackend.items("collect").count { it["userId"] == 1L && it["objectType"] == 0L && it["objectId"] == 1L })
        Ui.byId<SmartRefreshLayout>(detail, R.id.srl).autoRefresh()
        Ui.idle()
        texts = Ui.texts(detail)
        // After the refresh the like count reads 3: the seeded 2 plus user 1's like.
        assertTrue(texts.toString(), texts.containsAll(listOf("3人喜欢", "1269人浏览")))

        Ui.clickId(detail, R.id.dianzan_img)
        Ui.idle()
        assertFalse(Ui.byId<View>(detail, R.id.dianzan_img).isSelected)
        // Counted across all users: the second tap removed user 1's praise, leaving the 2 that
        // match the original 2人喜欢.
        assertEquals(2, StubBackend.items("praise").count { it["objectType"] == 0L && it["objectId"] == 1L })

        val token = Ui.token("13600000003")
        // Ten type-0 news items are posted by another user through the API, behind the app's back;
        // the list only learns of them on refresh.
        for (i in 1..10) Ui.api("information/create", mapOf("title" to "热点快讯$i", "content" to "快讯内容$i", "photo" to "", "type" to "0"), token)
        // The visible ZixunListFragment is the one on the current news tab, so its refresh and
        // load-more act on type-0 news.
        val list = shown<ZixunListFragment>(news).view!!
        list.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        Ui.idle()
        // A refresh shows one page of 10 rows.
        assertEquals(10, list.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        Ui.shows(news, "热点快讯10")
        list.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadmore()
        Ui.idle()
        // Load-more adds the remaining 2, for 12 in all (10 new plus 2 seeded of this kind). Being
        // the last page, it turns load-more off.
        assertEquals(12, list.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertFalse(list.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore)
        Ui.tab(news, "公司动态")
        Ui.shows(news, "明远玻璃新建钢化生产线正式投产")
    }

    /** J9: equipment by kind (new / second-hand), a detail with its facts and photos, view counted, like stored. */
    @Test
    fun equipmentListByKindAndDetail() {
        val main = Ui.login(Ui.start())
        Ui.item(main, "找设备")
        val list = Ui.next(main)!!
        assertTrue(list is ShebeiListActivity)
        // The default tab shows only new equipment; the second-hand item appears only after the
        // tab switch.
        Ui.shows(list, "设备：全自动平弯钢化炉 2440×4200", "设备：立式中空玻璃自动生产线")
        assertNull(Ui.find(list, "设备：二手钢化炉 九成新 转让"))
        Ui.tab(list, "二手设备")
        Ui.shows(list, "设备：二手钢化炉 九成新 转让")

        Ui.item(list, "设备：二手钢化炉 九成新 转让")
        val detail = Ui.next(list)!!
        assertTrue(detail is ShebeiDetailActivity)
        // The third device record is the second-hand one just opened (id 3, matching the praise
        // check below), and its count includes this visit.
        assertEquals(98L, StubBackend.items("device")[2]["viewNum"])
        val texts = Ui.texts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("设备：二手钢化炉 九成新 转让", "厂家：杭州蓝迪自动化科技有限公司",
            "参考价：35万", "2020-02-01", "蓝迪", "二手钢化炉", "因厂房搬迁转让，设备运行正常，可现场试机。", "王女士：13700000002")))
        assertEquals(1, Ui.byId<ViewPager>(detail, R.id.viewpager_main_top).adapter!!.count)   // its one photo
        Ui.clickId(detail, R.id.dianzan_img)
        Ui.idle()
        // objectType 1 and objectId 3 tie the like to this device.
        assertEquals(1, StubBackend.items("praise").count { it["userId"] == 1L && it["objectType"] == 1L && it["objectId"] == 3L })
    }

    /** J10: merchant tabs from the categories, sub-category chips, detail with main products and photos, intro, collect. */
    @Test
    fun merchantTabsDetailProductsAndIntro() {
        val main = Ui.login(Ui.start())
        Ui.item(main, "玻璃云商")
        val list = Ui.next(main)!!
        assertTrue(list is BoliyunsListActivity)
        // The first category tab and its sub-category chips are shown, together with only that
        // category's merchants.
        Ui.shows(list, "原片玻璃", "深加工玻璃", "玻璃设备", "辅材配件", "浮法玻璃", "超白玻璃", "厂家：深圳思远节能玻璃有限公司")
        // The other merchant belongs to 深加工玻璃, so it is hidden until that tab is chosen.
        assertNull(Ui.find(list, "厂家：广州明远玻璃科技有限公司"))

        Ui.tab(list, "深加工玻璃")
        Ui.shows(list, "钢化玻璃", "中空玻璃", "夹层玻璃", "厂家：广州明远玻璃科技有限公司")
        Ui.item(list, "厂家：广州明远玻璃科技有限公司")
        val detail = Ui.next(list)!!
        assertTrue(detail is BoliyunshangDetailActivity)
        // The first manufacture record is the merchant opened here, objectId 1 in the collect
        // check, and its count includes this visit.
        assertEquals(357L, StubBackend.items("manufacture")[0]["viewNum"])
        val texts = Ui.texts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("品牌：南玻", "地址：广东省广州市番禺区石碁镇明远工业园8号",
            "1.钢化玻璃", "3-19mm平钢化、弯钢化，可定制尺寸", "2.Low-E中空玻璃", "张经理：020-84561234")))
        val products = Ui.byId<RecyclerView>(detail, R.id.recycler_view_zhuying)
        // Two main products are listed; the first product's own photo recycler holds one photo.
        assertEquals(2, products.adapter!!.itemCount)
        // getChildAt(0) only works because the products recycler has been laid out by now.
        assertEquals(1, products.getChildAt(0).findViewById<RecyclerView>(R.id.recycler_view_photo).adapter!!.itemCount)

        Ui.clickId(detail, R.id.collect_img)
        Ui.idle()
        assertEquals(1, StubBackend.items("collect").count { it["userId"] == 1L && it["objectType"] == 3L && it["objectId"] == 1L })
        // The intro screen must repeat the merchant's name, web address and the full intro text
        // stored in StubBackend.
        Ui.click(detail, "查看更多")
        val intro = Ui.next(detail)!!
        assertTrue(intro is BoliyunsJieshaoActivity)
        assertTrue(Ui.texts(intro).containsAll(listOf("厂家：广州明远玻璃科技有限公司", "http://www.mingyuan-glass.cn",
            StubBackend.items("manufacture")[0]["intro"])))
    }

    /** Lists with nothing in them show the empty view; a backend refusal shows the backend's message. */
    @Test
    fun emptyListAndBackendErrorMessage() {
        val main = Ui.login(Ui.start())
        Ui.item(main, "玻璃云商")
        val merchants = Ui.next(main)!!
        Ui.tab(merchants, "玻璃设备")   // no merchant in this category
        assertTrue(Ui.texts(merchants).toString(), Ui.texts(merchants).contains("暂无数据"))
        // Checked on the visible fragment too, besides the 暂无数据 text.
        assertTrue(shown<BoliYunsListFragment>(merchants).emptyNoDataVisible())

        Ui.item(main, "找设备")
        val devices = Ui.next(main)!!
        Ui.shows(devices, "设备：全自动平弯钢化炉 2440×4200")
        // The device is removed through the API after the list has loaded, so the list still shows
        // it but the detail request is refused.
        Ui.api("device/deleteAll", mapOf("ids" to "1"), Ui.token("13800000000"))   // removed meanwhile by its owner
        Ui.item(devices, "设备：全自动平弯钢化炉 2440×4200")
        val detail = Ui.next(devices)!!
        // The detail screen shows the backend's refusal message instead of content.
        assertTrue(Ui.texts(detail).toString(), Ui.texts(detail).contains("内容不存在或已删除"))
    }

    // ------------------------------------------------------------------ helpers

    /** The fragment of this type the user sees (innermost pages of view pagers). */
    private inline fun <reified T : Fragment> shown(activity: Activity): T =
        seen((activity as FragmentActivity).supportFragmentManager).filterIsInstance<T>().last()

    private fun seen(fm: FragmentManager): List<Fragment> =
        fm.fragments.filter { it.isAdded && it.userVisibleHint }.flatMap { listOf(it) + seen(it.childFragmentManager) }
}
