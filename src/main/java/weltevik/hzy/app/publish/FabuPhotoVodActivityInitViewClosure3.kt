/*
 * Click listener whose handler only checks AppUtil.isFastClick and then returns either way.
 */
package weltevik.hzy.app.publish

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal object FabuPhotoVodActivityInitViewClosure3 : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
    }
}
