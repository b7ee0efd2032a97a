/*
 * Sets isInvokeSingleClick on the fragment, then posts the call that re-enables vertical scrolling
 * through TimerHandler instead of making it on the Timer thread.
 */
package weltevik.hzy.app.video

import java.util.TimerTask

/**时间控制**/
class VideoPlayFragmentMultiClickTimerTimerTaskClosure(val fragment: VideoPlayFragment) : TimerTask() {

    override fun run() {
        fragment.isInvokeSingleClick = true
        VideoPlayFragment.TimerHandler.post {
            fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
        }
    }
}
