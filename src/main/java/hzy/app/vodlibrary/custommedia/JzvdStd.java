/*
 * Standard player UI on top of Jzvd. Each onState* override runs the base handling first, then
 * switches the controls with a changeUiTo* preset; each preset calls setAllControlsVisiblity and
 * then updateStartImage. Taps on the thumbnail, surface, back and retry views arrive in onClick.
 * Showing the controls while playing starts a delayed dismissControlViewRunnable on mHandler.
 * Pause, completion and onCompletion cancel it, so the bars stay up in those cases.
 */
package hzy.app.vodlibrary.custommedia;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hzy.app.vodlibrary.R;

/**
 * 标准播放器界面：封面、加载圈、顶部标题栏、底部进度栏、底部细进度条、出错重试；
 * 播放中点击画面显示/隐藏控制栏，2.5秒后自动隐藏
 */
public class JzvdStd extends Jzvd {

    /**
     * Delay in milliseconds before shown controls hide themselves.
     */
    private static final long AUTO_DISMISS_DELAY = 2500;

    public ImageView backButton;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public TextView titleTextView;
    public ImageView thumbImageView;
    public TextView replayTextView;
    public LinearLayout mRetryLayout;
    public TextView mRetryBtn;

    /**
     * Kept as a single instance so removeCallbacks in cancelDismissControlViewTimer can find and
     * drop the pending post.
     */
    private final Runnable dismissControlViewRunnable = new Runnable() {
        @Override
        public void run() {
            dissmissControlView();
        }
    };

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view looked up here is later used without a null check, so the layout from getLayoutId
     * must contain all these ids.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        titleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        thumbImageView = findViewById(R.id.thumb);
        loadingProgressBar = findViewById(R.id.loading);
        replayTextView = findViewById(R.id.replay_text);
        mRetryBtn = findViewById(R.id.retry_btn);
        mRetryLayout = findViewById(R.id.retry_layout);

        thumbImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        titleTextView.setText(jzDataSource.title);
        // The back button shows only for the full-screen player held in JzvdMgr's second slot; a
        // player in full-screen state that is not in that slot keeps it hidden.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN && JzvdMgr.getSecondFloor() == this) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every view first; this method then adds the handling for the
        // views this layout owns.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.thumb) {
            // Without a playable URL, a tap on the thumbnail is ignored.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            // In NORMAL the tap starts playback; after completion it only toggles the controls,
            // and in other states it does nothing here.
            if (currentState == CURRENT_STATE_NORMAL) {
                startVideo();
                onEvent(JZUserAction.ON_CLICK_START_ICON);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (i == R.id.surface_container) {
            // The countdown is restarted before toggling, so controls shown by this tap hide again
            // after the delay.
            startDismissControlViewTimer();
            onClickUiToggle();
        } else if (i == R.id.back) {
            backPress();
        } else if (i == R.id.retry_btn) {
            // Retry rebuilds the picture path and prepares again instead of going through
            // startVideo.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            // The order matters. A fresh texture view is added, and the data source is set on the
            // kernel before JZMediaManager.prepare runs. This player is stored in the first slot
            // so the manager's callbacks, sent to JzvdMgr.getCurrentJzvd(), reach it when no
            // full-screen player is set.
            initTextureView();
            addTextureView();
            JZMediaManager.setDataSource(jzDataSource);
            onStatePreparing();
            JzvdMgr.setFirstFloor(this);
            JZMediaManager.instance().prepare();
            onEvent(JZUserAction.ON_CLICK_START_ERROR);
        }
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        try {
            // Confirm records that the tip was answered and starts playback; cancel only closes
            // the dialog and leaves the player as it was.
            new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.jz_tips_not_wifi))
                    .setPositiveButton(getResources().getString(R.string.jz_tips_not_wifi_confirm), (dialog, which) -> {
                        dialog.dismiss();
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startVideo();
                        onEvent(JZUserAction.ON_CLICK_START_ICON);
                    })
                    .setNegativeButton(getResources().getString(R.string.jz_tips_not_wifi_cancel), (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        } catch (Exception e) {
            //没有窗口时直接播放
            WIFI_TIP_DIALOG_SHOWED = true;
            startVideo();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingClear();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
        // Paused controls stay on screen, so any pending auto-hide is dropped.
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        changeUiToError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        changeUiToComplete();
        cancelDismissControlViewTimer();
        // Fills the thin bar at completion, because the last progress reported may stop short of
        // 100.
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // A 0 is skipped here and in setBufferProgress, so the thin bar keeps its last value;
        // resetProgressAndTime is what sets it back to 0.
        if (progress != 0) bottomProgressBar.setProgress(progress);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        if (bufferProgress != 0) bottomProgressBar.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        cancelDismissControlViewTimer();
    }

    /**
     * 点击画面：显示或隐藏控制栏
     */
    public void onClickUiToggle() {
        // Showing the controls also clears the system UI flags. In states other than preparing,
        // playing and pause, this is the only step that runs.
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Preparing always shows the preparing preset. Playing and pause switch between their Show
        // and Clear presets based on whether the bottom bar is visible.
        if (currentState == CURRENT_STATE_PREPARING) {
            changeUiToPreparing();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    /**
     * 隐藏所有控制栏，只留底部细进度条
     */
    public void onCLickUiToggleToClear() {
        // Unlike onClickUiToggle, this never shows controls. It acts only while the bottom bar is
        // visible and switches to the state's preset that hides it.
        if (currentState == CURRENT_STATE_PREPARING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPreparing();
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            }
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToComplete();
            }
        }
    }

    /**
     * Presets pass, in order: top bar, bottom bar, start button, loading spinner, thumbnail, thin
     * progress bar, retry layout. Normal shows the top bar, start button and thumbnail.
     */
    public void changeUiToNormal() {
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Preparing shows only the spinner over the thumbnail.
     */
    public void changeUiToPreparing() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Playing with controls shows the top bar, bottom bar and start button, and starts the
     * auto-hide countdown.
     */
    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
        startDismissControlViewTimer();
    }

    /**
     * Playing without controls leaves only the thin progress bar.
     */
    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseShow() {
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseClear() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Completion uses the same visibility as Normal; updateStartImage turns the start button into
     * replay.
     */
    public void changeUiToComplete() {
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Error passes the start button as visible. updateStartImage runs right after and hides it
     * again while the state is ERROR, leaving the retry layout.
     */
    public void changeUiToError() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
        updateStartImage();
    }

    /**
     * 各控制部件的显示状态总开关
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public void updateStartImage() {
        // Picks the start button from the state: pause icon while playing, none on error, replay
        // with its text after completion, play icon otherwise. The last branch keeps whatever
        // visibility the preset gave.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(INVISIBLE);
        }
    }

    public void startDismissControlViewTimer() {
        // Cancelling first keeps at most one hide pending, so each call restarts the full delay.
        cancelDismissControlViewTimer();
        mHandler.postDelayed(dismissControlViewRunnable, AUTO_DISMISS_DELAY);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlViewRunnable);
    }

    /**
     * 自动隐藏控制栏
     */
    public void dissmissControlView() {
        // Hides the bars in every state except NORMAL, ERROR and AUTO_COMPLETE; those screens keep
        // their controls.
        if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            bottomContainer.setVisibility(View.INVISIBLE);
            topContainer.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);
            // The thin progress bar stays hidden in the tiny window mode.
            if (currentScreen != SCREEN_WINDOW_TINY) {
                bottomProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
