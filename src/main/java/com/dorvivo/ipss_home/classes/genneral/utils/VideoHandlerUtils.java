/*
 * Holds video helpers. recordVideo builds a recording configuration from minimum and maximum
 * durations in seconds. compressVideo re-encodes a local video and returns the path of the result.
 * getInstance creates the single shared instance on first call, while compressVideo is static and
 * needs none.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;

import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

/**
 *   视频录制处理类
 */

public class VideoHandlerUtils  {

    public static VideoHandlerUtils videoHandlerUtils;
    public static VideoHandlerUtils getInstance(){
        if(videoHandlerUtils == null){

        videoHandlerUtils = new VideoHandlerUtils();
        }
        return videoHandlerUtils;
    }

    public void recordVideo(Activity context, int minTime, int maxTime){
        // A zero duration falls back to a 10 s maximum or a 1 s minimum. The seconds are
        // multiplied by 1000 below, so a maxTime of 10 becomes a 10000 ms limit.
        if(maxTime == 0){
            maxTime  = 10;
        }
        if (minTime == 0){
            minTime  = 1;
        }

        MediaRecorderConfig mMediaRecorderConfig = new MediaRecorderConfig.Buidler()
                .fullScreen(false)
                .smallVideoWidth(360)
                .smallVideoHeight(480)
                .recordTimeMax(maxTime*1000)
                .recordTimeMin(minTime*1000)
                .maxFrameRate(20)
                .videoBitrate(600000)
                .captureThumbnailsTime(1)
                .build();


    }




    /**
     * 视频压缩
     */
    public static String compressVideo(String inPath) {
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        // Compression uses H.264 with automatic variable bitrate, and the output frame rate is set
        // to 15 frames per second.
        final LocalMediaConfig config = buidler
                .setVideoPath(inPath)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode())
                .setFramerate(15)
                .build();
        // startCompress hands back its result object, and the returned path is read from that
        // result rather than taken from inPath.
        OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
        return onlyCompressOverBean.getVideoPath();
    }

}
