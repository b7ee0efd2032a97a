/*
 * Builds a FrameLayout from view_header_with_view_layout that shows a round avatar plus a separate
 * tip image. The two setHeadIcon overloads load either a URL or a drawable resource into the
 * header_icon_img CircleImageView through setCircleImageUrl. When nothing else is passed, that
 * call gets morentouxiang_app as the default image. The getters hand the same child views to
 * callers, and every method looks its view up by id on each call.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setCircleImageUrl

class HeaderWithViewLayout(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    /**
     * Holds what inflate returns: this layout itself, since a root is passed.
     */
    private lateinit var view: View

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_header_with_view_layout, this)
        // These params sit on this FrameLayout and make it match its parent in both directions.
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
    }

    /**
     * @param url 头像图片地址
     * @param defaultHolder 默认显示的图片
     */
    fun setHeadIcon(url: String?, defaultHolder: Int = R.drawable.morentouxiang_app) {
        // Looks the avatar up on each call, so the URL and resource overloads always draw into the
        // same child view.
        val view: CircleImageView = findViewById(R.id.header_icon_img)
        view.setCircleImageUrl(url, defaultHolder)
    }

    /**
     * @param resource 头像图片资源
     * @param defaultHolder 默认显示的图片
     */
    fun setHeadIcon(resource: Int, defaultHolder: Int = R.drawable.morentouxiang_app) {
        val view: CircleImageView = findViewById(R.id.header_icon_img)
        view.setCircleImageUrl(resource, defaultHolder)
    }

    fun getCircleImage(): CircleImageView {
        return findViewById<CircleImageView>(R.id.header_icon_img)
    }

    /**
     * Exposes the tip image next to the avatar, so callers can change its state directly.
     */
    fun getCircleTipImg(): ImageView {
        return findViewById<ImageView>(R.id.header_icon_tip_img)
    }
}
