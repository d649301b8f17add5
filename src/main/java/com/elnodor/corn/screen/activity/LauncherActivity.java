/*
 * Start-up trampoline: it initialises the ad helper with no argument, starts MainActivity and
 * finishes itself, so Back from the main screen does not return here.
 */
package com.elnodor.corn.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.ads.AdSdkHelper;

/**
 * Splash after the consent: starts the ad SDK, opens the main screen and closes.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSdkHelper.init(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
