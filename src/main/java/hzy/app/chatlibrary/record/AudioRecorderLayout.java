/*
 * Turns a press-and-hold on this layout into a voice recording with a 30-second cap. A long press
 * asks the AudioManager to prepare, and its preparedDone callback posts a message that starts two
 * worker threads. Every 100 ms those threads add to the recorded time and the progress and post
 * messages back to mHandler, which refreshes the label and progress bar. Touch moves switch
 * between recording and want-to-cancel states, and lifting the finger either discards the audio,
 * flags it as too short, or hands the seconds and file path to the finish listener; resetState
 * then clears all shared flags.
 */
package hzy.app.chatlibrary.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hzy.app.chatlibrary.R;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.view.BGAProgressBar;

import java.io.File;

public class AudioRecorderLayout extends LinearLayout implements View.OnLongClickListener, AudioManager.AudioStateLintsener {

    private TextView message_action_text;
    private RelativeLayout message_voice_layout;
    private BGAProgressBar progress_bar_view_voice;
    private ImageView voice_tip_image;


    private View mView;
    private AudioManager mAudioManager;

    /**
     * Worker threads never touch views themselves; they only send message codes here, and this
     * handler applies the label, progress and reset work.
     */
    private Handler mHandler;


    public AudioRecorderLayout(Context context) {
        this(context, null);
    }


    @SuppressLint("HandlerLeak")
    public AudioRecorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout_voice views directly under this
        // LinearLayout.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_voice, this);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();

        String mDir = null;

        // Recordings go in an AudioRecorder folder under the directory StorageUtils returns, which
        // is created if missing; when that directory is null, a fixed path on external storage is
        // used instead.
        File fileDir = StorageUtils.getFilesDirectory(context);
        if (fileDir != null) {
            File file = new File(fileDir, "AudioRecorder");
            if (!file.exists()) {
                file.mkdirs();
            }
            mDir = file.getAbsolutePath();
        } else {
            mDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FAMILY/AudioRecorder";
        }

        mAudioManager = new AudioManager(mDir);
        mAudioManager.setOnAudioStateLintsener(this);
        setOnLongClickListener(this);

