/*
 * Handles push payloads whose action equals "productCategory". It parses the JSON into a
 * CategoryBean, launches through the service locator and sends an analytics event carrying the
 * category id.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.brirelio.basemodule.bean.CategoryBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PushCategoryHandler implements JsonActionHandler {
    @Override
    public boolean canHandle(String action) {
        return TextUtils.equals(action, "productCategory");
    }

    @Override
    public void handle(Context context, String json) throws JSONException {
        // Parsing through JSONObject first means malformed JSON throws JSONException to the caller
        // before Gson runs.
        CategoryBean data = GsonProvider.getGson().fromJson(new JSONObject(json).toString(), CategoryBean.class);
        if (data == null) return;
        ServiceLocator.getInstance().launch(context);
        Analytics.event("type_push_product_category",
                data.getId(), 0L).send();
    }
}
