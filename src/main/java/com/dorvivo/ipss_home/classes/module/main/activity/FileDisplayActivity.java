/*
 * Launches a viewer for one file. show() puts the path into the "path" extra, and initView reads
 * it back and displays only the file name. Tapping open builds an intent for the path and passes
 * it to any app that can handle it, or shows a toast when no app can.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.dorvivo.ipss_home.classes.genneral.utils.OpenFileUtil;
import com.velvivia.jx_home.R;

/**
 * 文件查看: shows the file name and opens the file (an address or a local path) in an app that
 * can show it.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_file_display)
public class FileDisplayActivity extends BaseActivity {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Click
    @Id(R.id.tv_open)
    private TextView tv_open;

    /**
     * Set from the intent in initView; both the name label and the open action read it.
     */
    private String path;

    /**
     * Start the screen through this method so the extra key always matches the one initView reads.
     */
    public static void show(BaseActivity activity, String path) {
        Intent intent = new Intent(activity, FileDisplayActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        path = getIntent().getStringExtra("path");
        tvw_title.setText("文件查看");
        tv_name.setText(FileUtils.getFileName(path));
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_open:
                // Any path starting with "http" (which includes "https") is opened as a web
                // address with ACTION_VIEW. Any other string goes to OpenFileUtil as a local file
                // path.
                Intent intent = path.startsWith("http") ? new Intent(Intent.ACTION_VIEW, Uri.parse(path))
                        : OpenFileUtil.getInstance(this).openFile(path);
                // resolveActivity returns null when no installed app accepts the intent. Checking
                // first avoids the ActivityNotFoundException that startActivity would throw.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "没有可以打开该文件的应用");
                }
                break;
            default:
                break;
        }
    }
}
