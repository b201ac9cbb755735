/*
 * Asks for runtime permissions through the permission builder (n8.q0_2). with(context or
 * fragment) starts a request, permission/permissions/request(String...) add the permissions,
 * request(PermissionCallback) asks for them and reports granted and denied ones separately, and
 * callback(IPermissionCallback) asks and reports once, all granted or not. isGranted only checks.
 */
package permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import n8.j_2;
import n8.q0_2;

public final class PermissionHelper {

    private final q0_2 request;

    private PermissionHelper(q0_2 request) {
        this.request = request;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(q0_2.l(context));
    }

    public static PermissionHelper with(Fragment fragment) {
        return new PermissionHelper(q0_2.m(fragment));
    }

    public static boolean isGranted(Context context, String... permissions) {
        return q0_2.d(context, permissions);
    }

    public PermissionHelper permission(String... permissions) {
        request.h(permissions);
        return this;
    }

    /** Adds whole groups, such as the arrays PermissionUtils returns. */
    public PermissionHelper permission(String[]... groups) {
        for (String[] group : groups) request.h(group);
        return this;
    }

    public PermissionHelper permission(List<String> permissions) {
        request.i(permissions);
        return this;
    }

    public PermissionHelper permissions(String[] permissions) {
        return permission(Arrays.asList(permissions));
    }

    public PermissionHelper permissions(List<String> permissions) {
        return permission(permissions);
    }

    /** Adds permissions; callback then asks for them. */
    public PermissionHelper request(String... permissions) {
        return permission(permissions);
    }

    public void request(@NonNull PermissionCallback callback) {
        request.j(callback);
    }

    /** Asks and reports once: all granted, or the denied permissions. */
    public void callback(@NonNull IPermissionCallback callback) {
        request.j(new j_2() {
            @Override
            public void b(@NonNull List<String> granted, boolean all) {
                // A partial grant is followed by a(), which reports the denied ones.
                if (all) callback.onRequestPermissionResult(granted, true);
            }

            @Override
            public void a(@NonNull List<String> denied, boolean doNotAskAgain) {
                callback.onRequestPermissionResult(denied, false);
            }
        });
    }
}
