package hzy.app.vodlibrary.custommedia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import hzy.app.vodlibrary.R;

import java.lang.reflect.Constructor;

/**
 * 播放器基类：状态机（普通、准备中、播放中、暂停、播放完成、出错）、进度、全屏切换；
 * 画面与播放内核由 JZMediaManager 统一持有，同一时间只有 JzvdMgr 记录的那个播放器在播
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "JZVD";

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_IDLE = -1;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;

    public static final int FULL_SCREEN_NORMAL_DELAY = 300;

    public static boolean ACTION_BAR_EXIST = true;
    public static boolean TOOL_BAR_EXIST = true;
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean SAVE_PROGRESS = true;
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    public static long lastAutoFullscreenTime = 0;
    public static JZUserAction JZ_USER_EVENT;
    /**
     * 普通窗口（非全屏）播放时是否静音
     */
    public static boolean MUTE_NORMAL = false;

    /**
     * Starts idle; setUp moves it to NORMAL.
     */
    public int currentState = CURRENT_STATE_IDLE;
    public int currentScreen = -1;
    public long seekToInAdvance = 0;
    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public int widthRatio = 0;
    public int heightRatio = 0;
    public JZDataSource jzDataSource;
    public int positionInList = -1;
    public int videoRotation = 0;
    public int seekToManulPosition = -1;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;
    protected boolean mTouchingProgressBar;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 是否为短视频页（全屏沉浸）中的播放器
     */
    protected boolean isVideoPlay = false;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                // Percent played. Example: position 30000 ms of duration 120000 ms gives 25; a
                // duration of 0 or less gives 0 instead of dividing by zero.
                int progress = duration <= 0 ? 0 : (int) (position * 100 / duration);
                onProgress(progress, position, duration);
                // Reposts itself every 300 ms only while playing or paused; any other state ends
                // the loop.
                mHandler.postDelayed(this, 300);
            }
        }
    };

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static void releaseAllVideos() {
        // Within 300 ms of entering or leaving fullscreen a release request is ignored, so it
        // cannot stop the playback being handed between players.
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) > FULL_SCREEN_NORMAL_DELAY) {
            Log.d(TAG, "releaseAllVideos");
            JzvdMgr.completeAll();
            JZMediaManager.instance().positionInList = -1;
            JZMediaManager.instance().releaseMediaPlayer();
        }
    }

    /**
     * 全屏时按返回：回到原来的播放器
     */
    public static boolean backPress() {
        // Inside the same 300 ms window back is not consumed; returning false lets the caller
        // handle it normally.
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) < FULL_SCREEN_NORMAL_DELAY) {
            return false;
        }
        Jzvd second = JzvdMgr.getSecondFloor();
        if (second != null) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            Jzvd first = JzvdMgr.getFirstFloor();
            // Playback returns to the normal player only if its source still contains the URL
            // playing in fullscreen; otherwise everything is released.
            if (first != null && first.jzDataSource != null && second.jzDataSource != null
                    && first.jzDataSource.containsTheUrl(second.jzDataSource.getCurrentUrl())) {
                second.onEvent(JZUserAction.ON_QUIT_FULLSCREEN);
                first.playOnThisJzvd();
            } else {
                quitFullscreenOrTinyWindow();
            }
            return true;
        }
        return false;
    }

    public static void quitFullscreenOrTinyWindow() {
        Jzvd first = JzvdMgr.getFirstFloor();
        if (first != null) {
            first.clearFloatScreen();
        }
        JZMediaManager.instance().releaseMediaPlayer();
        JzvdMgr.completeAll();
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
    }

    public static void setJzUserAction(JZUserAction jzUserEvent) {
        JZ_USER_EVENT = jzUserEvent;
    }

    public static void setTextureViewRotation(int rotation) {
        if (JZMediaManager.textureView != null) {
            JZMediaManager.textureView.setRotation(rotation);
        }
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (JZMediaManager.textureView != null) {
            JZMediaManager.textureView.requestLayout();
        }
    }

    public static void goOnPlayOnResume() {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        // Only a paused player is resumed; other states are left alone.
        if (jzvd != null && jzvd.currentState == CURRENT_STATE_PAUSE) {
            jzvd.onStatePlaying();
            JZMediaManager.start();
        }
    }

    public static void goOnPlayOnPause() {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) {
            // Finished, normal or failed players are released; any other state, preparing
            // included, is paused.
            if (jzvd.currentState == CURRENT_STATE_AUTO_COMPLETE || jzvd.currentState == CURRENT_STATE_NORMAL
                    || jzvd.currentState == CURRENT_STATE_ERROR) {
                releaseAllVideos();
            } else {
                jzvd.onStatePause();
                JZMediaManager.pause();
            }
        }
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        // The layout must contain every id below; a missing one leaves a null field and the
        // listener setup fails.
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        bottomContainer = findViewById(R.id.layout_bottom);
        textureViewContainer = findViewById(R.id.surface_container);
        topContainer = findViewById(R.id.layout_top);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);

        // The screen size is read once here and not updated on rotation.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    /**
     * 设置播放源；正在播放本播放器而换了地址时先停止
     */
    public void setUp(JZDataSource jzDataSource, int screen) {
        Object newUrl = jzDataSource.getCurrentUrl();
        // Same URL while not idle: only the title and screen change, so the running playback is
        // not restarted.
        if (this.jzDataSource != null && newUrl != null && this.jzDataSource.containsTheUrl(newUrl)
                && this.currentState != CURRENT_STATE_IDLE) {
            this.jzDataSource.title = jzDataSource.title;
            this.currentScreen = screen;
            return;
        }
        // If this player owns the shared media, keep its position and release everything before
        // the source is replaced.
        if (isCurrentJZVD()) {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                JZUtils.saveProgress(getContext(), getCurrentUrl(), getCurrentPositionWhenPlaying());
            }
            JZMediaManager.instance().releaseMediaPlayer();
            JzvdMgr.setFirstFloor(null);
            cancelProgressTimer();
            removeTextureView();
        }
        this.jzDataSource = jzDataSource;
        this.currentScreen = screen;
        onStateNormal();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                // Network sources (not starting with "file" or "/") off Wi-Fi show the tip instead
                // of playing until WIFI_TIP_DIALOG_SHOWED is set.
                if (!jzDataSource.getCurrentUrl().toString().startsWith("file") && !jzDataSource.getCurrentUrl().toString().startsWith("/")
                        && !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
                onEvent(JZUserAction.ON_CLICK_START_ICON);
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JZUserAction.ON_CLICK_PAUSE);
                JZMediaManager.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JZUserAction.ON_CLICK_RESUME);
                JZMediaManager.start();
                onStatePlaying();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                startVideo();
            } else if (currentState == CURRENT_STATE_ERROR) {
                onEvent(JZUserAction.ON_CLICK_START_ERROR);
                startVideo();
            }
        } else if (i == R.id.fullscreen) {
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) return;
            // The fullscreen button inside the fullscreen player leaves fullscreen through the
            // same path as back.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN && JzvdMgr.getSecondFloor() == this) {
                backPress();
            } else {
                onEvent(JZUserAction.ON_ENTER_FULLSCREEN);
                startWindowFullscreen();
            }
        }
    }

    /**
     * 开始播放当前数据源
     */
    public void startVideo() {
        // Other players are completed first, because the texture view and media player are shared
        // statics and get taken over below.
        JzvdMgr.completeAll();
        Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
        initTextureView();
        addTextureView();
        if (mAudioManager != null) {
            // Transient focus is requested; focus loss is handled in onAudioFocusChangeListener.
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        Window window = JZUtils.getWindow(getContext());
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JZMediaManager.setDataSource(jzDataSource);
        JZMediaManager.instance().positionInList = positionInList;
        onStatePreparing();
        // This player is registered as first floor before prepare() starts.
        JzvdMgr.setFirstFloor(this);
        JZMediaManager.instance().prepare();
    }

    public void onPrepared() {
        Log.d(TAG, "onPrepared [" + this.hashCode() + "] ");
        onStatePrepared();
        onStatePlaying();
    }

    public void setState(int state) {
        setState(state, 0, 0);
    }

    /**
     * CHANGING_URL switches to urlMapIndex and seeks to seekToInAdvance after preparing.
     */
    public void setState(int state, int urlMapIndex, int seekToInAdvance) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PREPARING_CHANGING_URL:
                changeUrl(urlMapIndex, seekToInAdvance);
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            default:
                break;
        }
    }

    public void onStateNormal() {
        Log.d(TAG, "onStateNormal [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        Log.d(TAG, "onStatePreparing [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PREPARING;
        resetProgressAndTime();
    }

    public void changeUrl(int urlMapIndex, long seekToInAdvance) {
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;
        this.seekToInAdvance = seekToInAdvance;
        if (jzDataSource != null) {
            jzDataSource.currentUrlIndex = urlMapIndex;
        }
        JZMediaManager.setDataSource(jzDataSource);
        JZMediaManager.instance().prepare();
    }

    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;
        this.seekToInAdvance = seekToInAdvance;
        this.jzDataSource = jzDataSource;
        // When a fullscreen player exists, the normal player gets the new source too, so returning
        // from fullscreen keeps it.
        if (JzvdMgr.getSecondFloor() != null && JzvdMgr.getFirstFloor() != null) {
            JzvdMgr.getFirstFloor().jzDataSource = jzDataSource;
        }
        JZMediaManager.setDataSource(jzDataSource);
        JZMediaManager.instance().prepare();
    }

    public void onStatePrepared() {
        //跳到上次的进度
        if (seekToInAdvance != 0) {
            // An explicit seek target wins over saved progress and is used once, then reset to 0.
            JZMediaManager.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        } else {
            long position = JZUtils.getSavedProgress(getContext(), getCurrentUrl());
            // Saved progress 0 means start from the beginning.
            if (position != 0) {
                JZMediaManager.seekTo(position);
            }
        }
    }

    public void onStatePlaying() {
        Log.d(TAG, "onStatePlaying [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        Log.d(TAG, "onStatePause [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PAUSE;
        startProgressTimer();
    }

    public void onStateError() {
        Log.d(TAG, "onStateError [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        Log.d(TAG, "onStateAutoComplete [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        // On completion the bar shows 100 and the current time equals the total.
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    public void onInfo(int what, int extra) {
        Log.d(TAG, "onInfo what - " + what + " extra - " + extra);
    }

    public void onError(int what, int extra) {
        Log.e(TAG, "onError " + what + " - " + extra + " [" + this.hashCode() + "] ");
        // Errors with these what/extra codes are only logged; the state is left as it is.
        if (what != 38 && extra != -38 && what != -38 && extra != 38 && extra != -19) {
            onStateError();
            if (isCurrentPlay()) {
                JZMediaManager.instance().releaseMediaPlayer();
            }
        }
    }

    /**
     * 播放到结尾
     */
    public void onAutoCompletion() {
        Runtime.getRuntime().gc();
        Log.i(TAG, "onAutoCompletion " + " [" + this.hashCode() + "] ");
        onEvent(JZUserAction.ON_AUTO_COMPLETE);
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();
        // State is set before backPress, so playOnThisJzvd copies AUTO_COMPLETE to the normal
        // player.
        onStateAutoComplete();
        if (JzvdMgr.getSecondFloor() == this) {
            backPress();
        }
        JZMediaManager.instance().releaseMediaPlayer();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        Window window = JZUtils.getWindow(getContext());
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Progress 0 is stored so the next start of this URL begins from the start.
        JZUtils.saveProgress(getContext(), getCurrentUrl(), 0);
    }

    /**
     * 结束播放，回到初始状态
     */
    public void onCompletion() {
        Log.i(TAG, "onCompletion " + " [" + this.hashCode() + "] ");
        // Position is read before onStateNormal, since getCurrentPositionWhenPlaying returns 0
        // outside playing or paused.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            JZUtils.saveProgress(getContext(), getCurrentUrl(), position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        removeTextureView();
        JZMediaManager.instance().currentVideoWidth = 0;
        JZMediaManager.instance().currentVideoHeight = 0;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        Window window = JZUtils.getWindow(getContext());
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        clearFullscreenLayout();
        // Orientation is reset only when no fullscreen player remains.
        if (JzvdMgr.getSecondFloor() == null) {
            JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        }
        // Surfaces are released and the static references cleared, so the next initTextureView
        // starts without old surfaces.
        if (JZMediaManager.surface != null) JZMediaManager.surface.release();
        if (JZMediaManager.savedSurfaceTexture != null) JZMediaManager.savedSurfaceTexture.release();
        JZMediaManager.textureView = null;
        JZMediaManager.savedSurfaceTexture = null;
        JZMediaManager.surface = null;
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged() {
        Log.i(TAG, "onVideoSizeChanged " + " [" + this.hashCode() + "] ");
        if (JZMediaManager.textureView != null) {
            if (videoRotation != 0) {
                JZMediaManager.textureView.setRotation(videoRotation);
            }
            JZMediaManager.textureView.setVideoSize(JZMediaManager.instance().currentVideoWidth,
                    JZMediaManager.instance().currentVideoHeight);
        }
    }

    public void initTextureView() {
        removeTextureView();
        // The application context keeps the shared static view from referencing an Activity.
        JZMediaManager.textureView = new JZResizeTextureView(getContext().getApplicationContext());
        JZMediaManager.textureView.setSurfaceTextureListener(JZMediaManager.instance());
    }

    public void addTextureView() {
        if (JZMediaManager.textureView == null) {
            return;
        }
        // A view can have only one parent; addView throws if it is still attached elsewhere.
        if (JZMediaManager.textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureViewContainer.addView(JZMediaManager.textureView, layoutParams);
    }

    public void removeTextureView() {
        // Only the reference is dropped here; the texture itself is not released.
        JZMediaManager.savedSurfaceTexture = null;
        if (JZMediaManager.textureView != null && JZMediaManager.textureView.getParent() != null) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
    }

    public void clearFullscreenLayout() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (vp == null) return;
        View oldF = vp.findViewById(R.id.jz_fullscreen_id);
        if (oldF != null) {
            vp.removeView(oldF);
        }
        showSupportActionBar(getContext());
    }

    public void clearFloatScreen() {
        // Orientation and action bar are restored before the fullscreen player is detached and its
        // timer stopped.
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        showSupportActionBar(getContext());
        Jzvd second = JzvdMgr.getSecondFloor();
        if (second != null) {
            second.cancelProgressTimer();
            if (second.getParent() instanceof ViewGroup) {
                ((ViewGroup) second.getParent()).removeView(second);
            }
            JzvdMgr.setSecondFloor(null);
        }
    }

    /**
     * 当前播放中时设置缓冲进度
     */
    public void setBufferProgress(int bufferProgress) {
        // A zero report is ignored so buffered progress already shown is kept.
        if (bufferProgress != 0) progressBar.setSecondaryProgress(bufferProgress);
    }

    public void onProgress(int progress, long position, long duration) {
        if (!mTouchingProgressBar) {
            // After a manual seek, timer updates are ignored until the reported percent reaches
            // the sought one. Example: seek to 60 while the player still reports 40; the bar stays
            // at 60.
            if (seekToManulPosition != -1) {
                if (seekToManulPosition > progress) {
                    return;
                } else {
                    seekToManulPosition = -1;
                }
            } else {
                // Zero reports are skipped so the bar does not flash back to the start.
                if (progress != 0) progressBar.setProgress(progress);
            }
        }
        if (position != 0) currentTimeTextView.setText(JZUtils.stringForTime(position));
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(JZUtils.stringForTime(0));
        totalTimeTextView.setText(JZUtils.stringForTime(0));
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(progressRunnable, 300);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Returns 0 outside playing or paused, or when the player throws IllegalStateException.
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            try {
                position = JZMediaManager.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return position;
            }
        }
        return position;
    }

    /**
     * Returns 0 when the player throws IllegalStateException.
     */
    public long getDuration() {
        long duration;
        try {
            duration = JZMediaManager.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
        return duration;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = getDuration();
            // Example: progress 50 of a 200000 ms duration shows 100000 ms; the product is long.
            currentTimeTextView.setText(JZUtils.stringForTime(progress * duration / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelProgressTimer();
        mTouchingProgressBar = true;
        // Every ancestor is told not to intercept, so a scrolling parent cannot take over the
        // drag.
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onEvent(JZUserAction.ON_SEEK_POSITION);
        startProgressTimer();
        mTouchingProgressBar = false;
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // The timer restarts in every state, but the seek happens only while playing or paused.
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) return;
        // Example: progress 25 of a 120000 ms duration seeks to 30000 ms.
        long time = seekBar.getProgress() * getDuration() / 100;
        seekToManulPosition = seekBar.getProgress();
        JZMediaManager.seekTo(time);
    }

    /**
     * 进入全屏：新建同类播放器铺满当前Activity内容，接过画面继续播放
     */
    public void startWindowFullscreen() {
        Log.i(TAG, "startWindowFullscreen " + " [" + this.hashCode() + "] ");
        hideSupportActionBar(getContext());
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        if (JZMediaManager.textureView != null && JZMediaManager.textureView.getParent() != null) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        try {
            // The subclass needs a public constructor taking only a Context; otherwise the
            // exception is printed and fullscreen is not entered.
            Constructor<? extends Jzvd> constructor = Jzvd.this.getClass().getConstructor(Context.class);
            Jzvd jzvd = constructor.newInstance(getContext());
            jzvd.setId(R.id.jz_fullscreen_id);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vp.addView(jzvd, lp);
            jzvd.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // The fullscreen player gets its own data source from cloneMe().
            jzvd.setUp(jzDataSource.cloneMe(), SCREEN_WINDOW_FULLSCREEN);
            // The state is copied before this player resets to normal, so the fullscreen player
            // carries on and drives the progress timer.
            jzvd.setState(currentState);
            jzvd.addTextureView();
            JzvdMgr.setSecondFloor(jzvd);
            JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            onStateNormal();
            jzvd.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzvd.startProgressTimer();
            // Starts the 300 ms window in which backPress and releaseAllVideos do nothing.
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出全屏：回到本播放器继续播放
     */
    public void playOnThisJzvd() {
        Log.i(TAG, "playOnThisJzvd " + " [" + this.hashCode() + "] ");
        Jzvd second = JzvdMgr.getSecondFloor();
        if (second != null) {
            // The state is copied before clearFloatScreen removes the fullscreen player.
            currentState = second.currentState;
        }
        clearFloatScreen();
        setState(currentState);
        addTextureView();
    }

    public boolean isCurrentPlay() {
        return isCurrentJZVD() && jzDataSource != null && jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl());
    }

    public boolean isCurrentJZVD() {
        return JzvdMgr.getCurrentJzvd() != null && JzvdMgr.getCurrentJzvd() == this;
    }

    public Object getCurrentUrl() {
        return jzDataSource == null ? null : jzDataSource.getCurrentUrl();
    }

    public void onEvent(int type) {
        // Events are reported only while this player owns the current media.
        if (JZ_USER_EVENT != null && isCurrentPlay() && jzDataSource != null && !jzDataSource.urlsMap.isEmpty()) {
            JZ_USER_EVENT.onEvent(type, jzDataSource.getCurrentUrl(), currentScreen);
        }
    }

    public void setIsVideoPlay(boolean isVideoPlay) {
        this.isVideoPlay = isVideoPlay;
    }

    public boolean getIsVideoPlay() {
        return isVideoPlay;
    }

    /**
     * 普通窗口播放时是否静音
     */
    public boolean isMuteNormal() {
        return MUTE_NORMAL;
    }

    public void showWifiDialog() {
    }

    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumeDialog() {
    }

    public void showBrightnessDialog(int brightnessPercent) {
    }

    public void dismissBrightnessDialog() {
    }

    public static void hideSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST) {
            AppCompatActivity activity = JZUtils.getAppCompActivity(context);
            if (activity != null) {
                ActionBar ab = activity.getSupportActionBar();
                if (ab != null) {
                    ab.setShowHideAnimationEnabled(false);
                    ab.hide();
                }
            }
        }
        if (TOOL_BAR_EXIST) {
            Window window = JZUtils.getWindow(context);
            if (window != null) {
                // FLAG_FULLSCREEN hides the status bar; showSupportActionBar clears it again.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public static void showSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST) {
            AppCompatActivity activity = JZUtils.getAppCompActivity(context);
            if (activity != null) {
                ActionBar ab = activity.getSupportActionBar();
                if (ab != null) {
                    ab.setShowHideAnimationEnabled(false);
                    ab.show();
                }
            }
        }
        if (TOOL_BAR_EXIST) {
            Window window = JZUtils.getWindow(context);
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss releases all players, still subject to the 300 ms window.
                    releaseAllVideos();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    try {
                        Jzvd player = JzvdMgr.getCurrentJzvd();
                        if (player != null && player.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                            // A transient loss pauses by simulating a start-button click, which
                            // runs the PLAYING branch of onClick.
                            player.startButton.performClick();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
