// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * In onCreateView: inflates the @Head/@Layout content, binds @Id fields, makes this the listener of
 * @Click views, then calls startView() and initView().
 */
public abstract class AppBaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = ViewInjector.inflate(getClass(), inflater, container);
        ViewInjector.bind(this, AppBaseFragment.class, root, this);
        startView();
        initView();
        return root;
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
