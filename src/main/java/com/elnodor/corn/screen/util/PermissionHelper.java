/*
 * Checks each permission with XXPermissions and calls the callback at once when none is missing.
 * Otherwise it hands the whole list to XXPermissions' request, where only a full grant runs the
 * action.
 */
package com.elnodor.corn.screen.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * Runs an action once all the given permissions are granted: at once when they already are,
 * otherwise after the system request grants them all. A denial shows a toast.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // Stops at the first missing permission, since one gap is enough to send the full list
            // to the request.
            if (!XXPermissions.isGranted(activity, permission)) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant, with all false, does not run the action.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Toast.makeText(activity, "权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
