/*
 * The answer to a runtime-permission request made with PermissionHelper: onGranted gets the
 * granted permissions and whether they are all that was asked; onDenied (optional) gets the
 * denied ones and whether the system will no longer ask for them. It is the builder's own
 * callback (n8.j_2) under readable names.
 */
package permission;

import androidx.annotation.NonNull;

import java.util.List;

import n8.j_2;

public interface PermissionCallback extends j_2 {

    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }

    @Override
    default void b(@NonNull List<String> granted, boolean all) {
        onGranted(granted, all);
    }

    @Override
    default void a(@NonNull List<String> denied, boolean doNotAskAgain) {
        onDenied(denied, doNotAskAgain);
    }
}