        // The no-argument Handler runs on the looper of the thread that builds the view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // While the too-short notice has the layout disabled, every message is dropped, so
                // leftover ticks cannot overwrite that text.
                if (!message_voice_layout.isEnabled()) return;
                switch (msg.what) {
                    case MSG_AUDIO_PREPARED:
                        isRecoreding = true;
                        new Thread(mUpdateVoiceRunnable).start();
                        new Thread(mUpdateVoiceProgressRunnable).start();
                        break;

                    case MSG_AUDIO_VOICE_UPDATE:

                        break;

                    case MSG_AUDIO_VOICE_PROGRESS_UPDATE:
                        // mProgress grows by 100 per 100 ms against a max of 30000, so the bar
                        // fills in about 30 seconds, matching the time cap below.
                        setProgress(mProgress);
                        break;

                    case MSG_DIALOG_DISMISS:
                        resetState();
                        break;

                    case MSG_AUDIO_VOICE_TIME_UPDATE:

                        // 如果是正常录制
                        if (mCurrentState == STATE_RECORDING) {
                            if (mRecordTime > 0) {
                                // The seconds are cut to an int, so 2.9 s of recording shows as
                                // 2″.
                                message_action_text.setText(getResources().getString(R.string.str_recording) + (int) mRecordTime + "″");
                            } else {
                                message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                            }
                        } else if (mCurrentState == STATE_WANT_CANCAL) {
                            message_action_text.setText(getResources().getString(R.string.str_recorder_cancel) + (int) mRecordTime + "″");
                        } else {
                            message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                            setProgress(0);
                        }


                        // Past roughly 300 ticks of 0.1 s the recording is finished and delivered
                        // as if the finger had been lifted, then all state is reset.
                        if (mRecordTime >= 30) {
                            mAudioManager.release();
                            if (mAudioRecorderFinishListener != null) {
                                mAudioRecorderFinishListener.onFinishRecorder(mRecordTime, mAudioManager.getCurrentFilePath());
                            }
                            resetState();
                        }

                        break;
                }
            }
        };

        mUpdateVoiceRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop checks isRecoreding only after each 100 ms sleep, so after resetState
                // clears it a thread may run one more tick before ending.
                while (isRecoreding) {
                    try {
                        Thread.sleep(100);
                        mRecordTime += 0.1f;
                        // MSG_AUDIO_VOICE_UPDATE is skipped while the finger is in the cancel zone
                        // or after release, but the time message is always sent.
                        if (!isWantCancelState && !isStopUpdateVoice) {
                            mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_UPDATE);
                        }
                        mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_TIME_UPDATE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        mUpdateVoiceProgressRunnable = new Runnable() {
            @Override
            public void run() {
                while (isRecoreding) {
                    try {
                        Thread.sleep(100);
                        mProgress += 100;
                        mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_PROGRESS_UPDATE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    private void initView() {
        message_action_text = mView.findViewById(R.id.message_action_text);
        message_voice_layout = mView.findViewById(R.id.message_voice_layout);
        progress_bar_view_voice = mView.findViewById(R.id.progress_bar_view_voice);
        // The max is in milliseconds: 30 * 1000 = 30000, fed by 100-unit steps every 100 ms.
        progress_bar_view_voice.setMax(30 * 1000);
        voice_tip_image = mView.findViewById(R.id.voice_tip_image);
    }


    private static final float AUDIO_RECORDER_TIME_MIN = 1F;   //最短录音时间 秒

    /*录音时间*/
    private float mRecordTime;
    /*录音的进度的progress*/
    private int mProgress;

    private static final int AUDIO_VOICE_MAX = 7;
    private static final int DISTANCE_Y_CANCEL = 10;
    private static final int MSG_AUDIO_PREPARED = 1;
    private static final int MSG_AUDIO_VOICE_UPDATE = 2;
    private static final int MSG_AUDIO_VOICE_TIME_UPDATE = 4;
    private static final int MSG_AUDIO_VOICE_PROGRESS_UPDATE = 5;
    private static final int MSG_DIALOG_DISMISS = 3;


    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCAL = 3;
    /**
     * Starts as 1, which is STATE_NORMAL.
     */
    private int mCurrentState = 1;
    private boolean isRecoreding = false;
    private boolean isWantCancelState = false;
    private boolean isStopUpdateVoice = false;

    /**
     * Set only by onLongClick, so a short tap never reaches the recording branches of ACTION_UP.
     */
    private boolean isStartPrepare = false;// 长按后才开始准备录音

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches go straight to the default View handling with no recording
        // logic.
        if (!message_voice_layout.isEnabled()) return super.onTouchEvent(event);
        LogUtil.INSTANCE.show("============" + MotionEvent.actionToString(event.getAction()), "record");

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press the state only changes the look; recording itself waits for the long
                // press.
                changeState(STATE_RECORDING);
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves before preparation finishes are ignored, so the cancel state can only be
                // entered during an active recording.
                if (isRecoreding) {
                    isWantCancelState = isWantCancel(x, y);
                    if (isWantCancelState) {
                        changeState(STATE_WANT_CANCAL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // Stops further voice-update messages even if a worker thread is still mid-loop.
                isStopUpdateVoice = true;
                if (!isStartPrepare) {
                    resetState();
                    return super.onTouchEvent(event);
                }


                // By operator precedence this reads as not recording, or (under 1 second and still
                // in the recording state); a drag into the cancel zone under 1 second falls to the
                // cancel branch instead of the too-short notice.
                if (!isRecoreding || mRecordTime < AUDIO_RECORDER_TIME_MIN && mCurrentState == STATE_RECORDING) {
                    setVoiceDisEnable();
                    // The dismiss message arrives after 1300 ms, after the 500 ms re-enable in
                    // setVoiceDisEnable, so the handler accepts it and resets again.
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                    mAudioManager.cancel();
                    resetState();
                } else if (mCurrentState == STATE_RECORDING) {
                    mAudioManager.release();

                    if (mAudioRecorderFinishListener != null) {
                        mAudioRecorderFinishListener.onFinishRecorder(mRecordTime, mAudioManager.getCurrentFilePath());
                    }
                    resetState();
                } else if (mCurrentState == STATE_WANT_CANCAL) {
                    mAudioManager.cancel();
                    resetState();
                } else {
                    mAudioManager.cancel();
                    resetState();
                }


                break;
        }

        // Passing each event to the superclass keeps the View's own long-press detection running,
        // which is what calls onLongClick.
        return super.onTouchEvent(event);
    }

    /**
     * 重置数据
     */
    private void resetState() {
        // Clearing isRecoreding ends both worker loops and makes setProgress force the bar to 0.
        isRecoreding = false;
        isStartPrepare = false;
        isWantCancelState = false;
        isStopUpdateVoice = false;
        mRecordTime = 0;
        mProgress = 0;
        setProgress(0);
        // changeState(STATE_NORMAL) also refreshes the label through setVoiceSelect unless the
        // state was already normal.
        changeState(STATE_NORMAL);
    }


    /**
     * Cancel is chosen when the touch leaves the width, rises above the label height minus 10, or
     * drops more than 10 below the bottom. With a 40-pixel label, any y under 30 counts as cancel.
     */
    private boolean isWantCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < message_action_text.getHeight() - DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }


    /**
     * 设置录音进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        progress_bar_view_voice.setProgress(progress);
        // Outside a recording the bar is always put back to 0, whatever value was passed.
        if (!isRecoreding) {
            progress_bar_view_voice.setProgress(0);
        }
    }

    /**
     * 设置是否选择声音啊
     */
    public void setVoiceSelect(boolean isSelect) {
        // During the too-short notice nothing is redrawn; the delayed runnable in
        // setVoiceDisEnable calls this again after re-enabling.
        if (!message_voice_layout.isEnabled()) {
            return;
        }
        // Visibility is restored here because setVoiceDisEnable hides the icon and bar.
        voice_tip_image.setVisibility(VISIBLE);
        message_action_text.setVisibility(VISIBLE);
        progress_bar_view_voice.setVisibility(VISIBLE);

        message_action_text.setEnabled(true);
        message_voice_layout.setEnabled(true);

        // The cancel state uses R.color.red_f0 for the filled part of the bar; other states use
        // R.color.main_color.
        progress_bar_view_voice.setReachedColor(isSelect ? R.color.red_f0 : R.color.main_color);
        voice_tip_image.setSelected(isSelect);
        message_action_text.setSelected(isSelect);

        // The label text follows the current state, using the same wording as the time-update
        // message.
        switch (mCurrentState) {
            case STATE_NORMAL:
                message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                setProgress(0);
                break;

            case STATE_RECORDING:
                if (mRecordTime > 0) {
                    message_action_text.setText(getResources().getString(R.string.str_recording) + (int) mRecordTime + "″");
                } else {
                    message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                }
                break;

            case STATE_WANT_CANCAL:
                message_action_text.setText(getResources().getString(R.string.str_recorder_cancel) + (int) mRecordTime + "″");
                break;
        }
    }

    /**
     * 设置不可用
     */
    private void setVoiceDisEnable() {
        voice_tip_image.setVisibility(INVISIBLE);
        progress_bar_view_voice.setVisibility(INVISIBLE);
        setProgress(0);
        message_action_text.setVisibility(VISIBLE);

        // The label stays visible with the too-short text while the icon and bar are hidden.
        message_action_text.setText(getResources().getString(R.string.str_recorder_too_short));
        message_action_text.setEnabled(false);
        message_voice_layout.setEnabled(false);
        // After 500 ms the views are enabled again and the state is set to normal before
        // setVoiceSelect runs, so the label shows the normal text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                message_action_text.setEnabled(true);
                message_voice_layout.setEnabled(true);
                mCurrentState = STATE_NORMAL;
                setVoiceSelect(false);
            }
        }, 500);
    }

    /**
     * 改变状态
     *
     * @param currentState
     */
    private void changeState(int currentState) {
        // Returning early on an unchanged state keeps repeated ACTION_MOVE events from redrawing
        // the views.
        if (mCurrentState == currentState)
            return;
        mCurrentState = currentState;
        switch (mCurrentState) {
            case STATE_NORMAL:
                // Both normal and recording use the unselected look; only want-to-cancel selects
                // it.
                setVoiceSelect(false);
                break;

            case STATE_RECORDING:
                setVoiceSelect(false);
                break;

            case STATE_WANT_CANCAL:
                setVoiceSelect(true);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Marks that ACTION_UP should treat this press as a recording attempt; the worker threads
        // start only once preparedDone fires.
        isStartPrepare = true;
        mAudioManager.prepareAudio();
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void preparedDone() {
        // This callback may arrive off the UI thread, so it only posts a message and the handler
        // starts the timers.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }


    private Runnable mUpdateVoiceRunnable;
    private Runnable mUpdateVoiceProgressRunnable;


    /**
     * 录音完成之后的监听
     */
    public interface AudioRecorderFinishListener {
        /**
         * second is the accumulated float time, and filePath comes from
         * AudioManager.getCurrentFilePath after release.
         */
        void onFinishRecorder(float second, String filePath);
    }

    /**
     * Optional; both finishing paths check it for null before calling it.
     */
    private AudioRecorderFinishListener mAudioRecorderFinishListener;

    public void setAudioRecorderFinishListener(AudioRecorderFinishListener listener) {
        mAudioRecorderFinishListener = listener;
    }

}
