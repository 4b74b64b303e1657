/*
 * Plays the video at the path extra in a VideoView with standard media controls, starting at once.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.widget.MediaController;
import android.widget.VideoView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.velvivia.jx_home.R;

/**
 * 视频播放：extra path（本地文件路径或网络地址）。
 */
@Layout(R.layout.activity_video_player)
public class VideoPlayerActivity extends BaseActivity {
    @Id(R.id.video_view)
    private VideoView video_view;

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        String path = getIntent().getStringExtra("path");
        // With no path there is nothing to play, so the screen closes before the player is set up.
        if (StringUtil.isEmpty(path)) {
            finish();
            return;
        }
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoPath(path);
        // start() is called right after setVideoPath; VideoView begins playback once the source is
        // prepared.
        video_view.start();
    }
}
