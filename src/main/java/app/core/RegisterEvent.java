/*
 * Builds and sends a device registration request, then saves the ids the server returns. c copies
 * the current header. When anti-cheating is enabled and allowed, c adds an "anti_cheating" object
 * of device properties kept in the static DeviceInfoCache.cachedInfo, which persists across calls.
 * c then merges the configured custom headers, posts the encoded body to the register URL and
 * hands device_id, install_id and related fields to headerBuilder.saveRegisterResult. e chooses
 * one of three delay tables from the current register state, and g returns a 6- or 12-hour period
 * depending on options.shortPeriod.
 */
package app.core;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEvent extends com.bytedance.applog.f {

    /**
     * Fourteen delays in milliseconds from 10s up to 9m, returned by e when the register state is
     * 0.
     */
    public static final long[] retryDelaysShort = new long[]{
            10000L,      // 10s
            10000L,      // 10s
            20000L,      // 20s
            20000L,      // 20s
            60000L,      // 1m
            60000L,      // 1m
            120000L,     // 2m
            120000L,     // 2m
            180000L,     // 3m
            180000L,     // 3m
            360000L,     // 6m
            360000L,     // 6m
            540000L,     // 9m
            540000L,     // 9m
    };
    /**
     * Eight delays in milliseconds from 3m up to 12m, returned for state 1 and for any unknown
     * state.
     */
    public static final long[] retryDelaysLong = new long[]{
            180000L,      // 3m
            180000L,      // 3m
            360000L,      // 6m
            360000L,      // 6m
            540000L,      // 9m
            540000L,      // 9m
            720000L,      // 12m
            720000L,      // 12m
    };

    /**
     * Eleven delays in milliseconds from 1m up to 9m, returned for state 2.
     */
    public static final long[] retryDelays = new long[]{
            60000,      // 1m
            60000,      // 1m
            60000,      // 1m
            120000,     // 2m
            120000,     // 2m
            180000,     // 3m
            180000,     // 3m
            360000,     // 6m
            360000,     // 6m
            540000,     // 9m
            540000,     // 9m
    };

    public RegisterEvent(SendContext sendContext) {
        // The second super argument is the stored "register_time", or 0 when the header data has
        // none.
        super(sendContext, sendContext.headerBuilder.data.optLong("register_time", 0L));
    }


    @Override
    public boolean c() throws JSONException {
        // Request envelope that ends up with "header", "magic_tag" and "_gen_time".
        JSONObject jsonObject = new JSONObject();
        HeaderBuilder headerBuilder = a_4.headerBuilder;
        ConfigSource configSource = a_4.configSource;
        // prepare() runs before the custom headers and the anti-cheating flag are read below.
        configSource.config.prepare();
        JSONObject headers = headerBuilder.getHeader();
        // Without a header nothing is sent: the else branch logs and the method returns false.
        if (headers != null) {
            JSONObject realHeaders = headers;
            Map<String,Object> headerCustom = configSource.config.getCustomHeaders();
            // When anything will be added, the header is copied into a new object and realHeaders
            // points at the copy. The object returned by getHeader() then stays untouched, and the
            // URL built below from a new getHeader() call carries none of the added fields.
            if (configSource.config.isAntiCheatingEnabled() && AppEnv.isAntiCheatingAllowed() || headerCustom != null) {
                headers = new JSONObject();
                JsonUtils.copy(headers, realHeaders);
                realHeaders = headers;
            }
            if (configSource.config.isAntiCheatingEnabled() && AppEnv.isAntiCheatingAllowed()) {
                Context context = a_4.context;
                if (context != null) {
                    Object obj;
                    Context appContext = context.getApplicationContext();

                    // This Throwable catch covers all collection below. A failure part way stops
                    // the remaining fields and skips attaching "anti_cheating", but registration
                    // still goes ahead.
                    try {
                        // cachedInfo is static and created once. Keys guarded by has() are
                        // gathered once per process. "aps", "cell", "bssid", "t", "ssid" and "sim"
                        // are rewritten on each call when they have a value.
                        if (DeviceInfoCache.cachedInfo == null) {
                            DeviceInfoCache.cachedInfo = new JSONObject();
                        }
                        try {
                            // When the class cannot be created, obj is null. The later
                            // obj.getClass() then throws NullPointerException, which the catch-all
                            // below turns into an empty string for each property.
                            obj = Class.forName("android.os.SystemProperties").newInstance();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            obj = null;
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                            obj = null;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            obj = null;
                        }

                        String band = "band", gsmVersionBaseband = "gsm.version.baseband";
                        if (!DeviceInfoCache.cachedInfo.has(band)) {
                            String gsm = "";
                            try {
                                Class<?> cls = obj.getClass();
                                // IllegalArgumentException is rethrown and reaches the outer
                                // Throwable catch. Every other failure leaves the value as "".
                                gsm = (String) cls.getMethod("get", String.class).invoke(obj, gsmVersionBaseband);
                            } catch (IllegalArgumentException e) {
                                throw e;
                            } catch (Exception ignored) {
                            }
                            DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, band, gsm);
                        }

                        if (!DeviceInfoCache.cachedInfo.has("props")) {
                            JSONObject json = new JSONObject();
                            // System property names read through the reflective get(String) call.
                            // Each value is stored under its own name inside "props".
                            String[] arr = new String[]{
                                    gsmVersionBaseband,
                                    "ro.debuggable",
                                    "ro.serialno",
                                    "ro.boot.hardware",
                                    "ro.build.tags",
                                    "ro.build.date.utc",
                                    "ro.product.name",
                                    "gsm.network.type",
                                    "gsm.sim.state",
                                    "persist.sys.country",
                                    "persist.sys.language",
                                    "sys.usb.state",
                                    "net.dns1",
                                    "net.hostname",
                                    "net.eth0.gw",
                                    "net.gprs.local-ip"
                            };
                            Class<?> clazz;
                            String gsm;
                            int i = 0;
                            // The bound 16 is the length of arr and must change with it.
                            while (i < 16) {
                                String key = arr[i];
                                gsm = "";
                                try {
                                    clazz = obj.getClass();
                                    // String.class即是key的类型,invoke中的第一个obj是执行get方法的对象（通常是clazz类），第二个obj是方法的参数
                                    Method method = clazz.getMethod("get", String.class);
                                    gsm = (String) method.invoke(obj, key);
                                } catch (IllegalArgumentException e) {
                                    throw e;
                                } catch (Exception ignored) {
                                }
                                DeviceInfoCache.putValue(json, key, gsm);
                                i++;
                            }

                            // "props" is stored only after all the names have been read, so a
                            // rethrown exception leaves it unset and it is retried on the next
                            // call.
                            DeviceInfoCache.cachedInfo.put("props", json);
                        }

                        List<ScanResult> wifiResultList = null;
                        if (appContext != null) {
                            try {
                                WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService("wifi");
                                // A failure here, including a missing system service, gives a null
                                // list and no "aps" update.
                                wifiResultList = wifiManager.getScanResults();
                            } catch (Exception e) {
                                e.printStackTrace();
                                wifiResultList = null;
                            }
                        }

                        if (wifiResultList != null && !wifiResultList.isEmpty()) {
                            JSONArray jsonWfis = new JSONArray();
                            for (ScanResult wifi : wifiResultList) {
                                JSONObject json = new JSONObject();
                                // Each access point becomes {"ap": "BSSID,level"}, for example
                                // "aa:bb:cc:dd:ee:ff,-60".
                                json.put("ap", wifi.BSSID + "," + wifi.level);
                                jsonWfis.put(json);
                            }
                            // An empty or null scan list leaves any earlier "aps" value in place.
                            DeviceInfoCache.cachedInfo.put("aps", jsonWfis);
                        }

                        // 采集基站信息
                        JSONArray jsonGsmCells = null;
                        if (appContext != null) {
                            try {
                                jsonGsmCells = com.bytedance.applog.g.a.a(appContext);

                            } catch (Exception e) {
                                e.printStackTrace();
                                jsonGsmCells = null;
                            }
                        }
                        // A null result or an exception keeps any earlier "cell" value.
                        if (jsonGsmCells != null) {
                            DeviceInfoCache.cachedInfo.put("cell", jsonGsmCells);
                        }

                        String bssid = null;
                        try {
                            WifiInfo wifiInfo = DeviceInfoCache.getWifiInfo(appContext);
                            if (wifiInfo != null) {
                                bssid = wifiInfo.getBSSID();
                            }
                        } catch (Exception e) {
                            Logger.error("", e);
                        }
                        String bssid1 = "bssid";
                        // Written on every call with whatever BSSID was found, which may be null.
                        DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, bssid1, bssid);

                        if (!DeviceInfoCache.cachedInfo.has("mac")) {
                            String mac = DeviceInfoCache.getMacAddress(appContext);
                            DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, "mac", mac);
                        }

                        if (!DeviceInfoCache.cachedInfo.has("imsi")) {
                            String imsi = null;
                            // The IMSI comes from the configured sensitive-info provider when
                            // there is one. Otherwise it is read from TelephonyManager, and a
                            // SecurityException leaves it null.
                            if (AppEnv.getInitConfig() != null && AppEnv.getInitConfig().getSensitiveInfoProvider() != null) {
                                imsi = AppEnv.getInitConfig().getSensitiveInfoProvider().getImsi();
                            } else if (appContext != null) {
                                try {
                                    TelephonyManager tm = (TelephonyManager) appContext.getSystemService("phone");
                                    if (tm != null) {
                                        try {
                                            imsi = tm.getSubscriberId();
                                        } catch (SecurityException e) {
                                            e.printStackTrace();
                                            imsi = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error("", e);
                                }
                            }
                            DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, "imsi", imsi);
                        }

                        // Time of the latest collection, updated on every call.
                        DeviceInfoCache.cachedInfo.put("t", System.currentTimeMillis());

                        if (!DeviceInfoCache.cachedInfo.has("cpuModel")) {
                            try {
                                String cpuModel = DeviceInfoCache.getCpuModel();
                                DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, "cpuModel", cpuModel);
                            } catch (Exception e) {
                            }
                        }

                        if (!DeviceInfoCache.cachedInfo.has("btmac")) {
                            String btmac = null;
                            if (appContext != null) {
                                try {
                                    BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
                                    if (blueToothAdapter != null) {
                                        if (blueToothAdapter.isEnabled()) {
                                            btmac = blueToothAdapter.getAddress();
                                            // When the adapter reports this placeholder address,
                                            // the value is read from the secure setting
                                            // "bluetooth_address" instead.
                                            if ("02:00:00:00:00:00".equals(btmac)) {
                                                btmac = Settings.Secure.getString(appContext.getContentResolver(), "bluetooth_address");
                                            }
                                        } else {
                                            Logger.error("蓝牙未开启", null);
                                        }
                                    } else {
                                        Logger.error("没有蓝牙设备", null);
                                    }
                                } catch (Exception e) {
                                    Logger.error("", e);
                                }
                            }
                            DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, "btmac", btmac);
                        }

                        if (!DeviceInfoCache.cachedInfo.has("boot")) {
                            // Milliseconds since boot at the first collection in this process, not
                            // refreshed later.
                            DeviceInfoCache.cachedInfo.put("boot", SystemClock.elapsedRealtime());
                        }

                        WifiInfo wifiInfo = DeviceInfoCache.getWifiInfo(appContext);
                        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
                        // Empty or null SSIDs are skipped, so an earlier value stays.
                        if (!TextUtils.isEmpty(ssid)) {
                            DeviceInfoCache.cachedInfo.put("ssid", ssid);
                        }

                        if (!DeviceInfoCache.cachedInfo.has("accid")) {
                            String[] accounts = DeviceInfoCache.getAccountIds(appContext);
                            // Nothing is stored when there are no accounts, so the has() check
                            // lets a later call try again.
                            if (accounts != null && accounts.length > 0) {
                                JSONArray jsonValues = new JSONArray();
                                for (String account : accounts) {
                                    jsonValues.put(new JSONObject().put("accid", account));
                                }
                                DeviceInfoCache.cachedInfo.put("accid", jsonValues);
                            }
                        }

                        if (!DeviceInfoCache.cachedInfo.has("mem")) {
                            long CrtMemSize = DeviceInfoCache.getTotalMemory();
                            // A negative total is not stored and is tried again on the next call.
                            if (CrtMemSize >= 0) {
                                DeviceInfoCache.cachedInfo.put("mem", CrtMemSize);
                            }
                        }

                        if (!DeviceInfoCache.cachedInfo.has("cpuFreq")) {
                            String CpuMinFreq = DeviceInfoCache.getCpuMinFrequency();
                            String CpuMaxFreq = DeviceInfoCache.getCpuMaxFrequency();
                            // Stored when at least one frequency is non-empty. A missing side is
                            // concatenated as it is, so a null maximum gives "300000 - null".
                            if (!TextUtils.isEmpty(CpuMinFreq) || !TextUtils.isEmpty(CpuMaxFreq)) {
                                DeviceInfoCache.cachedInfo.put("cpuFreq", CpuMinFreq + " - " + CpuMaxFreq);
                            }
                        }

                        {
                            String deviceType = Build.BRAND;

                            if (!DeviceInfoCache.cachedInfo.has("brand")) {
                                DeviceInfoCache.cachedInfo.put("brand", deviceType);
                            }
                        }

                        if (!DeviceInfoCache.cachedInfo.has("proc")) {
                            String proc = "";
                            if (appContext != null) {
                                try {
                                    String processName = "";
                                    int pid = android.os.Process.myPid();
                                    ActivityManager manager = (ActivityManager) appContext.getApplicationContext().getSystemService("activity");
                                    // The current process name is found by matching this pid among
                                    // the running processes. It stays "" when nothing matches, and
                                    // becomes null when the lookup throws or there is no context.
                                    Iterator<ActivityManager.RunningAppProcessInfo> it = manager.getRunningAppProcesses().iterator();
                                    while (it.hasNext()) {
                                        ActivityManager.RunningAppProcessInfo appProcess = it.next();
                                        if (appProcess.pid == pid) {
                                            processName = appProcess.processName;
                                            break;
                                        }
                                    }
                                    proc = processName;
                                } catch (Exception e) {
                                    proc = null;
                                }
                            } else {
                                proc = null;
                            }

                            DeviceInfoCache.putValue(DeviceInfoCache.cachedInfo, "proc", proc);
                        }

                        int sim = 0;
                        if (appContext != null) {
                            TelephonyManager tm = (TelephonyManager) appContext.getApplicationContext().getSystemService("phone");
                            if (tm != null) {
                                // getSimState is outside any local try, so an exception here
                                // reaches the outer catch and ends collection for this call. sim
                                // stays 0 without a context or manager.
                                sim = tm.getSimState();
                            }
                        }
                        DeviceInfoCache.cachedInfo.put("sim", sim);

                        if (!DeviceInfoCache.cachedInfo.has("cpi_abi2")) {
                            String cpiABI2;
                            // On API 21 and later, all supported ABIs are joined with commas.
                            // Older versions store the single CPU_ABI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cpiABI2 = TextUtils.join(",", Build.SUPPORTED_ABIS);
                            } else {
                                cpiABI2 = Build.CPU_ABI;
                            }
                            DeviceInfoCache.cachedInfo.put("cpi_abi2", cpiABI2);
                        }

                        String deviceType = Build.HARDWARE;
                        // The four build fields are written together once, guarded by the
                        // "diaplay" key as spelled.
                        if (!DeviceInfoCache.cachedInfo.has("diaplay")) {
                            DeviceInfoCache.cachedInfo.put("diaplay", Build.DISPLAY);
                            DeviceInfoCache.cachedInfo.put("manufacturer", Build.MANUFACTURER);
                            DeviceInfoCache.cachedInfo.put("hardware", deviceType);
                            DeviceInfoCache.cachedInfo.put("product", Build.PRODUCT);
                        }
                        // Runs on every call after the local fields, with the same shared cache
                        // and header builder.
                        AntiCheatUtil.collect(appContext, DeviceInfoCache.cachedInfo, headerBuilder);
                        if (DeviceInfoCache.cachedInfo != null && DeviceInfoCache.cachedInfo.length() > 0) {
                            try {
                                // put stores the shared cache object itself, so this header refers
                                // to the same JSONObject that later calls keep changing.
                                realHeaders.put("anti_cheating", DeviceInfoCache.cachedInfo);
                            } catch (JSONException e) {
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            // Custom entries are added after "anti_cheating", so a custom key of the same name
            // replaces it. Null values are skipped.
            if (headerCustom != null) {
                for (Map.Entry<String, Object> ent : headerCustom.entrySet()) {
                    Object value = ent.getValue();
                    if (value != null) {
                        realHeaders.put(ent.getKey(), value);
                    }
                }
            }
            jsonObject.put("header", realHeaders);
            jsonObject.put("magic_tag", "ss_app_log");
            jsonObject.put("_gen_time", System.currentTimeMillis());
            // The register URL gets its query data from the unmodified header returned by
            // getHeader().
            String url = UrlBuilder.build(a_4.context, headerBuilder.getHeader(), new StringBuilder(a_4.getUrlConfig().getRegisterUrl()), true);
            Map<String, String> header = NetworkUtils.getHeaders();
            String result = null;
            try {
                byte[] rawBody = DeviceInfoCache.encodeBody(jsonObject.toString());
                // If encoding or the POST throws, result stays null and the method returns false.
                result = AppEnv.getNetworkClient().post(NetworkUtils.prepareUrl(url), rawBody, header);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject resultJson = null;
            if (result != null) {
                try {
                    // If the body cannot be parsed, resultJson stays null. Once parsing succeeds,
                    // a JSONException from checkResponse is only logged, and the ids are still
                    // saved.
                    resultJson = new JSONObject(result);
                    NetworkUtils.checkResponse(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (resultJson != null) {
                // Missing fields reach saveRegisterResult as empty strings. The method's result is
                // whatever that call returns.
                String device_id = resultJson.optString("device_id", "");
                String install_id = resultJson.optString("install_id", "");
                String ssid = resultJson.optString("ssid", "");
                String bd_did = resultJson.optString("bd_did", "");
                String cd = resultJson.optString("cd", "");
                return headerBuilder.saveRegisterResult(resultJson, device_id, install_id, ssid, bd_did, cd);
            }
        } else {
            Logger.error("U SHALL NOT PASS!", null);
        }

        return false;
    }

    @Override
    public long[] e() {
        // Maps the register state to a delay table: 0 to the short table, 1 to the long one, 2 to
        // the middle one. Any other value is logged and falls back to the long table.
        int j = a_4.headerBuilder.getRegisterState();
        long[] delays;
        switch (j) {
            case 0:
                return retryDelaysShort;
            case 1:
                delays = retryDelaysLong;
                break;
            case 2:
                delays = retryDelays;
                break;
            default:
                Logger.error("U SHALL NOT PASS!", null);
                delays = retryDelaysLong;
                break;
        }
        return delays;
    }

    @Override
    public long g() {
        // 21600000 ms is 6 hours when shortPeriod is set, and 43200000 ms is 12 hours otherwise.
        return a_4.options.shortPeriod ? 21600000 : 43200000;
    }

    @Override
    public String d() {
        return "register";
    }

    @Override
    public boolean f() {
        return true;
    }
}
