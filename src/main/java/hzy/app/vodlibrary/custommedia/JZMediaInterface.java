/*
 * Keeps the current JZDataSource in a public field that JZMediaManager reads and writes directly.
 * It declares the prepare, start, pause, seek, release, query, surface, volume and speed calls
 * that every kernel must implement.
 */
package hzy.app.vodlibrary.custommedia;

import android.view.Surface;

/**
 * 播放内核接口：JZMediaManager 通过它控制实际的播放器
 */
public abstract class JZMediaInterface {

    public JZDataSource jzDataSource;

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);
}
