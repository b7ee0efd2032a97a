/*
 * Turns a button into a hold-to-talk recorder driven by touch events and a main-thread Handler. A
 * long press calls prepareAudio, and preparedDone posts MSG_AUDIO_PREPARED, which marks recording
 * and starts a 100 ms runnable. Each tick adds 0.1 s to mRecordTime and posts an update that
 * refreshes the label and finishes at 60 s. On release the file is deleted if recording never
 * started, lasted under a second, or the finger was in the cancel zone; otherwise finishRecorder
 * keeps it and reports length and path. resetState clears flags and timer, returning to
 * STATE_NORMAL.
 */
package hzy.app.chatlibrary.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import hzy.app.chatlibrary.R;
import hzy.app.networklibrary.util.LogUtil;

import java.io.File;

/**
 * 聊天界面的"按住 说话"按钮：长按开始录音，松开发送，上滑松开取消
 * 录音的状态和时长显示在按钮的文字上，录音完成后回调 AudioRecorderFinishListener
 */
public class AudioRecorderButton extends AppCompatButton implements View.OnLongClickListener, AudioManager.AudioStateLintsener {

    private static final float AUDIO_RECORDER_TIME_MIN = 1F;   //最短录音时间 秒
    private static final float AUDIO_RECORDER_TIME_MAX = 60F;  //最长录音时间 秒
    /**
     * Margin, in the same pixel units as the touch coordinates, that the finger may move above or
     * below the button before release cancels.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private static final int MSG_AUDIO_PREPARED = 1;
    private static final int MSG_AUDIO_VOICE_TIME_UPDATE = 2;
    private static final int MSG_DIALOG_DISMISS = 3;

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCAL = 3;

    private int mCurrentState = STATE_NORMAL;
    private boolean isRecoreding = false;
    /**
     * Set on long press even when prepareAudio then fails. In that case isRecoreding stays false
     * and the release is handled as too short.
     */
    private boolean isStartPrepare = false;// 长按后才开始准备录音

    /*录音时间*/
    private float mRecordTime;

