/*
 * Alternative call forms that delegate to existing image helpers: a Context extension for the
 * activity check, and a top-level function that takes the ImageView with a radius defaulting to 0.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.widget.ImageView

/*
 * 图片工具的另一种调用写法：context.contextIsActAndNoFinish()、setImageURLRound(imageView, url)
 */

/** Activity 未关闭时才可加载图片 */
@JvmName("contextIsActAndNoFinishExt")
fun Context.contextIsActAndNoFinish(): Boolean {
    return contextIsActAndNoFinish(this)
}

/** 显示图片（圆角半径为 0 时即普通居中裁剪） */
fun setImageURLRound(imageView: ImageView, url: String?, radius: Int = 0) {
    imageView.setImageURLRound(url, radius)
}
