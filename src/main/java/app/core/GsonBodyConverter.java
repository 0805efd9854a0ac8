package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.Objects;

import kotlin.text.Charsets;

import rxhttp.wrapper.utils.GsonUtil;

public class GsonBodyConverter implements JsonConverter2 {
    public static final MediaTypeParser JSON_MEDIA_TYPE = MediaTypeParser.parse("application/json; charset=UTF-8");
    public final Gson gson;

    public GsonBodyConverter(Gson gson) {
        this.gson = gson;
    }


    public static GsonBodyConverter createDefault() {
        return create(GsonUtil.a());
    }

    public static GsonBodyConverter create(Gson gson) {
        // Only this factory rejects a null gson; the public constructor accepts it.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonBodyConverter(gson);
    }

    @Override
    public <T> okhttp3.i toRequestBody(T value) throws IOException {
        // The adapter comes from the runtime class of value. A null value fails here, and generic
        // type arguments of the declared type are not seen.
        TypeKey typeKey = TypeKey.of(value.getClass());
        TypeAdapter adapter = gson.k(typeKey);
        okio.b_2 buffer = new okio.b_2();
        OutputStreamWriter out = new OutputStreamWriter(buffer.G(), Charsets.UTF_8);
        com.google.gson.stream.b_2 p = gson.p(out);
        adapter.f(p, value);
        // Closing before reading the buffer flushes bytes still held by the OutputStreamWriter.
        // Reading first could give a truncated body.
        p.close();
        return okhttp3.i.create(JSON_MEDIA_TYPE, buffer.A());
    }

    @Override
    public <T> T fromResponseBody(okhttp3.j body, Type type, boolean isStringType) throws IOException {
        try {
            String result = body.string();
            if (isStringType) result = HttpConfig.assembleUrl(result);
            return type == String.class ? (T) result : gson.j(result, type);
        } finally {
            // The body is closed even when reading or parsing throws.
            body.close();
        }
    }
}
