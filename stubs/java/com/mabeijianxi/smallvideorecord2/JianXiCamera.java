// Replacement of small-video-record2 (com.mabeijianxi.smallvideorecord2): recorder settings.
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {

    private static String videoCachePath;

    /** Folder for recorded and compressed videos. */
    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    /** Creates the cache folder; the debug flag and log path have nothing to switch here. */
    public static void initialize(boolean isDebug, String logPath) {
        if (videoCachePath != null) {
            new java.io.File(videoCachePath).mkdirs();
        }
    }
}
