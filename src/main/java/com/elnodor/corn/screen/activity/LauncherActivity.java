package com.elnodor.corn.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnodor.corn.screen.MainActivity;

/**
 * Splash after the consent: opens the main screen and closes.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
