/*
 * Forwards a debounced tap to AppLoginFragment.changeZhanghao, passing the tip text, tip icon and
 * header image views found under root.
 */
package weltevik.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.R

class ZhanghaoTipClickListener(private val root:View,private val fragment:AppLoginFragment):View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.changeZhanghao(
                root.findViewById(R.id.zhanghao_tip_text),
                root.findViewById(R.id.zhanghao_tip_icon),
                root.findViewById(R.id.register_header_img)
        )
    }

}
