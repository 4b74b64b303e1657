/*
 * Thin wrapper around the system camera app. Tapping record launches a video capture intent.
 * onActivityResult turns the returned content Uri into a file path with FileUtils.getPath and
 * hands that path back to the caller. Any failure along the way leaves the screen open without a
 * result.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.velvivia.jx_home.R;

/**
 * 拍摄视频: records a clip of at most 10 s with the camera app and returns result 1004 with
 * "videoPath".
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_recode)
public class RecodeActivity extends BaseActivity {

    /**
     * Request code used only between this screen and the camera app.
     */
    private static final int RECORD_REQUEST_CODE = 1;
    /**
     * Sent instead of RESULT_OK, so a caller must test for this value.
     */
    private static final int VIDEO_RESULT_CODE = 1004;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    /**
     * 开始录制
     */
    @Click
    @Id(R.id.tv_record)
    private TextView tv_record;

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        tvw_title.setText("拍摄视频");
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_record:
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_DURATION_LIMIT is counted in seconds, which is where the cap on the clip
                // length comes from.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                // When no camera app can record, the intent does not resolve, and a toast is shown
                // instead of starting it.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, RECORD_REQUEST_CODE);
                } else {
                    ToastUtil.show(this, "无法录制视频");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing Uri is ignored, and the screen stays open.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String videoPath = FileUtils.getPath(this, data.getData());
            // When no path can be resolved, nothing is returned and the screen stays open, so the
            // user can record again.
            if (!StringUtil.isEmpty(videoPath)) {
                setResult(VIDEO_RESULT_CODE, new Intent().putExtra("videoPath", videoPath));
                finish();
            }
        }
    }
}
