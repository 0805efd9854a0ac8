/*
 * Static payment helpers: they map a PayType to a numeric code, create a PayHelper, and initialise
 * the WechatApi singleton with the WX_APPID value from the app's manifest meta-data.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brirelio.pay.PayType;

public class PayHelper2 {

    public static int getPayTypeCode(PayType type) {
        // ALI maps to 2 and every other type, null included, maps to 1.
        return type == PayType.ALI ? 2 : 1;
    }

    public static PayHelper createRequest() {
        return new PayHelper();
    }

    public static WechatApi initWechatApi(Context context) {
        String wxap_id = "";
        // If the package lookup fails, wxap_id stays empty and WechatApi.init still runs with it.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // String.valueOf turns a missing key into the text "null" rather than null.
            wxap_id = String.valueOf(bundle.get("WX_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WechatApi.init(context, wxap_id);
        return WechatApi.getInstance();
    }

}
