/*
 * Finds out in onCreate whether the host activity implements BackHandledInterface. Then, on every
 * onStart, the fragment reports itself to that activity as the selected fragment. Android calls
 * onCreate before onStart, so the field is always set before it is used.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;

/**
 * A fragment that registers itself with its BackHandledInterface activity when it starts.
 */
public abstract class BackHandledFragment extends BaseFragment {

    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host does not implement the interface, the field stays null and onStart reports
        // nothing.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            // This runs on each start, so the activity ends up holding the fragment that started
            // most recently.
            mBackHandledInterface.setSelectedFragment(this);
        }
    }
}
