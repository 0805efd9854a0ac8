/*
 * Builds an Android Bundle through chained put calls, each of which returns this builder.
 * getBundle returns the same Bundle object, not a copy, so later puts still change a Bundle that
 * was already handed out.
 */
package app.core;

import android.os.Bundle;

import java.io.Serializable;

/**
 * bundle参数生成器。
 *
 */
public class ParamsBuilder {

    public Bundle bundle = new Bundle();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * As with any Bundle put, a key that is used twice keeps only the last value, even if the
     * types differ.
     */
    public ParamsBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public ParamsBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public ParamsBuilder putSerializable(String k, Serializable v) {
        bundle.putSerializable(k, v);
        return this;
    }

    public ParamsBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

}
