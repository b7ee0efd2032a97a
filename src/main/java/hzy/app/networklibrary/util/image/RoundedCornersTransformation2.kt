/*
 * Glide bitmap transformation that redraws the source into a same-sized pooled bitmap. It paints
 * the image only inside a rectangle inset by the margin, rounds the chosen corners, and leaves
 * everything outside transparent. Radius, margin and corner type together form the cache key,
 * equality and hash, so instances with equal settings share cached results.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆角变换：可指定哪些角为圆角
 * @param radius 圆角半径（像素）
 * @param margin 图片四周留白（像素）
 * @param cornerType 圆角位置
 */
class RoundedCornersTransformation2(
    private val radius: Int,
    private val margin: Int = 0,
    private val cornerType: CornerType = CornerType.ALL
) : BitmapTransformation() {

    enum class CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (radius <= 0 && margin <= 0) {
            return toTransform
        }
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source size and ignores outWidth and outHeight. A pooled bitmap may
        // still hold old pixels, hence the erase to transparent.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        bitmap.eraseColor(0)

        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The shader maps source pixels to their own coordinates, so a margin crops away the
        // image's outer band rather than shrinking the image.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        val r = radius.toFloat()
        val tl = if (cornerType in listOf(CornerType.ALL, CornerType.TOP_LEFT, CornerType.TOP, CornerType.LEFT)) r else 0f
        val tr = if (cornerType in listOf(CornerType.ALL, CornerType.TOP_RIGHT, CornerType.TOP, CornerType.RIGHT)) r else 0f
        val br = if (cornerType in listOf(CornerType.ALL, CornerType.BOTTOM_RIGHT, CornerType.BOTTOM, CornerType.RIGHT)) r else 0f
        val bl = if (cornerType in listOf(CornerType.ALL, CornerType.BOTTOM_LEFT, CornerType.BOTTOM, CornerType.LEFT)) r else 0f
        val path = Path()
        // Radii go as x/y pairs for top-left, top-right, bottom-right and bottom-left; for TOP
        // with radius 12 that is 12,12,12,12,0,0,0,0.
        path.addRoundRect(rect, floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        canvas.drawPath(path, paint)
        // Detaches the canvas from the bitmap before the bitmap is returned.
        canvas.setBitmap(null)
        return bitmap
    }

    private fun key(): String = "$ID(radius=$radius, margin=$margin, cornerType=${cornerType.name})"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation2 &&
                other.radius == radius && other.margin == margin && other.cornerType == cornerType
    }

    override fun hashCode(): Int = key().hashCode()

    override fun toString(): String = key()

    companion object {
        private const val ID = "hzy.app.networklibrary.util.image.RoundedCornersTransformation2"
    }
}
