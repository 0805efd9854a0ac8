// Stand-in for the hjq GsonFactory library (not served): field-by-field adapter for the app's own
// classes that does not throw on mismatched JSON: a value that is not a JSON object reads as null,
// unknown names are skipped, and a field whose JSON value does not fit keeps its default.
// Platform classes, enums, arrays, maps, collections and abstract types are left to Gson.
package com.hjq.gson.factory.element;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (!handles(raw)) {
            return null;
        }
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new Adapter<>(gson, constructor, boundFields(gson, type, raw));
    }

    private static boolean handles(Class<?> raw) {
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface()
                || Modifier.isAbstract(raw.getModifiers()) || raw == Object.class) {
            return false;
        }
        if (Map.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)
                || JsonElement.class.isAssignableFrom(raw) || Number.class.isAssignableFrom(raw)) {
            return false;
        }
        String name = raw.getName();
        return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("kotlin.") || name.startsWith("org.json.") || name.startsWith("com.google.gson."));
    }

    private Map<String, BoundField> boundFields(Gson gson, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        while (raw != null && raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = !excluder.excludeField(field, true);
                boolean deserialize = !excluder.excludeField(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                field.setAccessible(true);
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                BoundField bound = new BoundField(field, gson.getAdapter(TypeToken.get(fieldType)),
                        serialize, deserialize);
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                String name = annotation != null ? annotation.value() : fieldNamingPolicy.translateName(field);
                if (!result.containsKey(name)) {
                    result.put(name, bound.named(name));
                }
                if (annotation != null) {
                    for (String alternate : annotation.alternate()) {
                        result.putIfAbsent(alternate, bound.deserializeOnly(alternate));
                    }
                }
            }
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    private static final class BoundField {
        final Field field;
        final TypeAdapter<?> adapter;
        final boolean serialize;
        final boolean deserialize;
        String name;

        BoundField(Field field, TypeAdapter<?> adapter, boolean serialize, boolean deserialize) {
            this.field = field;
            this.adapter = adapter;
            this.serialize = serialize;
            this.deserialize = deserialize;
        }

        BoundField named(String name) {
            BoundField copy = new BoundField(field, adapter, serialize, deserialize);
            copy.name = name;
            return copy;
        }

        BoundField deserializeOnly(String name) {
            BoundField copy = new BoundField(field, adapter, false, deserialize);
            copy.name = name;
            return copy;
        }
    }

    private static final class Adapter<T> extends TypeAdapter<T> {
        private final Gson gson;
        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> fields;

        Adapter(Gson gson, ObjectConstructor<T> constructor, Map<String, BoundField> fields) {
            this.gson = gson;
            this.constructor = constructor;
            this.fields = fields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A value that is not an object is skipped and read as null. As in the collection
            // adapter, and unlike the library, no parse-error callback is told about the mismatch.
            if (token != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                return null;
            }
            T instance = constructor.construct();
            in.beginObject();
            while (in.hasNext()) {
                BoundField field = fields.get(in.nextName());
                if (field == null || !field.deserialize) {
                    in.skipValue();
                    continue;
                }
                Object value = field.adapter.read(in);
                if (value == null && field.field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.field.set(instance, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // The value does not fit the field: the field keeps its default.
                }
            }
            in.endObject();
            return instance;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            for (BoundField field : fields.values()) {
                if (!field.serialize) {
                    continue;
                }
                Object fieldValue;
                try {
                    fieldValue = field.field.get(value);
                } catch (IllegalAccessException e) {
                    continue;
                }
                out.name(field.name);
                TypeAdapter<Object> adapter = (TypeAdapter<Object>) field.adapter;
                if (fieldValue != null && fieldValue.getClass() != field.field.getType()
                        && !field.field.getType().isPrimitive()) {
                    // The runtime class may have more fields than the declared type.
                    adapter = (TypeAdapter<Object>) gson.getAdapter(fieldValue.getClass());
                }
                adapter.write(out, fieldValue);
            }
            out.endObject();
        }
    }
}
