// Stand-in for the RxHttp library (not served): the Gson instance its converter uses (R8 name of
// buildGson() is `a`).
package rxhttp.wrapper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtil {

    private static Gson gson;

    private GsonUtil() {
    }

    public static synchronized Gson a() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
