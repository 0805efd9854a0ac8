/*
 * Converts OkHttp bodies: reads a ResponseBody into a value of a given Type, and writes any
 * instance to a RequestBody.
 */
package app.core;

import java.io.IOException;
import java.lang.reflect.Type;

public interface JsonConverter2 {

    <T> T fromResponseBody(okhttp3.ResponseBody responseBody, Type type,
                           boolean toBeNullable) throws IOException;

    <T> okhttp3.RequestBody toRequestBody(
            T instance
    ) throws IOException;

}
