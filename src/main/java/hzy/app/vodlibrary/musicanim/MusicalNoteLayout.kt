/*
 * Custom RelativeLayout that animates a record disc. start() spins the disc view without end and
 * begins a loop that adds one floating note image each second. cancel() pauses the spin, stops the
 * loop and removes every note still in flight. isRunning is the flag that start, cancel and the
 * loop share, and leaving the window calls cancel.
 */
package hzy.app.vodlibrary.musicanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.vodlibrary.R

/**
 * 短视频右下角的音乐唱片：播放时唱片旋转并不断飘出音符，暂停时停止
 */
class MusicalNoteLayout(mContext: Context, attributeSet: AttributeSet? = null) : RelativeLayout(mContext, attributeSet) {

    private lateinit var view: View
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Note animations still running, so cancel() can stop them; each removes itself from the list
     * when it ends.
     */
    private val noteAnimators = ArrayList<Animator>()
    private var isRunning = false
    private val noteResources = intArrayOf(R.drawable.ic_music_note1, R.drawable.ic_music_note2)
    /**
     * Counts the notes added, so images alternate between the two resources: 0, 1, 0, 1 and so on.
     */
    private var noteIndex = 0

    private val addNoteRunnable = object : Runnable {
        override fun run() {
            // A post still queued after cancel() does nothing because of this check.
            if (!isRunning) return
            addNote()
            postDelayed(this, NOTE_INTERVAL)
        }
    }

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_musical_note, this)
    }

    /**
     * 唱片中间显示的头像
     */
    fun setImageUrl(url: String?) {
        findViewById<ImageView>(R.id.music_disc_img).setCircleImageUrl(url)
    }

    fun isRunning(): Boolean = isRunning

    /**
     * 开始旋转并飘出音符
     */
    fun start() {
        if (isRunning) return
        isRunning = true
        val disc = findViewById<View>(R.id.music_disc_layout)
        // The rotation animator is built once on the disc view and reused on later starts.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(disc, "rotation", 0f, 360f).apply {
                duration = ROTATE_DURATION
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }
        // cancel() only pauses the spin, so resume continues from the angle where it stopped
        // instead of jumping back to 0.
        if (rotateAnimator?.isPaused == true) {
            rotateAnimator?.resume()
        } else {
            rotateAnimator?.start()
        }
        // Removing first means only one note loop runs, even if an old post is still pending.
        removeCallbacks(addNoteRunnable)
        post(addNoteRunnable)
    }

    /**
     * 停止动画
     */
    fun cancel() {
        isRunning = false
        removeCallbacks(addNoteRunnable)
        rotateAnimator?.pause()
        // Iterates over a copy, because cancelling an AnimatorSet calls onAnimationEnd, which
        // removes that set from noteAnimators during the loop.
        ArrayList(noteAnimators).forEach { it.cancel() }
        noteAnimators.clear()
        findViewById<FrameLayout>(R.id.music_note_container).removeAllViews()
    }

    private fun addNote() {
        val container = findViewById<FrameLayout>(R.id.music_note_container)
        val note = ImageView(context)
        note.setImageResource(noteResources[noteIndex++ % noteResources.size])
        // 14 dp in pixels; at density 3 a note is 42 px square.
        val size = (resources.displayMetrics.density * 14).toInt()
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = android.view.Gravity.BOTTOM or android.view.Gravity.END
        container.addView(note, params)

        // Notes start at the bottom-end corner and drift up and left by 70% of the container width
        // and 80% of its height. A 100x200 px container moves them by -70 and -160 px. A container
        // not yet laid out has size 0, so its note only fades and grows in place.
        val distanceX = -container.width.toFloat() * 0.7f
        val distanceY = -container.height.toFloat() * 0.8f
        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(note, "translationX", 0f, distanceX),
                ObjectAnimator.ofFloat(note, "translationY", 0f, distanceY),
                ObjectAnimator.ofFloat(note, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(note, "scaleX", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(note, "scaleY", 0.6f, 1.2f)
        )
        // With 2.5 s per note and one note added each second, about two or three notes are visible
        // at once.
        set.duration = NOTE_DURATION
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                noteAnimators.remove(animation)
                container.removeView(note)
            }
        })
        noteAnimators.add(set)
        set.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    companion object {
        private const val ROTATE_DURATION = 5000L
        private const val NOTE_DURATION = 2500L
        private const val NOTE_INTERVAL = 1000L
    }
}
