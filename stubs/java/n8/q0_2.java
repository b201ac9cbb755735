/*
 * Stand-in for the XXPermissions-style runtime-permission builder. l(context) or m(fragment)
 * starts a request, f/h/i add permissions, and j(callback) checks them through ContextCompat:
 * when all are granted the callback hears b(all, true) at once; otherwise the missing ones are
 * asked for with a headless fragment on the host activity and the answer is split into b
 * (granted, all?) and a (denied, never ask again?). Without an activity nothing can be asked,
 * so the missing ones are reported denied. d and e only check.
 */
package n8;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class q0_2 {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private q0_2(Context context) {
        this.context = context;
    }

    /** A request from a context (an activity, or anything wrapping one). */
    public static q0_2 l(Context context) {
        return new q0_2(context);
    }

    /** A request from a fragment, asked through its activity. */
    public static q0_2 m(Fragment fragment) {
        return new q0_2(fragment.requireActivity());
    }

    /** Whether every given permission is granted. */
    public static boolean d(Context context, String... permissions) {
        return e(context, Arrays.asList(permissions));
    }

    public static boolean e(Context context, String[] permissions) {
        return e(context, Arrays.asList(permissions));
    }

    public static boolean e(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public q0_2 f(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    public q0_2 h(String... permissions) {
        for (String permission : permissions) f(permission);
        return this;
    }

    public q0_2 i(String[] permissions) {
        return h(permissions);
    }

    public q0_2 i(List<String> permissions) {
        for (String permission : permissions) f(permission);
        return this;
    }

    /** Checks the permissions and asks for the missing ones; the answer goes to callback. */
    public void j(@NonNull j_2 callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.b(new ArrayList<>(permissions), true);
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(missing);
            if (!granted.isEmpty()) callback.b(granted, false);
            callback.a(missing, false);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment(new ArrayList<>(permissions), missing, callback);
        manager.beginTransaction().add(fragment, "n8.permission." + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks once, hands the answer to the callback and removes itself. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5E1;
        private final List<String> all;
        private final List<String> missing;
        private final j_2 callback;
        private boolean asked;

        public RequestFragment() {
            this(new ArrayList<>(), new ArrayList<>(), null);
        }

        RequestFragment(List<String> all, List<String> missing, j_2 callback) {
            this.all = all;
            this.missing = missing;
            this.callback = callback;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (asked) return;
            asked = true;
            if (callback == null) {
                finish();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            if (requestCode != REQUEST_CODE || callback == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : all) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            boolean never = false;
            for (String permission : denied) {
                if (!shouldShowRequestPermissionRationale(permission)) never = true;
            }
            finish();
            if (!granted.isEmpty()) callback.b(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.a(denied, never);
        }

        private void finish() {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
