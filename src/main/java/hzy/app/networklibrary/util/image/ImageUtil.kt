/*
 * Puts an image into an ImageView through Glide: a url that parses as a nonzero integer is loaded
 * as a resource id, and any other non-empty url goes to setImageURLGif.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object ImageUtil {

    fun setImageUrlGif(imageView: ImageView, url: String?, isOriginal: Boolean = false) {
        //DiskCacheStrategy.NONE 表示不缓存,DiskCacheStrategy.ALL表示缓存，不起该句，默认缓存
        if (TextUtils.isEmpty(url))
            // A null or empty url loads nothing and leaves the current image in place.
            return
        var resourceId = 0
        try {
            // A failed parse keeps resourceId at 0, so "abc" (and "0") take the url path, while
            // "12" loads resource 12.
            resourceId = Integer.parseInt(url)
        } catch (e: Exception) {

        }

        if (resourceId == 0) {
            imageView.setImageURLGif(url, isOriginal)
        } else {
            val context :Context ?= imageView.context
            // Nothing is loaded when contextIsActAndNoFinish returns false.
            if ( context != null && context.contextIsActAndNoFinish()){
                var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                options = options.set(GifOptions.DISABLE_ANIMATION, false)
                if (isOriginal) {
                    // SIZE_ORIGINAL keeps the source's full pixel size instead of fitting it to
                    // the view.
                    options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }
                Glide.with(context)
                    .asDrawable()
                    .load(resourceId)
                    .apply(options)
                    .into(imageView)
            }
        }
    }
}
