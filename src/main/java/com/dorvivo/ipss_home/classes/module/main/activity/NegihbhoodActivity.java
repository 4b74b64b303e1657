/*
 * Hosts one NearbyCircleFragment inside the lv container, passing it a "status" argument of "0".
 * initView runs initData, which runs initFragementView, which runs addFragement, so the fragment
 * is added once when the view is set up. A click on the title menu id closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.NearbyCircleFragment;
import com.velvivia.jx_home.R;

@Layout(R.layout.activity_negihbhood)
public class NegihbhoodActivity extends BaseActivity {


    @Id(R.id.lv)
    private LinearLayout lv;

    @Override
    public void initView() {
        initData();
    }

    private void initData() {
        initFragementView();
    }

    @Override
    public void initPresenterComple() {
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.id_title_menu) {
            finish();
        }
    }//end onClick


    public void initFragementView() {
        addFragement();
    }

    public void addFragement() {

        // Clears any views already in the container before the fragment's view is placed there.
        lv.removeAllViews();
        NearbyCircleFragment nearbyCircleFragment = new NearbyCircleFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this "status" value from its arguments; arguments must be set before
        // the transaction adds it.
        bundle.putString("status", "0");
        nearbyCircleFragment.setArguments(bundle);
        // commit() is asynchronous, so the fragment's view appears in lv on a later main-thread
        // pass, not within this call.
        getSupportFragmentManager().beginTransaction().add(R.id.lv, nearbyCircleFragment).commit();
    }



}//end class
