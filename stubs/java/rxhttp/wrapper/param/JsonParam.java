// Stand-in for the RxHttp library (not served): parameters of a JSON request; values form one
// JSON object that is sent as an application/json body.
package rxhttp.wrapper.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxhttp.wrapper.utils.GsonUtil;

public class JsonParam extends Param<JsonParam> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final JsonObject body = new JsonObject();

    public JsonParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public JsonParam add(String key, Object value) {
        body.add(key, GsonUtil.a().toJsonTree(value));
        return this;
    }

    /**
     * Adds every member of a JSON object given as text.
     */
    public JsonParam addAll(String jsonObject) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(jsonObject).getAsJsonObject().entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(GsonUtil.a().toJson(body), JSON);
    }
}
