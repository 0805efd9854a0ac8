/*
 * Turns JSON text, or an already parsed value, into an object of a requested Type. fromJson
 * classifies the trimmed text by its outer brackets and parses it, and convert offers the result
 * to each registered converter in the order set up in the static block.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonConverter {
    public static List<TypeConverter> converters;

    public static final <T> T convert(Object jsonObject, Type type) {
        // The first converter that supports the raw type and returns non-null wins; a null result
        // falls through to the next converter, and if none succeeds the method returns null.
        for (TypeConverter converter : converters) {
            if (converter.supports(TypeUtils.getRawType(type))) {
                Object deserialize = converter.deserialize(jsonObject, type);
                if (deserialize != null) {
                    return (T) deserialize;
                }
            }
        }
        return null;
    }

    public static final Object fromJson(String jsonStr, Type type) {
        Object jsonObject;
        // Null or empty input yields null; text not wrapped in [] or {} is passed on as the
        // trimmed string, so " 42 " reaches convert as "42".
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }
        String trim = jsonStr.trim();
        if (trim.startsWith("[") && trim.endsWith("]")) {
            jsonObject = new org.json.alipay.a(trim);
        } else if (!trim.startsWith("{") || !trim.endsWith("}")) {
            return convert(trim, type);
        } else {
            jsonObject = new org.json.alipay.b_2(trim);
        }
        return convert(jsonObject, type);
    }

    static {
        ArrayList arrayList = new ArrayList();
        converters = arrayList;
        // Order matters: later converters such as BeanTypeConverter only see types that earlier
        // ones do not support or fail on.
        arrayList.add(new SimpleTypeConverter());
        converters.add(new EnumTypeAdapter());
        converters.add(new CollectionTypeConverter());
        converters.add(new MapTypeConverter());
        converters.add(new ArrayTypeConverter());
        converters.add(new DateTypeConverter());
        converters.add(new JsonObjectTypeConverter());
        converters.add(new BeanTypeConverter());
    }
}
