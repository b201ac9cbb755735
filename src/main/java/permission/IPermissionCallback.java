/*
 * A one-call answer to PermissionHelper.callback: true with the granted permissions when all were
 * granted, false with the denied ones otherwise.
 */
package permission;

import java.util.List;

public interface IPermissionCallback {

    void onRequestPermissionResult(List<String> permissions, boolean isAllGranted);
}
