// Replacement for the XXPermissions library's XXPermissions: checks permissions, asks the system for
// them through the activity's result registry, and opens the app's settings pages.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Whether perm is granted; all-files access also counts when the system reports it. */
    public static boolean isGranted(Context context, String perm) {
        if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return MANAGE_EXTERNAL_STORAGE.equals(perm) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }

    /** Opens the app's details page in the system settings. */
    public static void startPermissionActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1025);
    }

    /** Opens the settings page where perm is granted: all-files access has its own page. */
    public static void startPermissionActivity(Activity activity, String perm) {
        if (MANAGE_EXTERNAL_STORAGE.equals(perm) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 1025);
        } else {
            startPermissionActivity(activity);
        }
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... perms) {
        permissions.addAll(Arrays.asList(perms));
        return this;
    }

    /**
     * Asks the system for the permissions; when the answer arrives, onDenied gets the denied ones
     * first, then onGranted the granted ones.
     */
    public void request(OnPermissionCallback callback) {
        // All-files access goes through the same runtime request as the other permissions, unlike
        // the library, which opens its settings page for it. The manifest is never checked for the
        // requested permissions, and a ComponentActivity is needed for its result registry, while
        // the library works with any Activity.
        String key = "com.hjq.permissions.XXPermissions#" + nextKey.getAndIncrement();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    deliver(result, callback);
                });
        launcher[0].launch(permissions.toArray(new String[0]));
    }

    private void deliver(Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String perm : permissions) {
            if (Boolean.TRUE.equals(result.get(perm)) || isGranted(activity, perm)) {
                granted.add(perm);
            } else {
                denied.add(perm);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
    }
}
