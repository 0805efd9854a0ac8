package app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the configuration for a Gson. create() leaves this builder unchanged, so it can be called
 * repeatedly.
 */
public final class GsonBuilder {
    public Excluder excluder;
    public LongSerializationPolicy longSerializationPolicy;
    public FieldNamingStrategy fieldNamingPolicy;

    public final Map<Type, TypeCreator<?>> instanceCreators;
    public final List<TypeAdapterFactory> factories;
    public final List<TypeAdapterFactory> hierarchyFactories;

    public boolean serializeNulls;

    public String datePattern;
    public int dateStyle;
    public int timeStyle;

    public boolean complexMapKeySerialization;
    public boolean serializeSpecialFloatingPointValues;

    public boolean escapeHtmlChars;
    public boolean prettyPrinting;
    public boolean generateNonExecutableJson;

    public boolean lenient;

    public boolean useJdkUnsafe;

    public com.google.gson.ToNumberStrategy objectToNumberStrategy;
    public com.google.gson.ToNumberStrategy numberToNumberStrategy;

    /**
     * Creates a GsonBuilder instance that can be used to build Gson with various configuration
     * settings. GsonBuilder follows the builder pattern, and it is typically used by first
     * invoking various configuration methods to set configuration settings, and finally
     * calling create() to get a Gson instance.
     */
    public GsonBuilder() {
        this.excluder = Excluder.DEFAULT;
        this.longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        this.fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        this.instanceCreators = new HashMap<>();
        this.factories = new ArrayList<>();
        this.serializeNulls = false;
        this.datePattern = Gson.DEFAULT_DATE_PATTERN;
        this.dateStyle = DateFormat.MEDIUM;
        this.timeStyle = DateFormat.MEDIUM;
        this.complexMapKeySerialization = false;
        this.serializeSpecialFloatingPointValues = false;
        this.escapeHtmlChars = true;
        this.prettyPrinting = false;
        this.generateNonExecutableJson = false;
        this.lenient = false;
        // JDK Unsafe allocation is enabled by default, unlike the other opt-in flags here.
        this.useJdkUnsafe = true;
        this.hierarchyFactories = new ArrayList<>();
        this.objectToNumberStrategy = Gson.DEFAULT_OBJECT_TO_NUMBER_STRATEGY;
        this.numberToNumberStrategy = Gson.DEFAULT_NUMBER_TO_NUMBER_STRATEGY;
    }

    /**
     * A non-blank pattern takes precedence over the styles; a pattern of only whitespace counts as
     * absent. With no pattern, both styles must differ from DateFormat.DEFAULT, or nothing is
     * added.
     */
    public void addDateTypeAdapters(String datePattern, int dateStyle, int timeStyle, List<TypeAdapterFactory> factories) {
        TypeAdapterFactory dateAdapterFactory;
        TypeAdapterFactory timeAdapterFactory;
        TypeAdapterFactory dateTimeAdapterFactory;

        boolean sqlTypesSupported = com.google.gson.internal.sql.SqlTypesSupport.SUPPORTS_SQL_TYPES;
        TypeAdapterFactory sqlTimestampAdapterFactory = null;
        TypeAdapterFactory sqlDateAdapterFactory = null;

        if (datePattern != null && !datePattern.trim().isEmpty()) {
            dateAdapterFactory = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(datePattern);

            // SQL timestamp and date adapters exist only when the SQL types are available, and are
            // built from the same pattern or styles.
            if (sqlTypesSupported) {
                sqlTimestampAdapterFactory = com.google.gson.internal.sql.SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(datePattern);
                sqlDateAdapterFactory = com.google.gson.internal.sql.SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(datePattern);
            }
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            dateAdapterFactory = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(dateStyle, timeStyle);

            if (sqlTypesSupported) {
                sqlTimestampAdapterFactory = com.google.gson.internal.sql.SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
                sqlDateAdapterFactory = com.google.gson.internal.sql.SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
            }
        } else {
            return;
        }

        // Date adapters are appended after all registered factories, so they rank below every user
        // override.
        factories.add(dateAdapterFactory);

        if (sqlTypesSupported) {
            factories.add(sqlTimestampAdapterFactory);
            factories.add(sqlDateAdapterFactory);
        }
    }

