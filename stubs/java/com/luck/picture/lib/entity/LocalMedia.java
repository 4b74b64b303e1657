// Replacement of PictureSelector 2.x (com.luck.picture.lib): one picked or shown media file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final int mimeType;
    private final String pictureType;
    private String compressPath;

    /**
     * @param duration    not kept: the picker lists images only
     * @param mimeType    PictureMimeType.ofImage/ofVideo/ofAudio (0 is also taken as an image)
     * @param pictureType the file's MIME type text, e.g. "image/jpeg", or ""
     */
    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    /** The file to upload: the compressed copy, or the original when it needed no compression. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
