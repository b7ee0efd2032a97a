/*
 * Logs each DrawerLayout callback under the "drawer" tag through LogUtil.show: state changes,
 * slide offsets, and opening and closing. It reports these events and does nothing else.
 */
package weltevik.hzy.app

import android.support.v4.widget.DrawerLayout
import android.view.View

import hzy.app.networklibrary.util.LogUtil

/**
 * 侧滑菜单状态日志
 */
class MainDrawerListener : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {
        LogUtil.show("===onDrawerStateChanged===newState:$newState", "drawer")
    }

    /**
     * Runs on every drag step, so one gesture writes many lines; slideOffset goes from 0 when
     * closed to 1 when fully open.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        LogUtil.show("===onDrawerSlide=====slideOffset:$slideOffset", "drawer")
    }

    override fun onDrawerClosed(drawerView: View) {
        LogUtil.show("===onDrawerClosed=====", "drawer")
    }

    override fun onDrawerOpened(drawerView: View) {
        LogUtil.show("===onDrawerOpened=====", "drawer")
    }
}
