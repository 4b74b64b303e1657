// Replacement of PictureSelector 2.x (com.luck.picture.lib): the picker settings. Settings for
// features this replacement lacks (camera, crop, zoom, sound, preview inside the picker) are taken
// and have no effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MIN = "picture_min";
    static final String EXTRA_SPAN = "picture_span";
    static final String EXTRA_MODE = "picture_mode";
    static final String EXTRA_GIF = "picture_gif";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_COMPRESS_KB = "picture_compress_kb";
    static final String EXTRA_SELECTED = "picture_selected";

    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_MAX, 9)
                .putExtra(EXTRA_MIN, 0)
                .putExtra(EXTRA_SPAN, 4)
                .putExtra(EXTRA_MODE, PictureConfig.MULTIPLE)
                .putExtra(EXTRA_GIF, true);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureSelector.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(EXTRA_MIN, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra(EXTRA_SPAN, imageSpanCount);
        return this;
    }

    /** @param selectionMode PictureConfig.SINGLE (a tap picks and returns) or MULTIPLE */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(EXTRA_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra(EXTRA_GIF, isGif);
        return this;
    }

    /** With compression on, every picked image gets a compress path (see minimumCompressSize). */
    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(EXTRA_COMPRESS, compress);
        return this;
    }

    /** Images up to this many KB are not re-encoded: their compress path is the original file. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra(EXTRA_COMPRESS_KB, kb);
        return this;
    }

    /** The earlier selection, shown as already picked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        intent.putExtra(EXTRA_SELECTED, new ArrayList<>(selectionMedia));
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /**
     * Ignored: compression always runs synchronously on the main thread when the picker finishes,
     * whatever is passed.
     */
    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    /**
     * Ignored: grid cells are sized from the screen width divided by the span count, while
     * PictureSelector uses these values to size its grid thumbnails.
     */
    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    /** Opens the picker; its answer reaches the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
