// Replacement of small-video-record2 (com.mabeijianxi.smallvideorecord2): recorder settings. Its
// callers build one and pass it nowhere, so the values are not kept.
package com.mabeijianxi.smallvideorecord2.model;

public class MediaRecorderConfig {

    private MediaRecorderConfig() {
    }

    public static class Buidler {

        public Buidler fullScreen(boolean fullScreen) {
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            return this;
        }

        public Buidler recordTimeMax(int ms) {
            return this;
        }

        public Buidler recordTimeMin(int ms) {
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig();
        }
    }
}
