/*
 * Converts between objects and JSON for HTTP bodies using one Gson instance: toRequestBody
 * serializes a value into a UTF-8 JSON request body, and fromResponseBody reads a response body as
 * text and either returns that text or parses it into the requested type.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.Objects;

import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import rxhttp.wrapper.utils.GsonUtil;

public class GsonBodyConverter implements ResponseConverter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public final Gson gson;

    public GsonBodyConverter(Gson gson) {
        this.gson = gson;
    }


    public static GsonBodyConverter createDefault() {
        // Passes the Gson returned by GsonUtil.a() through create, so the same null check applies.
        return create(GsonUtil.a());
    }

    public static GsonBodyConverter create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new GsonBodyConverter(gson);
    }

    @Override
    public <T> RequestBody toRequestBody(T value) throws IOException {
        // The adapter comes from the runtime class of value rather than from T, so value must be
        // non-null or getClass throws.
        TypeToken<?> typeKey = TypeToken.get(value.getClass());
        TypeAdapter adapter = gson.getAdapter(typeKey);
        Buffer buffer = new Buffer();
        OutputStreamWriter out = new OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8);
        JsonWriter p = gson.newJsonWriter(out);
        adapter.write(p, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this could miss characters still held by the writer.
        p.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }

    @Override
    public <T> T fromResponseBody(ResponseBody body, Type type, boolean isStringType) throws IOException {
        try {
            String result = body.string();
            if (isStringType) result = HttpConfig.assembleUrl(result);
            // A String target gets the text as read, after any assembleUrl step; any other type is
            // parsed by Gson from that text.
            return type == String.class ? (T) result : gson.fromJson(result, type);
        } finally {
            // The body is closed even when reading or parsing throws.
            body.close();
        }
    }
}
