/*
 * Forwards each touch on the view to the wrapped GestureDetector and returns whether the detector
 * consumed it.
 */
package weltevik.hzy.app.video

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**界面点击事件**/
class VideoPlayFragmentInitMainRecyclerAdapterInitViewClosure1x1x1 constructor(
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
