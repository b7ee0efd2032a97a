/*
 * Plays audio files by path through one MediaPlayer owned by this object. The constructor makes
 * errors reset the player and hands it the caller's completion listener. playSound and
 * playSoundLoop reset, load and start the player on a new thread while holding this object's lock.
 * release takes the same lock and nulls the player, after which every method returns early, 0 or
 * false. A MediaListener set through setOnPreparedListener receives prepared and buffering events.
 */
package hzy.app.chatlibrary.record;

import android.media.MediaPlayer;

import hzy.app.networklibrary.util.LogUtil;

public class MediaManager {
    /**
     * Created eagerly and set to null only by release, which is why every method checks it first.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    public MediaManager(MediaPlayer.OnCompletionListener llisteners) {
        // Resetting returns the player to its idle state so a later play call can load a new
        // source, and returning true marks the error as handled, so the completion listener is not
        // called for it.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //重置
                mMediaPlayer.reset();
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(llisteners);
    }


    /**
     * onBufferingUpdateListener receives the platform's buffered percentage, from 0 to 100.
     */
    public interface MediaListener {
        void onPrepared();

        void onBufferingUpdateListener(int percent);
    }


    private MediaListener mediaListener;

    public void setOnPreparedListener(MediaListener mediaListener) {
        // Stored before the null check, so a listener set after release is kept but no player
        // callbacks are registered.
        this.mediaListener = mediaListener;
        if (mMediaPlayer == null) return;
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                LogUtil.INSTANCE.show("======percent=====" + percent, "mediaplayer");
                if (mediaListener != null) {
                    mediaListener.onBufferingUpdateListener(percent);
                }
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.INSTANCE.show("==onPrepared=========", "mediaplayer");
                if (mediaListener != null) {
                    mediaListener.onPrepared();
                }
            }
        });
    }

    public void playSound(final String filePath) {
        if (mMediaPlayer == null) return;
        // prepare() blocks until the source is loaded, so it runs off the calling thread, and the
        // lock orders it against release and the other play call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaManager.this) {
                try {
                    // Checked again inside the lock because release may have nulled the player
                    // after the outer check.
                    if (mMediaPlayer == null) return;
                    // reset clears any previous source so setDataSource is accepted; any exception
                    // is printed and playback does not start.
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setDataSource(filePath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();


    }

    public void playSoundLoop(final String filePath) {
        if (mMediaPlayer == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaManager.this) {
                try {
                    if (mMediaPlayer == null) return;
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setDataSource(filePath);
                    mMediaPlayer.prepare();
                    // While looping, the completion listener is not called at the end of each
                    // pass.
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

    public void seekTo(final int seek) {
        if (mMediaPlayer == null) return;
        // Replaces the listener set in setOnPreparedListener; on the next prepared event it seeks
        // again to the same position and then notifies the MediaListener.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.INSTANCE.show("============prepare====", "环信");
                mMediaPlayer.seekTo(seek);
                if (mediaListener != null) {
                    mediaListener.onPrepared();
                }
            }
        });
        // The position is in milliseconds, so seekTo(5000) jumps five seconds in.
        mMediaPlayer.seekTo(seek);
        LogUtil.INSTANCE.show("=======nononono=====prepare====", "环信");
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null) return false;
        return mMediaPlayer.isPlaying();
    }

    public void pause() {
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private void resume() {
        if (mMediaPlayer == null) return;
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * Milliseconds, or 0 once released.
     */
    public int getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * Synchronized with the play threads, so the player cannot be released while one of them is
     * between reset and start.
     */
    public synchronized void release() {

        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }


}
