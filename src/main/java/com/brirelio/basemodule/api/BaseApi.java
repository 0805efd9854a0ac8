/*
 * Wraps a few fixed endpoint paths in typed request methods. Each method picks a path from Path,
 * builds its parameters with ParamsBuilder, and hands them with the caller's callback to the
 * inherited doGet or post helper. Instances come only from the two create factories, one of which
 * passes a LifecycleOwner up to BaseNetRequest.
 */
package com.brirelio.basemodule.api;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.AdBean;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.uploads.AliyunStsBean;

public class BaseApi extends BaseNetRequest {

    public static BaseApi create() {
        return new BaseApi();
    }

    public static BaseApi create(LifecycleOwner owner) {
        return new BaseApi(owner);
    }

    private BaseApi() {
        super();
    }

    private BaseApi(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * Relative paths, package-private, so only code in this package refers to them.
     */
    interface Path {
        String BASE_GET_BASE_DATA = "/v1/publics/baseData";
        String BASE_PUBLISH_STS = "/v1/cs/oss-sts";
        String BASE_REPORT_DEVICE = "/v1/publics/devices";

        String BASE_GET_AD_CODE = "/v1/publics/codeLocation";
    }

    public void getBaseData(SimpleCallback<BaseDataBean> httpCallback) {
        doGet(Path.BASE_GET_BASE_DATA, ParamsBuilder.createNoParams(), httpCallback);
    }

    public void getAliyunSts(SimpleCallback<AliyunStsBean> httpCallback) {
        post(Path.BASE_PUBLISH_STS, ParamsBuilder.createNoParams(), httpCallback);
    }

    /**
     * Sends the five caller-supplied values plus a fixed type of "2", so the builder is sized for
     * those six entries.
     */
    public void reportDevice(String deviceID, String brandModel, String osVersion, String channel, String subChannel, SimpleCallback<String> simpleCallback) {
        post(Path.BASE_REPORT_DEVICE, ParamsBuilder.create(6)
                .put("deviceId", deviceID)
                .put("brandModel", brandModel)
                .put("osVersion", osVersion)
                .put("channel", channel)
                .put("subChannel", subChannel)
                .put("type", "2")
                .build(), simpleCallback);
    }

    public void getAdCodes(SimpleCallback<AdBean> callback) {
        doGet(Path.BASE_GET_AD_CODE, ParamsBuilder.createNoParams(), callback);
    }

}
