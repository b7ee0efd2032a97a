package weltevik.hzy.app

import android.support.v4.view.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weltevik.hzy.app.login.LoginLayoutActivity

/** J1: first start from the launcher: agreement, permissions, splash, login check, main screen with its five tabs. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    @Before
    fun setUp() = Ui.fresh()

    @Test
    fun freshInstallReachesMainScreenWithFiveTabs() {
        val login = Ui.start()
        assertTrue(login is LoginLayoutActivity)
        val main = Ui.login(login)
        assertTrue(main is MainActivity)
        val texts = Ui.texts(main)
        assertTrue(texts.containsAll(listOf("首页", "云资讯", "玻璃云商", "云售后", "我的")))
        // The home tab, at pager position 0, shows the seeded engineer list.
        assertTrue(texts.any { it.contains("李建国") })   // engineer/list, home tab
        val pager = Ui.byId<ViewPager>(main, R.id.viewpager)
        // Each text is matched with contains, so a prefix is enough even where the screen
        // truncates it.
        val expected = listOf("2024年建筑玻璃市场需求持续回", "深圳思远节能玻璃", "维修设备：钢化炉", "张明远")
        for (tab in 1..4) {
            pager.currentItem = tab
            Ui.idle()
            // Pager position n is checked against expected[n - 1], so positions 1 to 4 map to
            // indexes 0 to 3.
            assertTrue("tab $tab: ${Ui.texts(main)}", Ui.texts(main).any { it.contains(expected[tab - 1]) })
        }
        assertEquals(5, pager.adapter!!.count)
    }
}
