/*
 * Keeps one manager, created on first use, whose kernel is a JZMediaIjk. It also keeps a static
 * TextureView, SurfaceTexture and Surface shared by all player views. Static helpers pass data
 * source, position, seek, pause and start calls straight to that kernel. prepare() releases the
 * kernel and prepares it again. The picture is attached then if a Surface already exists, or later
 * in onSurfaceTextureAvailable. That method keeps the first SurfaceTexture so it can be put back
 * on a new TextureView.
 */
package hzy.app.vodlibrary.custommedia;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * 全局唯一的播放管理：持有播放内核与显示画面的 TextureView，
 * 播放内核的回调经 mainHandler 转给当前播放器（JzvdMgr.getCurrentJzvd()）
 */
public class JZMediaManager implements TextureView.SurfaceTextureListener {

    public static final String TAG = "JZVD";

    /**
     * Static, so the same view and texture outlive any single player view;
     * onSurfaceTextureAvailable reads it when reattaching the saved texture.
     */
    public static JZResizeTextureView textureView;
    public static SurfaceTexture savedSurfaceTexture;
    public static Surface surface;
    private static JZMediaManager jzMediaManager;

    public int positionInList = -1;
    public JZMediaInterface jzMediaInterface;
    /**
     * Reported size of the current video; it is reset to 0 whenever the kernel is released or
     * prepared.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    public Handler mainHandler;

    public JZMediaManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        if (jzMediaInterface == null) {
            jzMediaInterface = new JZMediaIjk();
        }
    }

    /**
     * Created on first call; every static helper below goes through it, so all callers share one
     * kernel.
     */
    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }

    public static JZDataSource getDataSource() {
        return instance().jzMediaInterface.jzDataSource;
    }

    public static void setDataSource(JZDataSource jzDataSource) {
        instance().jzMediaInterface.jzDataSource = jzDataSource;
    }

    /**
     * Returns null when no data source has been set, instead of failing on the missing source.
     */
    public static Object getCurrentUrl() {
        JZDataSource source = instance().jzMediaInterface.jzDataSource;
        return source == null ? null : source.getCurrentUrl();
    }

    public static long getCurrentPosition() {
        return instance().jzMediaInterface.getCurrentPosition();
    }

    public static long getDuration() {
        return instance().jzMediaInterface.getDuration();
    }

    public static void seekTo(long time) {
        instance().jzMediaInterface.seekTo(time);
    }

    public static void pause() {
        instance().jzMediaInterface.pause();
    }

    public static void start() {
        instance().jzMediaInterface.start();
    }

    public static boolean isPlaying() {
        return instance().jzMediaInterface.isPlaying();
    }

    /**
     * 释放当前播放内核
     */
    public void releaseMediaPlayer() {
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        jzMediaInterface.release();
    }

    /**
     * 准备播放当前数据源；画面在 TextureView 可用时接上
     */
    public void prepare() {
        // The kernel is released before being prepared again, and the size fields are cleared
        // because the new item's size is not known yet.
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        jzMediaInterface.prepare();
        // A Surface left from an earlier texture is handed over right away; otherwise
        // onSurfaceTextureAvailable attaches one once the view has a texture.
        if (surface != null) {
            jzMediaInterface.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // First texture: remember it, release any older Surface and give the kernel a new one.
        // Later textures are not used; the saved one is put back on textureView, so the kernel
        // keeps drawing into the same Surface.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            jzMediaInterface.setSurface(surface);
        } else if (textureView != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is saved tells TextureView not to release it, so it can
        // be reattached later; true lets the view release it.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
