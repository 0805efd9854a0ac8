/*
 * Checks runtime permissions, requests the missing ones, and turns the request results into one of
 * three callback outcomes. checkAndRequestPermissions starts a request for whatever is not
 * granted. onRequestPermissionsResult takes the parallel permission and result arrays the platform
 * delivers for that request, reports success when nothing was denied, and otherwise walks the
 * denied permissions through checkRationale.
 */
package app.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils2 {


    // 检查并请求权限
    public static boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        boolean res = true;
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                res = false;
                permissionsToRequest.add(permission);
            }
        }
        if (!res) {
            // Only the permissions not yet granted are requested, under request code 12; the
            // result arrives later, so a false return means the request is pending, not that it
            // was refused.
            requestPermissions(activity,12, permissionsToRequest.toArray(new String[]{}));
        }
        return res;
    }

    public interface PermissionCallback {
        void onShowRationale();
        void onSuccess();
        void onDenied();
    }

    public static void onRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionCallback callback) {
        // 检查每个权限是否被授予
        int length = grantResults.length;
        List<Integer> deniedIndexes = new ArrayList<>();
        // An empty grantResults array means the request was interrupted and is reported as denied.
        if (length == 0) {
            callback.onDenied();
            return;
        }
        if (length >0) {
            for (int i=0;i<length;i++) {
                if (grantResults[i] != PermissionChecker.PERMISSION_GRANTED) {
                    deniedIndexes.add(i);
                }
            }
        }
        if (deniedIndexes.size() == 0) {
            callback.onSuccess();
            return;
        }
        // Example: permissions [A, B, C] with results [granted, denied, denied] give deniedIndexes
        // [1, 2], so B is checked first and then C.
        checkRationale(activity,callback,permissions,deniedIndexes, 0);
    }

    /**
     * Calls exactly one callback method: onShowRationale for the first denied permission, in
     * order, that needs a rationale, otherwise onDenied after the last one; deniedIndexes must be
     * non-empty and index within its bounds.
     */
    public static void checkRationale(Activity activity, PermissionCallback callback, @NonNull String[] permissions,List<Integer> deniedIndexes, int index) {
        String permission = permissions[deniedIndexes.get(index)];
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)) {
            // 权限被拒绝但Android系统认为需要显示理由给用户
            callback.onShowRationale();
        }else {
            if (index < deniedIndexes.size() - 1) {
                checkRationale(activity,callback,permissions,deniedIndexes,index + 1);
            }else {
                // 权限被拒绝且用户选择了不再询问
                callback.onDenied();
            }
        }
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity,permissions,requestCode);
    }

}
