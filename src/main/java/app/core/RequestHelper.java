package app.core;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.BaseDataBean;

import java.util.Map;

/**
 * The base endpoints of the app: the base data (categories, URLs, pay methods ...) and the report
 * of this device. Results arrive on the main thread while the owner lives.
 */
public final class RequestHelper extends BaseApi {

    private RequestHelper(@Nullable LifecycleOwner owner) {
        super(owner);
    }

    public static RequestHelper of(@Nullable LifecycleOwner owner) {
        return new RequestHelper(owner);
    }

    public void request(TypedResponseCallback<BaseDataBean> callback) {
        get("/v1/publics/baseData", ApiParams.empty(), callback);
    }

    /** Reports this device; the version code goes as osVersion, the fixed type "2" marks Android. */
    public void report(String deviceId, String brandModel, int versionCode, String channel, String subChannel,
                       TypedResponseCallback<String> callback) {
        Map<String, String> params = ApiParams.ofSize(6)
                .put("deviceId", deviceId)
                .put("brandModel", brandModel)
                .put("osVersion", String.valueOf(versionCode))
                .put("channel", channel)
                .put("subChannel", subChannel)
                .put("type", "2")
                .build();
        post("/v1/publics/devices", params, callback);
    }
}
