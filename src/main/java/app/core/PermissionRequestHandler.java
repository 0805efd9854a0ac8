/*
 * Reacts to denied runtime permissions. onDenied either opens a settings dialog or shows one of
 * two toasts. openSettings shows a non-cancelable confirm dialog on the top activity, with text
 * from buildDeniedMessage. That method maps permission strings to localized group names, keeps
 * each name once in order of first appearance, and joins them with "、". Lists with no known
 * permission fall back to a generic message.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.brirelio.baselib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求处理类
 *
 */
public abstract class PermissionRequestHandler implements PermissionResultCallback {

    /**
     * 跳转到权限设置页
     */
    public static void openPermissionSettings(Activity activity, List list, DialogHandle dialog) {
        // Forwards the activity and list to PermissionHelper.openSettingsPage.
        PermissionHelper.openSettingsPage(activity, list);
    }

    /**
     * 权限被拒绝时的回调
     *
     * @param results       被拒绝的权限
     * @param doNotAskAgain 为 true 时弹出前往设置页的对话框
     */
    @Override
    public void onDenied(List<String> results, boolean doNotAskAgain) {
        // "Don't ask again" routes to the dialog; background location gets its own toast only when
        // it is the sole denied entry, and any other mix gets the general toast.
        if (doNotAskAgain) {
            openSettings(results);
        } else if (results.size() == 1 && "android.permission.ACCESS_BACKGROUND_LOCATION".equals(results.get(0))) {
            ToastUtils.show(R.string.common_permission_fail_4);
        } else {
            ToastUtils.show(R.string.common_permission_fail_1);
        }
    }

    /**
     * 打开权限设置页
     */
    public void openSettings(List<String> deniedPermissionList) {
        // The dialog attaches to the activity on top of ActivityStack; a finishing or destroyed
        // activity can no longer show a dialog, so the method returns silently.
        Activity activity = ActivityStack.getInstance().getTopActivity();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ((ConfirmDialogBuilder) new ConfirmDialogBuilder(activity).setTitle(R.string.common_permission_alert).setMessage(buildDeniedMessage(activity, deniedPermissionList)).setConfirm(R.string.common_permission_goto).setCancel(null).setCancelable(false)).setListener(new SettingsRedirectListener(activity, deniedPermissionList)).show();
    }

    /**
     * 生成拒绝权限的提示语句
     */
    public String buildDeniedMessage(Context context, List<String> deniedPermissionList) {
        // A null or empty list gets the generic fail_2 text with no names.
        if (deniedPermissionList == null || deniedPermissionList.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }

        // Holds display names, not permissions; contains() checks let several permissions share
        // one name, so calendar read plus write yields one "calendar" entry.
        List<String> deniedList = new ArrayList<>();
        for (String permission : deniedPermissionList) {
            switch (permission) {
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    String permissionName = context.getString(R.string.common_permission_calendar);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    String permissionName;
                    // With neither fine nor coarse in the list, only background location was
                    // denied and gets its own label; [FINE, BACKGROUND] yields the general
                    // location label once.
                    if (!deniedPermissionList.contains("android.permission.ACCESS_FINE_LOCATION") && !deniedPermissionList.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        permissionName = context.getString(R.string.common_permission_location_background);
                    } else {
                        permissionName = context.getString(R.string.common_permission_location);
                    }
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_EXTERNAL_STORAGE": {
                    String permissionName = context.getString(R.string.common_permission_storage);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String permissionName = context.getString(R.string.common_permission_camera);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String permissionName = context.getString(R.string.common_permission_microphone);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.USE_SIP":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String permissionName = context.getString(R.string.common_permission_phone);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    // On Q and later the call-log label is separate; below Q it shares the phone
                    // label, which dedup then keeps once. This case declares permissionName
                    // without braces, so the variable stays in scope for the later cases that
                    // assign it without declaring it. Bracing or moving this case breaks them.
                    String permissionName = context.getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? R.string.common_permission_call_log : R.string.common_permission_phone);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS": {
                    permissionName = context.getString(R.string.common_permission_sms);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS": {
                    permissionName = context.getString(R.string.common_permission_contacts);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.WRITE_SETTINGS": {
                    permissionName = context.getString(R.string.common_permission_setting);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    permissionName = context.getString(R.string.common_permission_window);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    permissionName = context.getString(R.string.common_permission_install);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.NOTIFICATION_SERVICE": {
                    permissionName = context.getString(R.string.common_permission_notification);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    permissionName = context.getString(R.string.common_permission_activity_recognition);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS": {
                    permissionName = context.getString(R.string.common_permission_sensors);
                    if (!deniedList.contains(permissionName)) {
                        deniedList.add(permissionName);
                    }
                    break;
                }
                // Unlisted permissions add nothing; if every entry is unlisted, deniedList stays
                // empty and fail_2 is returned.
                default:
                    break;
            }
        }

        // Example: [camera, microphone] becomes "camera、microphone " and is passed as the format
        // argument of fail_3.
        if (!deniedList.isEmpty()) {
            StringBuilder messageName = new StringBuilder();
            for (String value : deniedList) {
                if (messageName.length() == 0) {
                    messageName.append(value);
                } else {
                    messageName.append("、").append(value);
                }
            }
            // A trailing space is added after the last name before formatting.
            messageName.append(" ");
            return context.getString(R.string.common_permission_fail_3, messageName.toString());
        } else {
            return context.getString(R.string.common_permission_fail_2);
        }
    }
}