    /**
     * Creates a {@link Gson} instance based on the current configuration. This method is free of
     * side effects to this {@code GsonBuilder} instance and hence can be called multiple times.
     *
     * @return an instance of Gson configured with the options currently set in this builder
     */
    public Gson create() {
        // Factory list is ordered by descending priority
        List<TypeAdapterFactory> factories =
                new ArrayList<>(this.factories.size() + this.hierarchyFactories.size() + 3);

        // Add in factory overrides
        factories.addAll(this.factories);

        // Add hierarchy factories, both lists reversed
        Collections.reverse(factories);
        // The hierarchy list is copied before reversing so this builder's list keeps its
        // registration order. Reversing the factory copy puts the most recently registered factory
        // first.
        List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        // Add the deferred date adapters
        addDateTypeAdapters(datePattern, dateStyle, timeStyle, factories);

        // Gson receives the original lists in registration order, plus the combined, reversed list
        // that sets priority.
        return new Gson(
                excluder,
                fieldNamingPolicy,
                instanceCreators,
                serializeNulls,
                complexMapKeySerialization,
                generateNonExecutableJson,
                escapeHtmlChars,
                prettyPrinting,
                lenient,
                serializeSpecialFloatingPointValues,
                useJdkUnsafe,
                longSerializationPolicy,
                datePattern,
                dateStyle,
                timeStyle,
                this.factories,
                this.hierarchyFactories,
                factories,
                objectToNumberStrategy,
                numberToNumberStrategy);
    }

    /**
     * Configures Gson to disable HTML escaping.
     */
    public GsonBuilder disableHtmlEscaping() {
        this.escapeHtmlChars = false;
        return this;
    }

    /**
     * Registers a type creator, type adapter, serializer or deserializer for the given type.
     *
     * @param typeAdapterClassType the type the object is registered for
     * @param typeCreator a TypeCreator, TypeAdapter, JsonSerializer or JsonDeserializer
     * @return a reference to this {@code GsonBuilder} object to fulfill the "Builder" pattern
     */
    public GsonBuilder registerTypeAdapter(Type typeAdapterClassType, Object typeCreator) {
        // Only a JsonSerializer sets isTypeDelegate. Any object that is none of the four accepted
        // kinds fails the precondition check.
        boolean isTypeDelegate = typeCreator instanceof JsonSerializer;
        Preconditions.checkArgument(isTypeDelegate
                || typeCreator instanceof com.google.gson.JsonDeserializer
                || typeCreator instanceof TypeCreator
                || typeCreator instanceof TypeAdapter<?>);

        // The checks are independent, so one object implementing several roles is registered once
        // for each role.
        if (typeCreator instanceof TypeCreator) {
            instanceCreators.put(typeAdapterClassType, (TypeCreator<?>)typeCreator);
        }

        // Serializers and deserializers are wrapped in a tree adapter bound to the exact type
        // token of the given type.
        if (isTypeDelegate || typeCreator instanceof com.google.gson.JsonDeserializer) {
            TypeToken<?> typeToken = TypeToken.get(typeAdapterClassType);
            factories.add(TreeTypeAdapter.h(typeToken, typeCreator));
        }

        if (typeCreator instanceof TypeAdapter<?>) {
            factories.add(TypeAdapters.newFactory(TypeToken.get(typeAdapterClassType), (TypeAdapter<?>)typeCreator));
        }

        return this;
    }

    /**
     * Adds a factory for creating type adapters.
     *
     * @param factory the factory instance to be registered
     * @return a reference to this {@code GsonBuilder} object to fulfill the "Builder" pattern
     */
    public GsonBuilder addFactory(TypeAdapterFactory factory) {
        // Appended at the end; because create() reverses the list, a factory added later takes
        // precedence over earlier ones.
        factories.add(factory);
        return this;
    }

}
