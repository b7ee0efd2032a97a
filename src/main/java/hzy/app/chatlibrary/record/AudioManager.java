/*
 * Wraps one MediaRecorder that writes microphone audio as AMR to a new UUID-named file in mDir.
 * prepareAudio configures and starts it and calls the listener synchronously on the calling thread
 * once recording runs. On any failure it frees the recorder and leaves isPrepared false. release
 * frees the recorder but keeps mCurrentFilePath; cancel does the same and then deletes the file.
 */
package hzy.app.chatlibrary.record;

import android.media.MediaRecorder;

import hzy.app.networklibrary.util.LogUtil;

import java.io.File;
import java.util.UUID;

/**
 * 录音：在指定目录下录一个 amr 文件
 * prepareAudio 开始录音（准备好后回调 preparedDone），release 结束并保留文件，cancel 结束并删除文件
 */
public class AudioManager {

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;

    private boolean isPrepared;

    public AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * 录音准备好的回调
     */
    public interface AudioStateLintsener {
        void preparedDone();
    }

    private AudioStateLintsener mListener;

    public void setOnAudioStateLintsener(AudioStateLintsener listener) {
        mListener = listener;
    }

    /**
     * 准备并开始录音
     */
    public void prepareAudio() {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            FileUtils.createOrExistsDir(dir);
            String fileName = UUID.randomUUID().toString() + ".amr";
            File file = new File(dir, fileName);
            // Stored before the recorder starts, so cancel can still delete a partial file after a
            // failed prepare or start.
            mCurrentFilePath = file.getAbsolutePath();

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.preparedDone();
            }
        } catch (Exception e) {
            LogUtil.INSTANCE.show("=====录音失败=====" + e.getMessage(), "record");
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * 当前音量等级 1~maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude 取值 1~32767
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 结束录音，保留文件
     */
    public void release() {
        releaseRecorder();
    }

    /**
     * 结束录音并删除文件
     */
    public void cancel() {
        releaseRecorder();
        // With no recording the path is null and nothing is deleted. Clearing it makes a repeated
        // cancel do nothing and makes getCurrentFilePath return null.
        if (mCurrentFilePath != null) {
            FileUtils.deleteFile(mCurrentFilePath);
            mCurrentFilePath = null;
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            try {
                // stop runs only after a successful start. stop and release sit in separate try
                // blocks, so a failing stop still lets release run.
                if (isPrepared) {
                    mMediaRecorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
