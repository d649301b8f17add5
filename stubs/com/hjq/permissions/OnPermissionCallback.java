// Replacement for the XXPermissions library's OnPermissionCallback: the answer to a permission
// request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some of the requested permissions are granted; all tells whether every one is. */
    void onGranted(List<String> granted, boolean all);

    /** Some of the requested permissions are denied; never tells whether one is denied for good. */
    default void onDenied(List<String> denied, boolean never) {
    }
}
