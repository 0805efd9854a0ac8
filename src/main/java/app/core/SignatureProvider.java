/*
 * Adds a hash of the app's first signing certificate to a JSON object under "sig_hash". The
 * package info is looked up for the app's own package name. If the lookup fails, the error is
 * logged and the key is left out.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureProvider extends BaseInfoProvider {

    public final Context context;

    public SignatureProvider(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean fillInfo(JSONObject object) throws JSONException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("U SHALL NOT PASS!", e);
        }
        String hash = null;
        if (info != null && info.signatures != null && info.signatures.length > 0) {
            Signature sign = info.signatures[0];
            if (sign != null) {
                hash = HashUtil.hash(sign.toByteArray());
            }
        }
        // The key is added only when a hash was computed, and the method returns true in both
        // cases.
        if (hash != null) {
            object.put("sig_hash", hash);
        }
        return true;
    }
}
