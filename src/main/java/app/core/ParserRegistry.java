/*
 * Routes push-message actions to handlers: handleMessage reads the modelType and modelData strings
 * from the message extras, findParser picks the first registered handler whose canHandle accepts
 * the type, and applyParser passes the context and data string to it. The handler list is filled
 * once in the static initializer, and its order decides which handler wins when several accept the
 * same type.
 */
package app.core;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public  class ParserRegistry {
    public static final List<JsonActionHandler> parsers = new ArrayList<>();

    // 注册解析器
    static {
        parsers.add(new HttpsSchemeHandler());
        parsers.add(new LaunchAppHandler());
        parsers.add(new JsApiHandler());
        parsers.add(new JsNavigateHandler());
        parsers.add(new Code2SessionHandler());
        parsers.add(new JsPageVarHandler());
        parsers.add(new ProfileSchemeHandler());
        parsers.add(new ShopLinkHandler());
    }

    // 第一步：查找匹配的解析器
    public static JsonActionHandler findParser(String modelType, Map modelData) throws Exception {
        // Handlers are checked in registration order; null comes back when none matches, and
        // applyParser then does nothing.
        for (JsonActionHandler parser : parsers) {
            if (parser.canHandle(modelType)) {
                return parser; // 找到匹配的解析器，返回
            }
        }
        // 无匹配解析器，返回 null
        return null;
    }

    // 第二步：调用解析器处理
    public static void applyParser(Context context, String modelData, JsonActionHandler parser) throws Exception {
        if (parser != null) {
            parser.handle(context, modelData);
        }
    }

    public static void handleMessage(Context context,UMessage uMsg) {
        // A null context, message or extras map ends processing before any handler is looked up.
        if (context == null || uMsg == null) return;
        Map map = uMsg.extra;
        if (map == null) return;

        // Both values are cast to String, so a non-string extra throws ClassCastException and a
        // missing key yields null.
        String modelType = (String) map.get("modelType");
        String modelData = (String) map.get("modelData");
        BaseItem.just(map)
                    .map(item -> {
                        return findParser(modelType, item);
                    })
                    .observeOn(Schedulers.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(parser -> applyParser(context, modelData, parser));
    }
}
