// Stand-in for PictureSelector's option chain (cn.luck.picture.lib): keeps the options the app sets and
// hands those the stand-in picker honours (kind, single/multiple, min/max count, gifs, video limits,
// theme) to PictureSelectorActivity. Preview, zoom, crop and compression options have nothing to act on
// in a plain list and are only kept.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import cn.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    static final String EXTRA_MIME_TYPE = "picture.mimeType";
    static final String EXTRA_SELECTION_MODE = "picture.selectionMode";
    static final String EXTRA_MAX = "picture.maxSelectNum";
    static final String EXTRA_MIN = "picture.minSelectNum";
    static final String EXTRA_GIF = "picture.isGif";
    static final String EXTRA_CAMERA = "picture.isCamera";
    static final String EXTRA_LIMIT_VIDEO = "picture.isLimitVideo";
    static final String EXTRA_VIDEO_MAX_SIZE = "picture.videoMaxSize";
    static final String EXTRA_THEME = "picture.theme";

    private final PictureSelector selector;
    private final int mimeType;
    private int theme;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private boolean previewImage;
    private boolean previewVideo;
    private int imageSpanCount = 4;
    private boolean isCamera = true;
    private boolean isGif;
    private boolean zoomAnim = true;
    private boolean enableCrop;
    private boolean freeStyleCropEnabled;
    private boolean showCropFrame;
    private boolean showCropGrid;
    private boolean compress;
    private boolean synOrAsy = true;
    private int minimumCompressSize;
    private int videoMaxSize;
    private boolean isLimitVideo;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.theme = themeStyleId;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
        return this;
    }

    /**
     * The column count is only stored here and never reaches the picker. PictureSelector lays out
     * its media grid in this many columns.
     */
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /** Whether to offer taking a photo: there is no camera here, so the picker says so. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    /** Whether gif images are offered. */
    public PictureSelectionModel isGif(boolean isGif) {
        this.isGif = isGif;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        this.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        this.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        this.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    /** Largest video offered, in megabytes (0: no limit). */
    public PictureSelectionModel videoMaxSize(int megabytes) {
        this.videoMaxSize = megabytes;
        return this;
    }

    /** When true, no videos are offered. */
    public PictureSelectionModel isLimitVideo(boolean isLimitVideo) {
        this.isLimitVideo = isLimitVideo;
        return this;
    }

    /** Opens the picker; the chosen files come back to onActivityResult(requestCode, RESULT_OK, data). */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_MIME_TYPE, mimeType)
                .putExtra(EXTRA_SELECTION_MODE, selectionMode)
                .putExtra(EXTRA_MAX, maxSelectNum)
                .putExtra(EXTRA_MIN, minSelectNum)
                .putExtra(EXTRA_GIF, isGif)
                .putExtra(EXTRA_CAMERA, isCamera)
                .putExtra(EXTRA_LIMIT_VIDEO, isLimitVideo)
                .putExtra(EXTRA_VIDEO_MAX_SIZE, videoMaxSize)
                .putExtra(EXTRA_THEME, theme);
        selector.startForResult(intent, requestCode);
    }
}
