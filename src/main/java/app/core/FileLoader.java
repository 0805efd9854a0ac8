/*
 * Model loader that turns a File into data of a chosen type. A FileOpener strategy decides how the
 * data is opened, closed and typed, and the two factory subclasses supply an InputStream opener
 * and a ParcelFileDescriptor opener. buildLoadData pairs a ByteSource built from the file with a
 * FileFetcher. The fetcher opens the file in loadData, reports success or failure to the callback,
 * and closes whatever it opened in cleanup.
 */
package app.core;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader<Data> implements ModelLoader<File, Data> {
    /**
     * Shared by every fetcher this loader builds.
     */
    public final FileOpener<Data> opener;

    public FileLoader(FileOpener<Data> opener) {
        this.opener = opener;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull File model, int width, int height,
                                                    @NonNull LoadOptions options) {
        // Nothing is opened here; opening is deferred to the fetcher's loadData.
        return new ModelLoader.LoadData<>(new ByteSource(model), new FileLoader.FileFetcher<>(model, this.opener));
    }

    @Override
    public boolean handles(@NonNull File model) {
        // Every File is accepted, including missing ones. A missing file fails later, in loadData.
        return true;
    }

    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        public final FileLoader.FileOpener<Data> opener;

        public FileLoaderFactory(FileLoader.FileOpener<Data> opener) {
            this.opener = opener;
        }

        @Override
        @NonNull
        public final ModelLoader<File, Data> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader that shares this factory's opener.
            return new FileLoader<>(this.opener);
        }

        /**
         * The factory holds only the opener, so there is nothing to release.
         */
        @Override
        public final void teardown() {
        }
    }

    public static class ParcelFileDescriptorFactory extends FileLoader.FileLoaderFactory<ParcelFileDescriptor> {
        public ParcelFileDescriptorFactory() {
            super(new FileLoader.FileOpener<ParcelFileDescriptor>() {
                @Override
                public void close(ParcelFileDescriptor data) throws IOException {
                    data.close();
                }

                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }

                @Override
                public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                    // Throws FileNotFoundException if the file can't be opened with this mode
                    // flag. The descriptor is released through close().
                    return ParcelFileDescriptor.open(file, 268435456);
                }
            });
        }
    }

    public static class FileStreamFactory extends FileLoader.FileLoaderFactory<InputStream> {
        public FileStreamFactory() {
            super(new FileLoader.FileOpener<InputStream>() {
                @Override
                public void close(InputStream data) throws IOException {
                    data.close();
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream open(File file) throws FileNotFoundException {
                    // Throws FileNotFoundException when the file is absent or unreadable. The
                    // stream is released through close().
                    return new FileInputStream(file);
                }
            });
        }
    }

    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        public final File file;
        public final FileLoader.FileOpener<Data> opener;
        /**
         * Set by loadData and closed by cleanup. It stays null if opening failed or loadData never
         * ran.
         */
        public Data data;

        public FileFetcher(File file, FileLoader.FileOpener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        @NonNull
        public Class<Data> getDataClass() {
            return this.opener.getDataClass();
        }

        @Override
        public void cleanup() {
            // The null guard covers a failed or skipped loadData. Close errors are swallowed
            // because cleanup has no way to report them.
            if (this.data != null) {
                try {
                    this.opener.close(this.data);
                } catch (IOException ignored) {
                }
            }

        }

        @Override
        public void cancel() {
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
            try {
                this.data = this.opener.open(this.file);
            } catch (FileNotFoundException exception) {
                // Debug output only when the tag's log level allows it.
                if (Log.isLoggable("FileLoader", 3)) {
                    Log.d("FileLoader", "Failed to open file", exception);
                }

                // On failure the callback receives the exception and data stays null, so cleanup
                // later does nothing.
                callback.onLoadFailed(exception);
                return;
            }

            callback.onDataReady(this.data);
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            // The data comes straight from the file system.
            return DataSource.LOCAL;
        }
    }

    /**
     * Strategy for one data type. Every successful open is paired with a close, and getDataClass
     * names the type the fetcher reports.
     */
    public interface FileOpener<Data> {
        void close(Data data) throws IOException;

        Class<Data> getDataClass();

        Data open(File file) throws FileNotFoundException;
    }
}
