/*
 * A dialog fragment wraps an AudioRecorderLayout and turns a finished recording into a RecordEvent
 * on the default EventBus. onCreate reads type from the arguments. onCreateView returns the base
 * class's mView. onStart sizes the dialog to the root layout's measured height and centres it.
 * initView attaches a listener that holds the fragment only through a WeakReference. When
 * recording ends, that listener fills and posts the event, then dismisses the dialog; if the
 * fragment is already gone, it does nothing.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.AudioRecorderLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class RecordDialogFragment : BaseDialogFragment() {


    /**
     * 类型
     */
    private var type: Int = 0


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so type stays 0 either way for fragments
            // built by newInstance.
            type = bundle.getInt("type")
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_record_dialog
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isInitView()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化
        initRootLayout()
        initData()


        return mView
    }

    override fun onStart() {
        super.onStart()
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the root layout reports its natural
        // height, which is then passed as the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(
            0, 0
        )
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            -1, android.R.style.Animation_Dialog)


    }

    private fun initRecord() {
        mView.findViewById<AudioRecorderLayout>(R.id.record_layout).setAudioRecorderFinishListener(
            AudioRecorderListener(
                this
            )
        )

    }

    override fun initView(mView: View) {
        initRecord()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {

    }


    companion object {
        /**
         * The arguments always carry type 0.
         */
        fun newInstance(): RecordDialogFragment {
            val fragment = RecordDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", 0)
            fragment.arguments = bundle
            return fragment
        }
    }

    class AudioRecorderListener(recordDialogFragment: RecordDialogFragment) :
        AudioRecorderLayout.AudioRecorderFinishListener {
        /**
         * Holds the fragment weakly, so a recorder callback never keeps a destroyed dialog alive;
         * a cleared reference skips posting and dismissing.
         */
        private val weakReference: WeakReference<RecordDialogFragment>
        override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
            // Float seconds are truncated toward zero, so 3.9 becomes 3 and anything under 1
            // becomes 0.
            val duration = audioSeconds.toInt()
            LogUtil.show(
                "===============录音完成====" + audioSeconds + "========" + duration + "=======" + audioFilePath,
                "record"
            )
            val event = RecordEvent()
            val fragment = weakReference.get()
            if (fragment != null) {
                // A null path is stored as an empty string, since audioFilePath is non-null.
                event.audioFilePath = audioFilePath ?: ""
                event.audioSeconds = duration
                // The event is tagged with the hash code of the fragment's mContext as a string
                // instead of a fixed type name.
                event.eventType = fragment.mContext.hashCode().toString()
                EventBus.getDefault().post(event)
                // Dismissal comes after posting, so the fragment is still attached while the event
                // is built and sent.
                fragment.dismiss()
            }
        }

        init {
            weakReference = WeakReference(recordDialogFragment)

        }
    }

    /**
     * 录音完成的时候
     *
     *
     */
    public class RecordEvent {
        /**
         * 音频路径
         */
        var audioFilePath: String = ""
        /**
         * 音频时长
         * 秒
         */
        var audioSeconds: Int = 0
        /**
         * 事件类型
         */
        var eventType: String = ""
    }
}
