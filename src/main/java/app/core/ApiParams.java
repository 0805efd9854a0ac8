package app.core;

import com.brirelio.network.BaseNetRequest;

import java.util.Map;

/**
 * Request parameters under the names app.core code uses (see BaseNetRequest.ParamsBuilder).
 */
public class ApiParams extends BaseNetRequest.ParamsBuilder {

    /** Capacity -1 is HashMap's default. */
    protected ApiParams(int capacity) {
        super(capacity);
    }

    public static ApiParams create() {
        return new ApiParams(-1);
    }

    public static ApiParams builder() {
        return new ApiParams(-1);
    }

    public static ApiParams newBuilder() {
        return new ApiParams(-1);
    }

    public static ApiParams ofSize(int capacity) {
        return new ApiParams(capacity);
    }

    public static ApiParams builderOfSize(int capacity) {
        return new ApiParams(capacity);
    }

    public static ApiParams newBuilderWithCapacity(int capacity) {
        return new ApiParams(capacity);
    }

    /** A new empty map, for requests without parameters. */
    public static Map<String, String> empty() {
        return createNoParams();
    }

    @Override
    public ApiParams put(String key, String value) {
        super.put(key, value);
        return this;
    }
}
