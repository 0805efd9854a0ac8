/*
 * Adds one field to a JSON header: the string that a2.a returns for the held context is written
 * under the key "access" through JsonUtils.put, and collect always reports success.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.applog.a2;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessInfoCollector extends HeaderCollector {
    public final Context context;

    public AccessInfoCollector(Context context) {
        super(true, true);
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean collect(JSONObject header) throws JSONException {
        String networkType = a2.a(context);
        JsonUtils.put(header, "access", networkType);
        return true;
    }
}
