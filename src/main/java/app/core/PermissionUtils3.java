/*
 * with starts a one-use request, permission adds names to it, and request acts on them. request
 * drops the permissions already held, finds the FragmentActivity behind the context, opens the
 * all-files settings page when that access is missing, and adds a headless RequestFragment for the
 * rest. The fragment asks on resume, reports the combined answer to the Callback, and then removes
 * itself.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the user for permissions the app does not hold yet and tells the callback whether all
 * were granted. All-files access is not a dialog: its settings page opens instead.
 */
public final class PermissionUtils3 {

    public interface Callback {
        void onResult(boolean allGranted);
    }

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionUtils3(Context context) {
        this.context = context;
    }

    public static PermissionUtils3 with(Context context) {
        return new PermissionUtils3(context);
    }

    public static boolean isGranted(Context context, String permission) {
        return PermissionHelper.hasPermission(context, permission);
    }

    public PermissionUtils3 permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** callback may be null (the ask alone). */
    public void request(Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        // When nothing is missing, the callback hears true at once and nothing is shown.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        FragmentActivity activity = activityOf(context);
        // A context with no FragmentActivity behind it, such as the application, cannot host the
        // request, so the answer is false.
        if (activity == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Below Android 11, the all-files entry is swapped for WRITE_EXTERNAL_STORAGE, added only
        // once, so it goes through the normal dialog.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R
                && missing.remove(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                && !missing.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missing.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // From Android 11 on, the settings page is opened and its outcome is not awaited. If
        // nothing else is missing, the callback hears false. Otherwise the answer covers only the
        // remaining permissions.
        if (missing.remove(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            if (missing.isEmpty()) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state. The dialog then starts from the fragment's onResume.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    private static FragmentActivity activityOf(Context context) {
        // Unwraps ContextWrapper layers until a FragmentActivity is found, for example a themed
        // wrapper around an activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks for the permissions once it is added, hands on the answer, and leaves. */
    public static class RequestFragment extends Fragment {
        public static final int REQUEST_CODE = 1025;
        String[] permissions;
        Callback callback;

        @Override
        public void onResume() {
            super.onResume();
            // The permissions are cleared after the ask, so a later onResume, such as the one
            // after the dialog closes, does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, names, grantResults);
            // An empty result counts as not granted. Otherwise every entry must be granted.
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                callback.onResult(all);
            }
            Activity activity = getActivity();
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
