/*
 * Wraps one Bundle in a fluent builder: create() makes a fresh instance, each put call writes into
 * that Bundle and returns the same builder, and get() or getBundle() hands back the Bundle.
 */
package com.brirelio.basemodule.other;

import android.os.Bundle;

import java.io.Serializable;

public class BundleBuilder {

    Bundle params;

    protected BundleBuilder() {
        params = new Bundle();
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        params.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        params.putLong(key, value);
        return this;
    }

    /**
     * Returns the live Bundle, not a copy, so puts made after this call still show up in it;
     * getBundle() returns the very same object.
     */
    public Bundle get() {
        return params;
    }

    public Bundle getBundle() {
        return params;
    }
    
}