    private AudioManager mAudioManager;
    private Handler mHandler;
    private Runnable mUpdateTimeRunnable;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("HandlerLeak")
    private void init(Context context) {
        String mDir;
        File fileDir = StorageUtils.getFilesDirectory(context);
        if (fileDir != null) {
            File file = new File(fileDir, "AudioRecorder");
            if (!file.exists()) {
                file.mkdirs();
            }
            mDir = file.getAbsolutePath();
        } else {
            // Used only when no app files directory is available; the folder is not created here,
            // and prepareAudio creates it later.
            mDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FAMILY/AudioRecorder";
        }

        mAudioManager = new AudioManager(mDir);
        mAudioManager.setOnAudioStateLintsener(this);
        setOnLongClickListener(this);
        setText(R.string.str_recorder_normal);

        // Bound to the main looper, so messages update the view on the UI thread whichever thread
        // sends them.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AUDIO_PREPARED:
                        isRecoreding = true;
                        changeState(STATE_RECORDING);
                        // The first tick comes 100 ms after recording starts, so mRecordTime
                        // counts up from zero.
                        mHandler.postDelayed(mUpdateTimeRunnable, 100);
                        break;

                    case MSG_AUDIO_VOICE_TIME_UPDATE:
                        updateText();
                        // mRecordTime sums 0.1f steps and postDelayed is not exact, so the limit
                        // hits after about 600 ticks and only roughly 60 s of real time.
                        if (mRecordTime >= AUDIO_RECORDER_TIME_MAX) {
                            //到了最长时间，自动结束并发送
                            finishRecorder();
                        }
                        break;

                    case MSG_DIALOG_DISMISS:
                        // Ends the one-second too-short notice. While disabled, onTouchEvent skips
                        // all recording logic.
                        setEnabled(true);
                        updateText();
                        break;
                }
            }
        };

        mUpdateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // Ends the loop once resetState has cleared the flag, even if this run was already
                // queued.
                if (!isRecoreding) {
                    return;
                }
                mRecordTime += 0.1f;
                mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_TIME_UPDATE);
                mHandler.postDelayed(this, 100);
            }
        };
    }

    @Override
    public boolean onLongClick(View v) {
        isStartPrepare = true;
        mAudioManager.prepareAudio();
        return false;
    }

    @Override
    public void preparedDone() {
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        LogUtil.INSTANCE.show("============" + MotionEvent.actionToString(event.getAction()), "record");

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only highlights the button through setSelected. The label stays normal
                // because isRecoreding is still false, and nothing records until the long press
                // fires.
                changeState(STATE_RECORDING);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isRecoreding) {
                    if (isWantCancel(x, y)) {
                        changeState(STATE_WANT_CANCAL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A press released before the long-press timeout, or after an automatic finish at
                // the time limit, has nothing to stop, so the state just resets.
                if (!isStartPrepare) {
                    resetState();
                    return super.onTouchEvent(event);
                }

                // Example: releasing at mRecordTime 0.8 deletes the file, shows the too-short text
                // and disables the button for 1000 ms until MSG_DIALOG_DISMISS.
                if (!isRecoreding || mRecordTime < AUDIO_RECORDER_TIME_MIN) {
                    //录音时间太短
                    mAudioManager.cancel();
                    resetState();
                    setText(R.string.str_recorder_too_short);
                    setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1000);
                } else if (mCurrentState == STATE_RECORDING) {
                    finishRecorder();
                } else {
                    mAudioManager.cancel();
                    resetState();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 结束录音并回调
     */
    private void finishRecorder() {
        // The length is read before resetState zeroes mRecordTime. The path is read after release,
        // which keeps it.
        float second = mRecordTime;
        mAudioManager.release();
        String filePath = mAudioManager.getCurrentFilePath();
        resetState();
        if (mAudioRecorderFinishListener != null) {
            mAudioRecorderFinishListener.onFinishRecorder(second, filePath);
        }
    }

    private boolean isWantCancel(int x, int y) {
        // Any horizontal exit cancels, while vertically the finger may go 50 px past either edge.
        // On a 100 px tall button, y = -60 or 151 cancels, but y = -40 does not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        return y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    /**
     * 重置数据
     */
    private void resetState() {
        isRecoreding = false;
        isStartPrepare = false;
        // Dropping the pending tick stops the timer. A message already queued only redraws the
        // normal label, because the state is reset here too.
        mHandler.removeCallbacks(mUpdateTimeRunnable);
        mRecordTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * 改变状态
     */
    private void changeState(int currentState) {
        // Skips repeated moves within the same zone, so selection and text change only on a real
        // transition.
        if (mCurrentState == currentState)
            return;
        mCurrentState = currentState;
        setSelected(mCurrentState != STATE_NORMAL);
        updateText();
    }

    private void updateText() {
        switch (mCurrentState) {
            case STATE_RECORDING:
                if (isRecoreding && mRecordTime > 0) {
                    // Seconds are truncated for display, so 5.9 shows as 5.
                    setText(getResources().getString(R.string.str_recording) + (int) mRecordTime + "″");
                } else {
                    setText(R.string.str_recorder_normal);
                }
                break;

            case STATE_WANT_CANCAL:
                setText(getResources().getString(R.string.str_recorder_cancel) + (int) mRecordTime + "″");
                break;

            default:
                setText(R.string.str_recorder_normal);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and deletes an unfinished recording when the view leaves the window, so the
        // recorder is not left open.
        if (isRecoreding || isStartPrepare) {
            mAudioManager.cancel();
            resetState();
        }
    }

    /**
     * 录音完成之后的监听
     */
    public interface AudioRecorderFinishListener {
        void onFinishRecorder(float second, String filePath);
    }

    private AudioRecorderFinishListener mAudioRecorderFinishListener;

    public void setAudioRecorderFinishListener(AudioRecorderFinishListener listener) {
        mAudioRecorderFinishListener = listener;
    }
}
