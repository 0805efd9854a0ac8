/*
 * Builds and caches one process-wide Gson instance. The instance is created lazily on first access
 * from a builder that registers custom adapters for strings, primitives and their boxed forms,
 * BigDecimal, collections, reflectively bound objects and org.json types, followed by any
 * caller-supplied factories. The static instanceCreators map and the extraFactories list are read
 * only when a builder is created. They must therefore be filled before the first getGson call;
 * later changes do not reach the cached instance. The three getters are interchangeable entry
 * points to the same singleton.
 */
package app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;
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

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GsonProvider {

    /**
     * Volatile is required for the double-checked locking in getGson, so that other threads never
     * see a partially constructed Gson.
     */
    public static volatile Gson gson;
    public static TypeAdapterFactory typeAdapterFactory;

    public static TypeAdapterFactory getTypeAdapterFactory() {
        return typeAdapterFactory;
    }

    public static Gson get() {
        return getGson();
    }

    public static Gson getInstance() {
        return getGson();
    }

    /**
     * The first null check skips locking once the instance exists. The second check, made inside
     * the lock, stops two racing threads from each building a Gson.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    gson = createBuilder().create();
                }
            }
        }
        return gson;
    }

    /**
     * Supplies custom constructors to the collection and reflective factories through the
     * ConstructorConstructor built in createBuilder.
     */
    public static final HashMap<Type, InstanceCreator<?>> instanceCreators = new HashMap<>(0);
    /**
     * GsonBuilder gives later registrations priority, so these factories, which are added last,
     * override the built-in adapters below for any type they handle.
     */
    public static final List<TypeAdapterFactory> extraFactories = new ArrayList<>();

    public static GsonBuilder createBuilder() {
        GsonBuilder gsonBuilder =  new GsonBuilder();

        final HashMap<Type, InstanceCreator<?>> instanceCreators = GsonProvider.instanceCreators;

        // This single ConstructorConstructor is shared by the collection and reflective factories,
        // so both consult the same instanceCreators when instantiating objects.
        ConstructorConstructor constructorConstructor = new ConstructorConstructor(instanceCreators, true, Collections.emptyList());

        // Later registrations win, so the JSONObject and JSONArray adapters, added after the
        // reflective factory, take precedence over reflective binding for those two types.
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalTypeAdapter()))
                .registerTypeAdapterFactory(new CollectionTypeAdapterFactory(constructorConstructor))
                .registerTypeAdapterFactory(new ReflectiveTypeAdapterFactory(constructorConstructor, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(JSONObject.class, new JSONObjectTypeAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(JSONArray.class, new JSONArrayTypeAdapter()));

        // Appended after the built-ins so that each extra factory takes precedence over them.
        for (TypeAdapterFactory factory : extraFactories) {
            gsonBuilder.registerTypeAdapterFactory(factory);
        }

        return gsonBuilder;
    }
}
