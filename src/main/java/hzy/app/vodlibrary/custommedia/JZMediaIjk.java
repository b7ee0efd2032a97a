/*
 * Plays the current data source on an Android MediaPlayer and forwards its events to the current
 * Jzvd view through JZMediaManager's main handler. prepare drops any old player, builds a new one
 * with this object as every listener and starts async preparation; onPrepared marks it ready and
 * starts playback. Each callback first checks that it comes from the live player, so late events
 * from a released one are dropped. isPrepared guards start, pause, seek and the position and
 * duration queries, while surface and mute state are kept here and applied to each new player.
 */
package hzy.app.vodlibrary.custommedia;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.util.Map;

/**
 * 播放内核：基于 android.media.MediaPlayer，支持静音
 */
public class JZMediaIjk extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public MediaPlayer mediaPlayer;
    /**
     * Set true only in onPrepared; prepare, release and onError set it back to false.
     */
    private boolean isPrepared = false;
    private boolean isMute = false;
    /**
     * Kept so a player created later in prepare gets the surface too.
     */
    private Surface surface;

    @Override
    public void start() {
        if (mediaPlayer != null && isPrepared) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepare() {
        // Releasing first leaves one player, and callbacks from the old one then fail the identity
        // checks.
        release();
        isPrepared = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(jzDataSource != null && jzDataSource.looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            Object url = jzDataSource == null ? null : jzDataSource.getCurrentUrl();
            // A missing source goes to the catch and is reported as MEDIA_ERROR_UNKNOWN through
            // postError instead of escaping to the caller.
            if (url == null) {
                throw new IllegalArgumentException("no data source");
            }
            Map<String, String> headers = jzDataSource.headerMap;
            Jzvd current = JzvdMgr.getCurrentJzvd();
            // The header form needs a Context, taken from the current Jzvd; with no headers or no
            // current view, the plain string form is used without headers.
            if (headers != null && !headers.isEmpty() && current != null) {
                mediaPlayer.setDataSource(current.getContext(), Uri.parse(url.toString()), headers);
            } else {
                mediaPlayer.setDataSource(url.toString());
            }
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // Applies the stored mute state to the new player before preparation starts.
            applyVolume();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            postError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && isPrepared) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null && isPrepared) {
            try {
                // MediaPlayer.seekTo takes an int of milliseconds.
                mediaPlayer.seekTo((int) time);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        // The field is cleared before the old player is released, so any callback arriving
        // meanwhile fails the mp != mediaPlayer check.
        isPrepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null && isPrepared) {
            try {
                return mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        // PlaybackParams needs API 23; on older versions the call does nothing.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams pp = mediaPlayer.getPlaybackParams();
                pp.setSpeed(speed);
                mediaPlayer.setPlaybackParams(pp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 静音开关
     */
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        applyVolume();
    }

    public boolean isMute() {
        return isMute;
    }

    private void applyVolume() {
        // Full or zero volume on both channels; with no player setVolume does nothing, which is
        // why prepare calls this again.
        if (isMute) {
            setVolume(0f, 0f);
        } else {
            setVolume(1f, 1f);
        }
    }

    private void postError(final int what, final int extra) {
        // Runs on the main handler, and the Jzvd is looked up when the task runs rather than when
        // it is posted.
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.onError(what, extra);
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Drops events from a player that has been replaced or released.
        if (mp != mediaPlayer) return;
        isPrepared = true;
        try {
            // Playback starts as soon as preparation ends, before the view hears of it.
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.onPrepared();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        if (mp != mediaPlayer) return;
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.onSeekComplete();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards.
        if (mp != mediaPlayer) return true;
        isPrepared = false;
        postError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        if (mp != mediaPlayer) return false;
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.onInfo(what, extra);
            }
        });
        // Returns false for every event, so the info is always left unhandled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mediaPlayer) return;
        // The size is stored on the manager right away on the callback thread, before the view is
        // told on the main handler.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        JZMediaManager.instance().mainHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                jzvd.onVideoSizeChanged();
            }
        });
    }
}
