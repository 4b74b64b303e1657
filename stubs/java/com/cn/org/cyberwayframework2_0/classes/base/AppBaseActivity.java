// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;

/**
 * In onCreate: registers in ActivityTask, tints the status bar, sets the @Head/@Layout content,
 * binds @Id fields, makes this the listener of @Click views, then calls startView() and initView().
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTask.getInstance().add(this);
        int tint = statusBarTintResource();
        if (tint != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, tint));
        }
        View content = ViewInjector.inflate(getClass(), getLayoutInflater(), null);
        if (content != null) {
            setContentView(content);
        }
        ViewInjector.bind(this, AppBaseActivity.class, getWindow().getDecorView(), this);
        startView();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTask.getInstance().remove(this);
    }

    /** Colour resource for the status bar; 0 leaves it as the theme has it. */
    public int statusBarTintResource() {
        return 0;
    }

    /** Runs before initView(). */
    public void startView() {
    }

    public abstract void initView();

    @Override
    public void onClick(View v) {
        onLick(v);
    }

    /** Click on a view whose field is annotated @Click. */
    public void onLick(View v) {
    }
}
