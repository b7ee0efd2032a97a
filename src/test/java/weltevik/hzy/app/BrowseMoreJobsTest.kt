/*
 * Walks the remaining entries of the main screen's category grid and the search screen using this
 * class's own helpers. views() gathers the activity window plus any DialogFragment windows.
 * shown() reads their trimmed, non-blank texts. tap() clicks the nearest clickable ancestor of the
 * last matching text. until() pumps the looper until a condition holds or 15 s pass. Backend
 * answers arrive later, so every check of loaded content follows an until on a text only that data
 * contains. Payment attempts are judged by the toast they raise and by the order records stored in
 * StubBackend.
 */
package weltevik.hzy.app

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.db.HistoryLitePal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import weltevik.hzy.app.boliyuns.ShebeiDetailActivity
import weltevik.hzy.app.common.SearchActivity
import weltevik.hzy.app.main.CailiaoListActivity
import weltevik.hzy.app.main.GongchengsListActivity
import weltevik.hzy.app.main.PingtaijieshaoActivity
import weltevik.hzy.app.main.ShouhouListActivity
import weltevik.hzy.app.main.YunyingyongListActivity
import weltevik.hzy.app.shouhou.GongcsDetailActivity
import weltevik.hzy.app.shouhou.ShebeiwxDetailActivity
import weltevik.hzy.app.zixun.ShengtaizmDetailActivity
import weltevik.hzy.app.zixun.ZixunDetailActivity
import weltevik.stub.StubBackend

