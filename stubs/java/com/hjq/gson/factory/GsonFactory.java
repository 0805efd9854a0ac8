// Stand-in for the hjq GsonFactory library (not served): one shared Gson that reads server JSON
// leniently (mistyped values become null / the field default instead of an exception).
package com.hjq.gson.factory;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.hjq.gson.factory.data.BigDecimalTypeAdapter;
import com.hjq.gson.factory.data.BooleanTypeAdapter;
import com.hjq.gson.factory.data.DoubleTypeAdapter;
import com.hjq.gson.factory.data.FloatTypeAdapter;
import com.hjq.gson.factory.data.IntegerTypeAdapter;
import com.hjq.gson.factory.data.JSONArrayTypeAdapter;
import com.hjq.gson.factory.data.JSONObjectTypeAdapter;
import com.hjq.gson.factory.data.LongTypeAdapter;
import com.hjq.gson.factory.data.StringTypeAdapter;
import com.hjq.gson.factory.element.CollectionTypeAdapterFactory;
import com.hjq.gson.factory.element.ReflectiveTypeAdapterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

import static com.google.gson.internal.bind.TypeAdapters.newFactory;

public final class GsonFactory {
    private static volatile Gson singletonGson;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (singletonGson == null) {
            synchronized (GsonFactory.class) {
                if (singletonGson == null) {
                    singletonGson = newGson();
                }
            }
        }
        return singletonGson;
    }

    private static Gson newGson() {
        // Unlike the library, nothing can be registered here: the instance-creator map is always
        // empty, and the class offers no way to add type adapters, instance creators or a
        // parse-error callback before the first getSingletonGson call.
        Map<Type, InstanceCreator<?>> instanceCreators = Collections.emptyMap();
        ConstructorConstructor constructor = new ConstructorConstructor(instanceCreators, true,
                Collections.<ReflectionAccessFilter>emptyList());
        return new GsonBuilder()
                .registerTypeAdapterFactory(newFactory(String.class, new StringTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(boolean.class, Boolean.class, new BooleanTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(int.class, Integer.class, new IntegerTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(long.class, Long.class, new LongTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(float.class, Float.class, new FloatTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(double.class, Double.class, new DoubleTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(BigDecimal.class, new BigDecimalTypeAdapter()))
                .registerTypeAdapterFactory(new CollectionTypeAdapterFactory(constructor))
                .registerTypeAdapterFactory(new ReflectiveTypeAdapterFactory(constructor, FieldNamingPolicy.IDENTITY,
                        Excluder.DEFAULT))
                .registerTypeAdapterFactory(newFactory(JSONObject.class, new JSONObjectTypeAdapter()))
                .registerTypeAdapterFactory(newFactory(JSONArray.class, new JSONArrayTypeAdapter()))
                .create();
    }
}
