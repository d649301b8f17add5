/*
 * Application object for the whole process. onCreate stores the one instance for the static
 * getters and points RxHttp's base URL at the stored or default policy address. initialize()
 * creates the casting client later, when it is asked for. Server addresses come from the
 * "settings" preferences and fall back to string resources. The media folders are created on
 * demand under the app's external files directory.
 */
package com.elnodor.corn.screen;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.binyhe.osihbi.aog.R;
import com.blankj.utilcode.util.ToastUtils;
import com.toupin.lib.screening.ScreeningClient;

import rxhttp.wrapper.param.RxHttp;

import java.io.File;

/**
 * Description: Application: holds the casting client and its connected flag, the app's folders
 * and the server settings.
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance and getContext return null until the application object has
     * been created.
     */
    private static App instance;

    public boolean isInitialized;
    public boolean connected;
    public ScreeningClient sftClient;

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once at start-up, so a later change to policy_base_url in the preferences does not
        // reach RxHttp until something assigns RxHttp.baseUrl again.
        RxHttp.baseUrl = getPolicyBaseUrl();
    }

    /**
     * Starts the casting client; BaseActivity calls it before the first device search.
     */
    public void initialize() {
        sftClient = new ScreeningClient(this);
        // The flag is set only after the client exists, so a caller that sees isInitialized true
        // can use sftClient.
        isInitialized = true;
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShort("已复制");
    }

    /**
     * Settings (SharedPreferences "settings"), defaulting to the loopback addresses in strings.xml.
     */
    private String setting(String key, int defaultId) {
        // Only a missing key falls back to the resource string; any stored value is returned as it
        // is.
        return getSharedPreferences("settings", MODE_PRIVATE).getString(key, getString(defaultId));
    }

    public String getPolicyBaseUrl() {
        return setting("policy_base_url", R.string.policy_base_url);
    }

    public String getTranslateUrl() {
        return setting("translate_url", R.string.translate_url);
    }

    public String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private String dir(String name) {
        File dir = new File(getExternalFilesDir(null), name);
        // The result of mkdirs is ignored because it is false when the folder already exists,
        // which is the normal case after the first call.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getImageDir() {
        return dir("image");
    }

    public String getVideoDir() {
        return dir("video");
    }

    public String getAudioDir() {
        return dir("audio");
    }
}
