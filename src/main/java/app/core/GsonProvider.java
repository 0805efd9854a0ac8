package app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GsonProvider {

    /**
     * volatile so the double-checked lock in getGson hands other threads a fully built instance.
     */
    public static volatile Gson gson;
    public static TypeAdapterProvider typeAdapterFactory;

    public static TypeAdapterProvider getTypeAdapterFactory() {
        return typeAdapterFactory;
    }

    /**
     * Built once, on the first call. Factories or creators added afterwards only reach builders
     * made later through createBuilder.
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

    public static final HashMap<Type, TypeCreator<?>> instanceCreators = new HashMap<>(0);
    /**
     * Added after the built-in factories in createBuilder. Register entries before the first
     * getGson call for them to reach the shared instance.
     */
    public static final List<AdapterFactory> extraFactories = new ArrayList<>();

    public static GsonBuilder createBuilder() {
        GsonBuilder gsonBuilder =  new GsonBuilder();

        // The same shared map goes to the constructor factory, so the collection and reflective
        // factories use these creators.
        final HashMap<Type, TypeCreator<?>> instanceCreators = GsonProvider.instanceCreators;

        ConstructorFactory constructorConstructor = new ConstructorFactory(instanceCreators, true);

        gsonBuilder.addFactory(TypeAdapters.b(String.class, new StringTypeAdapter()))
                .addFactory(TypeAdapters.c(boolean.class, Boolean.class, new BooleanTypeAdapter()))
                .addFactory(TypeAdapters.c(int.class, Integer.class, new IntegerTypeAdapter()))
                .addFactory(TypeAdapters.c(long.class, Long.class, new LongTypeAdapter()))
                .addFactory(TypeAdapters.c(float.class, Float.class, new FloatTypeAdapter()))
                .addFactory(TypeAdapters.c(double.class, Double.class, new DoubleTypeAdapter()))
                .addFactory(TypeAdapters.b(BigDecimal.class, new BigDecimalTypeAdapter()))
                .addFactory(new CollectionTypeAdapterFactory(constructorConstructor))
                .addFactory(new ReflectiveTypeAdapterFactory(constructorConstructor, FieldNamingPolicy.IDENTITY, Excluder.g))
                .addFactory(TypeAdapters.b(JSONObject.class, new JSONObjectTypeAdapter()))
                .addFactory(TypeAdapters.b(JSONArray.class, new JSONArrayTypeAdapter()));

        for (AdapterFactory factory : extraFactories) {
            gsonBuilder.addFactory(factory);
        }

        return gsonBuilder;
    }
}
