// Replacement for the XXPermissions library's OnPermissionCallback: the answer to a permission
// request.
package f.d.a;

import java.util.List;

public interface c_2 {

    /** Some of the requested permissions are granted; all tells whether every one is. */
    void b(List<String> granted, boolean all);

    /** Some of the requested permissions are denied; never tells whether one is denied for good. */
    default void a(List<String> denied, boolean never) {
    }
}
