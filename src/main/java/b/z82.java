package b;

import androidx.annotation.NonNull;

import app.core.LoadOptions;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public class z82<Model> implements wy0<Model, Model> {
    /**
     * One instance serves all model types; it has no fields, so the unchecked cast in getInstance
     * changes nothing at runtime.
     */
    public static final z82<?> INSTANCE = new z82<>();

    /**
     * Returns the shared instance, cast to the requested model type.
     *
     * @param <T> The type of the model.
     */
    public static <T> z82<T> getInstance() {
        return (z82<T>) INSTANCE;
    }

    /**
     * Factory that always hands out the shared {@link z82}.
     *
     * @param <Model> The type of the model (and data).
     */
    public static class UnitModelLoaderFactory<Model> implements xy0<Model, Model> {
        public static final UnitModelLoaderFactory<?> INSTANCE = new UnitModelLoaderFactory<>();

        @SuppressWarnings("unchecked")
        public static <Model> UnitModelLoaderFactory<Model> getInstance() {
            return (UnitModelLoaderFactory<Model>) INSTANCE;
        }

        @Deprecated
        public UnitModelLoaderFactory() {
            // Do nothing.
        }

        @NonNull
        @Override
        public wy0<Model, Model> a(t01 multiFactory) {
            // multiFactory is ignored; every call returns the shared loader.
            return z82.getInstance();
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }

    /**
     * Data fetcher that hands the model itself back as the data.
     *
     * @param <Model> The type of the model (and data).
     */
    public static class UnitDataFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public UnitDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Model> callback) {
            // Hands the model back at once on the calling thread, with no I/O.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Class<Model> getDataClass() {
            // Uses the model's runtime class, so a subclass instance reports the subclass.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    @Deprecated
    public z82() {
        // just keep constructor with Deprecated.
    }

    @Override
    public wy0.a<Model> a(@NonNull Model model, int width, int height,
                                           @NonNull LoadOptions options) {
        // The model serves as both the key source and the fetched data.
        return new wy0.a<>(new u21(model), new UnitDataFetcher<>(model));
    }

    @Override
    public boolean b(@NonNull Model model) {
        // Accepts every model.
        return true;
    }
}
