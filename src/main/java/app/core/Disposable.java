package app.core;

import com.allenliu.versionchecklib.v2.builder.BuilderManager;

import org.jetbrains.annotations.NotNull;

public interface Disposable {

    boolean isDisposed();

    public final class DisposableHelper2 {
        /**
         * The argument is not read. The result depends only on BuilderManager.INSTANCE.getDownloadBuilder() returning
         * null.
         */
        public static boolean isManagerReleased(@NotNull Disposable disposable) {
            return BuilderManager.INSTANCE.getDownloadBuilder() == null;
        }
    }
}
