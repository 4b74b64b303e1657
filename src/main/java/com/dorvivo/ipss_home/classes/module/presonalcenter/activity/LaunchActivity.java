/*
 * Reads the first-run flag and clears it, hands the flag to LoginActivity, and finishes itself so
 * the back key never returns here.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;

/**
 * The launcher: opens LoginActivity, telling it on the app's first start (isFirstRun) so that it
 * shows the service and privacy agreement; LoginActivity goes on to the home screen when a token is stored.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFirstRun = MApplication.sharedPreferences.getBoolean("isFirstRun", true);
        // The flag is written false before LoginActivity opens, so only the very first launch
        // passes true, even if the user leaves before agreeing.
        MApplication.sharedPreferences.edit().putBoolean("isFirstRun", false).apply();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFirstRun", isFirstRun);
        startActivity(intent);
        finish();
    }
}
