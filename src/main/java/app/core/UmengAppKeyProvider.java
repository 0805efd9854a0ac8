package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the UMENG_APPKEY meta-data entry from this app's own manifest and copies it into the
 * header JSON under "appkey".
 */
public class UmengAppKeyProvider extends HeaderCollector {
    public Context context;

    public UmengAppKeyProvider(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean fill(JSONObject json) throws JSONException {
        Bundle metaData;

        // The package name of the held context is used, so the lookup is of this application's own
        // ApplicationInfo.
        String name = this.context.getPackageName();
        try {
            metaData = this.context.getPackageManager().getApplicationInfo(name, PackageManager.GET_META_DATA).metaData;
            if (!(metaData == null || TextUtils.isEmpty(metaData.getString("UMENG_APPKEY")))) {
                // A missing or empty entry leaves "appkey" absent.
                json.put("appkey", metaData.getString("UMENG_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the error is only printed and "appkey" is left out.
            e.printStackTrace();
        }

        // Returns true in every case, whether or not a key was added.
        return true;
    }
}
