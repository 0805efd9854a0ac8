/*
 * Handles action payloads of type "shop": parses the JSON, maps it to a ShopBean with the shared
 * Gson, and opens that shop through the service locator.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.brirelio.basemodule.bean.shop.ShopBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopLinkHandler implements JsonActionHandler {
    @Override
    public boolean canHandle(String type) {
        return TextUtils.equals(type, "shop");
    }

    @Override
    public void handle(Context context, String actionJson) throws JSONException {
        // Parsing first makes malformed text fail with JSONException before Gson runs; a null bean
        // then ends handling without opening anything.
        JSONObject object = new JSONObject(actionJson);
        ShopBean user = GsonProvider.getGson()
                .fromJson(object.toString(), ShopBean.class);
        if (user == null) {
            return;
        }
        ServiceLocator.getInstance().openShop(context,
                user.getShopId(),
                user.getLogoUrl(),
                user.getName());
    }
}
