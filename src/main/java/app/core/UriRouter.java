package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Turns an app link into the page it opens. The link's last path segment names the kind of
 * page (profile, productCategory, shop, as in push messages) and its query parameters are that
 * page's fields, e.g. "<scheme>://<host>/profile?id=12" opens the user page of profile 12.
 */
public class UriRouter {

    /**
     * The handlers of the page kinds links and pushes name, in lookup order.
     */
    public static final List<JsonActionHandler> HANDLERS = Arrays.asList(
            new ProfileSchemeHandler(), new PushCategoryHandler(), new ShopLinkHandler());

    /**
     * The handler of a page kind, or null for a kind the app does not know.
     */
    public static JsonActionHandler findHandler(String kind) {
        for (JsonActionHandler handler : HANDLERS) {
            if (handler.canHandle(kind)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * The page the link opens, or null when it names no known kind.
     */
    public UriInterceptor resolve(Uri uri) {
        if (uri == null) {
            return null;
        }
        String kind = uri.getLastPathSegment();
        if (TextUtils.isEmpty(kind)) {
            kind = uri.getHost();
        }
        JsonActionHandler handler = findHandler(kind);
        if (handler == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                data.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return null;
        }
        return new PageLink(uri, handler, data.toString());
    }

    /**
     * One resolved link: init gives it the context to open from, handle(Uri) opens it when it is
     * this link.
     */
    static final class PageLink implements UriInterceptor {

        private final Uri uri;
        private final JsonActionHandler handler;
        private final String data;
        private Context context;

        PageLink(Uri uri, JsonActionHandler handler, String data) {
            this.uri = uri;
            this.handler = handler;
            this.data = data;
        }

        @Override
        public void init(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(Uri uri) {
            if (context == null || !this.uri.equals(uri)) {
                return false;
            }
            try {
                handler.handle(context, data);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void handle(Context context) {
            init(context);
            handle(uri);
        }
    }
}
