/*
 * Holds the renovation notice text and its attachment list. Each attachment has the original file
 * name, a byte length and a file path.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * The renovation notice and its attachments.
 */
public class RenovationNoteBean {

    private String description;
    private ArrayList<DecorationAttach> decorationAttachs;

    public String getDescription() {
        return description;
    }

    public ArrayList<DecorationAttach> getDecorationAttachs() {
        return decorationAttachs;
    }

    public static class DecorationAttach {
        private String originalFileName;
        /**
         * This is a long, so lengths beyond the int range still fit.
         */
        private long contentLength;
        private String filePath;

        public String getOriginalFileName() {
            return originalFileName;
        }

        public long getContentLength() {
            return contentLength;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
