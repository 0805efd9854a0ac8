/*
 * Resolves one device identifier and keeps it in the static deviceId field that every method here
 * reads and overwrites. fetchDeviceId tries the id saved in DeviceIdStore, then an OAID, then the
 * Android ID, then a GUID, and reports the first one it settles on. initDeviceId routes that
 * result into onUtdidResult, which falls back to UTDevice's utdid and saves the outcome.
 * getDeviceId answers from memory or the store; when both fail, it starts initDeviceId and returns
 * "unknown".
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.OAIDException;
import com.ut.device.UTDevice;

/**
 * 唯一设备 ID 管理类。
 * 依次尝试缓存、OAID、AndroidID、GUID，最后退回 UTDevice 的 utdid。
 */
public class DeviceInfo2 {

    // 进程内缓存。
    public static String deviceId = "unknown";



    public interface OnResultListener {
        void onResult(String clientId);
    }

    /**
     * 初始化唯一设备 ID，并通过 DeviceIdStore 保存结果。
     */
    public static void initDeviceId(Context context, OnResultListener listener) {
        fetchDeviceId(context, (utdid) -> onUtdidResult(listener, context, utdid));
    }


    /**
     * 保存获取到的 ID；无效时改用 UTDevice 的 utdid，仍无效则保存空串。
     */
    public static void onUtdidResult(OnResultListener listener, Context context, String aliUtdId) {
        deviceId = aliUtdId;
        if (isValidId(deviceId)) {
            DeviceIdStore.saveClientId(deviceId);
            if (listener != null) {
                listener.onResult(deviceId);
            }
            return;
        }

        deviceId = UTDevice.getUtdid(context);
        if (isValidId(deviceId)) {
            DeviceIdStore.saveClientId(deviceId);
            if (listener != null) {
                listener.onResult(deviceId);
            }
            return;
        }

        // With no valid id an empty string is saved, so a later getDeviceId fails isValidId on the
        // stored value and starts initialization again.
        DeviceIdStore.saveClientId("");
        if (listener != null) {
            listener.onResult("");
        }
    }

    /**
     * 获取唯一设备 ID；内存和缓存中都没有时异步初始化，并先返回 "unknown"。
     */
    public static String getDeviceId() {
        // The "unknown" comparison is needed because isValidId alone accepts that placeholder as a
        // real id.
        if (isValidId(deviceId) && !"unknown".equals(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceIdStore.getClientId();

        if (isValidId(deviceId)) {
            return deviceId;
        }

        // Runs with a null listener, and this call returns "unknown" even if initialization has
        // already set deviceId before returning.
        initDeviceId(AppContextHolder.getContext(), null);
        return "unknown";
    }

    public static void fetchDeviceId(Context context, OnResultListener listener) {
        if (context == null || listener == null){
            return;
        }

        deviceId = DeviceIdStore.getClientId();

        if (isValidId(deviceId)) {
            AppLogger.debug("DeviceInfo cached is :" + deviceId);
            listener.onResult(deviceId);
            return;
        }

        DeviceIdProvider2.fetchOaid(context, new OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                deviceId = oaid;
                if (isValidId(deviceId)) {
                    AppLogger.debug("DeviceInfo Client id is OAID: " + deviceId);
                    listener.onResult(deviceId);
                } else {
                    // An invalid OAID takes the same path as a failed fetch, falling through to
                    // the Android ID.
                    onFailure(new OAIDException("DeviceInfoOAID is empty"));
                }
            }

            @Override
            public void onFailure(Exception e) {
                deviceId = DeviceIdProvider2.getAndroidId(context);
                if (isValidId(deviceId)) {
                    listener.onResult(deviceId);
                    AppLogger.debug("DeviceInfo Client id is AndroidID: " + deviceId);
                } else {
                    // The GUID is the last source and is passed on without an isValidId check.
                    deviceId = DeviceIdProvider2.getGuid(context);
                    AppLogger.debug("DeviceInfo Client id is GUID: " + deviceId);
                    listener.onResult(deviceId);
                }
            }
        });
    }

    /**
     * 判断设备 ID 是否可用。
     * 过滤空值以及以 00000000 / ffffffff 开头的无效 ID。
     */
    public static boolean isValidId(String id) {
        // Null and empty ids fail. "00000000ab" and "ffffffff12" also fail, while "0000ab" passes,
        // because exactly eight leading characters are tested.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // 排除以全0或者全f开头的不可靠ID
        return !id.startsWith("00000000") && !id.startsWith("ffffffff");
    }

}