/**
 * J11-J14 from the main screen: after-sales and engineers (paying to see contact details answers unpaid through the
 * Alipay/WeChat SDKs, no such app here), materials / cloud apps / platform intro, search with hot words and history.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseMoreJobsTest {
    @Before
    fun setUp() = Ui.fresh()

    @Test
    fun afterSalesListDetailAndPayStaysUnpaid() {
        // The main activity stays alive, so later taps on it open further screens while earlier
        // ones remain.
        val main = home()
        tap(main, "云售后", R.id.recycler_view_kind)
        val list = Ui.next(main)!!
        assertTrue(list is ShouhouListActivity)
        until(list, "维修设备：中空玻璃生产线")
        // The contact phone numbers are never in the list, only the pay-to-see entry.
        assertTrue(shown(list).containsAll(listOf("维修设备：钢化炉", "机械品牌：蓝迪", "付费查看联系方式")))
        assertFalse(shown(list).any { it.contains("13700000002") || it.contains("13600000003") })
        tap(list, "付费查看联系方式")          // last row, WeChat as preselected
        // The payment dialog is a DialogFragment window, found only because views() also collects
        // dialog decor views.
        assertTrue(shown(list).containsAll(listOf("¥10", "微信支付", "支付宝支付")))
        tap(list, "确认支付")
        // The toast is the only result shown, since the payment app is not installed; until waits
        // for it.
        until { toast() == "需要安装微信应用" }

        tap(list, "维修设备：钢化炉")
        val detail = Ui.next(list)!!
        assertTrue(detail is ShebeiwxDetailActivity)
        until(detail, "钢化炉加热不均匀，玻璃出现波纹")
        assertTrue(shown(detail).containsAll(listOf("购买时间：2020-02-01", "付费查看联系方式")))
        tap(detail, "付费查看联系方式")
        tap(detail, "支付宝支付")
        tap(detail, "确认支付")
        until { toast() == "需要安装支付宝应用" }
        assertTrue(shown(detail).contains("付费查看联系方式"))
        assertFalse(shown(detail).any { it.contains("13700000002") || it.contains("王女士") })
        val orders = StubBackend.items("order")
        // One order per payment attempt, in order. The list row's order is for item 2 with
        // paymentType 1 (the preselected WeChat), and the detail's order is for item 1 with
        // paymentType 0 (Alipay was chosen).
        assertEquals(listOf(2L to 1L, 1L to 0L), orders.map { it["objectId"] to it["paymentType"] })
        // type 1 marks these after-sales orders, and payStatus 0 means unpaid.
        assertTrue(orders.all { it["type"] == 1L && it["payStatus"] == 0L })
    }

    @Test
    fun engineersListDetailAndPayStaysUnpaid() {
        val main = home()
        tap(main, "工程师", R.id.recycler_view_kind)
        val list = Ui.next(main)!!
        assertTrue(list is GongchengsListActivity)
        until(list, "领域：钢化设备")
        assertFalse(shown(list).any { it.contains("赵磊") || it.contains("13900000001") })   // not approved; contact hidden
        tap(list, "领域：钢化设备")
        val detail = Ui.next(list)!!
        assertTrue(detail is GongcsDetailActivity)
        until(detail, "服务次数：236")
        assertTrue(shown(detail).containsAll(listOf("李建国", "钢化炉加热系统维修、风栅调试、平弯钢化工艺改进", "付费查看联系方式")))
        tap(detail, "付费查看联系方式")
        tap(detail, "确认支付")
        until { toast() == "需要安装微信应用" }
        // Neither the phone number nor the other contact handle appears after the failed payment.
        assertFalse(shown(detail).any { it.contains("13900000001") || it.contains("lijianguo_gcs") })
        val order = StubBackend.items("order").single()
        // Fields in order: type 0 for an engineer order, engineer 1, paymentType 1 for WeChat,
        // payStatus 0 unpaid.
        assertEquals(listOf(0L, 1L, 1L, 0L), listOf(order["type"], order["objectId"], order["paymentType"], order["payStatus"]))
    }

    @Test
    fun materialsCloudAppsAndPlatformIntro() {
        val main = home()
        tap(main, "找材料", R.id.recycler_view_kind)
        val materials = Ui.next(main)!!
        assertTrue(materials is CailiaoListActivity)
        until(materials, "材料：中空玻璃专用硅酮结构胶")
        assertFalse(shown(materials).contains("材料：钢化炉陶瓷辊道"))   // 找辅材 = type 0 only
        tap(materials, "找配件")
        until(materials, "材料：钢化炉陶瓷辊道")
        // A material detail reuses ShebeiDetailActivity.
        tap(materials, "材料：钢化炉陶瓷辊道")
        val material = Ui.next(materials)!!
        assertTrue(material is ShebeiDetailActivity)
        until(material, "熔融石英陶瓷辊，直径60mm，适配主流钢化炉。")
        assertTrue(shown(material).containsAll(listOf("参考价：860元/根", "张经理：13800000000", "113人浏览")))
        // The record with id 3, not the list position, is the one opened; its stored count matches
        // the 113人浏览 shown.
        assertEquals(113L, StubBackend.items("material").first { it["id"] == 3L }["viewNum"])

        // tap searches only within the grid's recycler, since within is given.
        tap(main, "云应用", R.id.recycler_view_kind)
        val apps = Ui.next(main)!!
        assertTrue(apps is YunyingyongListActivity)
        until(apps, "光伏建筑一体化幕墙项目实践")
        tap(apps, "某机场航站楼超大板Low-E中空玻璃应用案例")
        val case = Ui.next(apps)!!
        assertTrue(case is ZixunDetailActivity)
        until(case, "690人浏览")
        // The tap lands on the screen's 生态招募 tab, switching the list to recruitment.
        tap(apps, "生态招募")
        until(apps, "设备工程师入驻计划")
        tap(apps, "设备工程师入驻计划")
        val recruit = Ui.next(apps)!!
        assertTrue(recruit is ShengtaizmDetailActivity)
        until(recruit, "认证工程师可在平台承接设备维修与升级改造需求，享受流量扶持。")

        tap(main, "平台介绍", R.id.recycler_view_kind)
        val intro = Ui.next(main)!!
        assertTrue(intro is PingtaijieshaoActivity)
        until(intro, "认证厂商集中展示主营产品，采购商一键联系。")
        // The intro page lists the platform's modules by name.
        assertTrue(shown(intro).containsAll(listOf("玻璃产业互联网服务平台", "云售后", "玻璃云商")))
    }

    @Test
    fun searchHotWordsResultsByKindAndHistory() {
        val main = home()
        Ui.clickId(main, R.id.search_text)
        val search = Ui.next(main)!!
        assertTrue(search is SearchActivity)
        until(search, "Low-E")
        assertTrue(shown(search).containsAll(listOf("热门搜索", "钢化玻璃", "中空玻璃", "钢化炉")))
        // No history heading on a first visit.
        assertFalse(shown(search).contains("历史搜索"))
        tap(search, "钢化炉")                 // a hot word searches at once
        until(search, "广东省广州市番禺区石碁镇明远工业园8号")   // merchants first
        tap(search, "工程师")
        until(search, "领域：钢化设备")
        // Typing alone does not search; tapping search_text runs it, and the 找材料 tab then shows
        // only matches.
        Ui.type(search, R.id.search_edit, "陶瓷辊")
        Ui.clickId(search, R.id.search_text)
        tap(search, "找材料")
        until(search, "材料：钢化炉陶瓷辊道")
        assertFalse(shown(search).contains("材料：中空玻璃专用硅酮结构胶"))
        Ui.type(search, R.id.search_edit, "")   // an empty keyword lists everything and is not kept
        Ui.clickId(search, R.id.search_text)
        until(search, "材料：中空玻璃专用硅酮结构胶")
        // Newest first because history() orders by time desc: the typed keyword came after the hot
        // word, and the empty search left nothing.
        assertEquals(listOf("陶瓷辊", "钢化炉"), history())

        search.finish()
        Ui.clickId(main, R.id.search_text)
        val again = Ui.next(main)!!
        // Reopening search shows the kept history.
        until(again, "历史搜索")
        assertTrue(shown(again).containsAll(listOf("陶瓷辊", "钢化炉")))
        Ui.clickId(again, R.id.delete_history)
        // Deleting asks for confirmation; only after 确定 is the history cleared, both on screen and
        // in LitePal.
        tap(again, "确定")
        Ui.idle()
        assertFalse(shown(again).contains("历史搜索"))
        assertEquals(emptyList<String>(), history())
    }

    private fun home(): Activity = Ui.login(Ui.start())

    private fun history(): List<String> =
        LitePal.where("type=?", "1").order("time desc").find(HistoryLitePal::class.java).map { it.keyword }

    /** Views of the activity and of every dialog shown by it or by its fragments (child fragments too). */
    private fun views(a: Activity, within: Int = 0): List<View> {
        // With a container id, only that view's subtree is searched; dialogs are skipped.
        if (within != 0) return Ui.views(Ui.byId<View>(a, within))
        val roots = arrayListOf(a.window.decorView)
        // Dialog windows are not under the activity's decor view, so each fragment's dialog window
        // is added as an extra root.
        fun walk(fm: FragmentManager): Unit = fm.fragments.forEach { f ->
            (f as? DialogFragment)?.dialog?.window?.decorView?.let { roots.add(it) }
            // Recursion goes only into added fragments, since a fragment that is not added is not
            // on screen.
            if (f.isAdded) walk(f.childFragmentManager)
        }
        (a as? FragmentActivity)?.supportFragmentManager?.let { walk(it) }
        return roots.flatMap { Ui.views(it) }
    }

    private fun shown(a: Activity): List<String> =
        views(a).filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    /** Taps the last shown text containing the given one, as a finger would: the nearest view taking clicks gets it. */
    private fun tap(a: Activity, text: String, within: Int = 0) {
        // lastOrNull takes the last match in view order, so with repeated texts the bottom one,
        // such as a list's last row, is tapped.
        var v: View? = Ui.scrolling(a) { views(a, within).lastOrNull { it is TextView && it.text.toString().contains(text) } }
            ?: throw AssertionError("no \"$text\" on ${a.javaClass.simpleName}: ${shown(a)}")
        // Climbs to the first ancestor that takes clicks; if none does, v ends null and the !!
        // fails the test.
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        Ui.idle(600)
    }

    /** Runs the looper until the condition holds (the backend answered), at most 15 s. */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!what()) {
            // The deadline is wall-clock time, checked between 200 ms looper runs, and the message
            // carries the last toast as a hint of a backend refusal.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; last toast ${toast()}")
            Ui.idle(200)
        }
    }

    private fun until(a: Activity, text: String) =
        try { until { Ui.scrolling(a) { if (text in shown(a)) text else null } != null } } catch (e: AssertionError) { throw AssertionError("no \"$text\": ${shown(a)}") }

    /** Text of the last toast (the app's toasts have their own view, not attached to a window). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString() ?: Ui.lastToast()
}
