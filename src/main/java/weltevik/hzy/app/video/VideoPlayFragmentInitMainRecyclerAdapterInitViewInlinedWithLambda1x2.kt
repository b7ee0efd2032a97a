/*
 * Listens to one item's player. It does four things: resizes a spacer view to match the bottom
 * control bar, pauses playback when the page is hidden, drives the musical-note animation from the
 * player state, and reports a finished viewing to the fragment. All of these work on views found
 * in the same item view.
 */
package weltevik.hzy.app.video

import android.view.View
import android.widget.SeekBar
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout
import weltevik.hzy.app.R

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(private val itemView: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    MyVodPlayer.VodStateListener {
    /**
     * When the bottom bar is visible, the spacer is 50dp high so content stays clear of it.
     * Otherwise the spacer shrinks to 12dp.
     */
    override fun bottomLayoutState(visibility: Int) {
        //根据底部控制栏的显示情况调整占位视图的高度
        if (visibility == View.VISIBLE) {
            viewSetLayoutParamsWh(
                itemView.findViewById(R.id.view_temp_vod),
                -1,
                StringUtil.dp2px(50f)
            )
        } else {
            viewSetLayoutParamsWh(
                itemView.findViewById(R.id.view_temp_vod),
                -1,
                StringUtil.dp2px(12f)
            )
        }
    }

    /**
     * This runs on every progress tick and works as a continuous check. Playback is paused only
     * once the fragment is initialised, and only when the fragment is not visible to the user or
     * the app's activity is not in the foreground.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The interface's default handling runs first.
        super.onProgressChanged(seekBar, progress, fromUser)
        //页面不可见或应用不在前台时暂停播放
        if (!adapter.fragment.isInitRoot) {
            return
        }
        if (adapter.fragment.isUserVisible && AppManager.isForeground(
                adapter.fragment.mContext,
                adapter.fragment.mContext.javaClass.getName()
            )
        ) {
            return
        }
        adapter.fragment.pauseVideo()
    }

    override fun onVodState(state: Int) {
        super.onVodState(state)
        // Player state 3 starts the note animation. Every other state cancels it, so the animation
        // never keeps running after the state changes.
        if (state == 3) {
            itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).start()
        } else {
            itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).cancel()
        }
    }

    override fun onAutoCompletion() {
        // When playback reaches the end, the fragment's watched-video success handler is called
        // with this item's id.
        adapter.fragment.requestGuankanVodSuccess(info.id)
    }


}
