// Replacement of PictureSelector 2.x (com.luck.picture.lib): entry point. openGallery(...).forResult
// opens PictureSelectorActivity, which answers the caller's onActivityResult with the picked
// LocalMedia list; openExternalPreview and externalPictureVideo show images and play a video.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_RESULT = "picture_selection_result";
    static final String EXTRA_THEME = "picture_theme";
    static final String EXTRA_POSITION = "picture_position";
    static final String EXTRA_PATH = "picture_path";

    private final Activity activity;
    private int themeStyle;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** @param mimeType every caller passes PictureMimeType.ofImage(): only images are offered */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public PictureSelector themeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    /** Shows the images full screen, starting at position; a tap closes the preview. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        activity.startActivity(new Intent(activity, PictureExternalPreviewActivity.class)
                .putExtra(EXTRA_THEME, themeStyle)
                .putExtra(EXTRA_POSITION, position)
                .putStringArrayListExtra(EXTRA_PATH, paths));
    }

    /** Plays the video at path (a file or a URL). */
    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(activity, PictureVideoPlayActivity.class).putExtra(EXTRA_PATH, path));
    }

    /** The list PictureSelectorActivity answered with; empty when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return result instanceof List ? (List<LocalMedia>) result : new ArrayList<LocalMedia>();
    }
}
