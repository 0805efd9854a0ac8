package app.core;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Starts what the modules share: the application for the context helpers, and the router with
 * the route tables the annotation processor generated (module "app") and ARouter's own.
 */
public final class ModuleInitializer {

    public static final ModuleInitializer INSTANCE = new ModuleInitializer();

    /**
     * The generated route tables. They are registered by name, as the arouter-register build
     * plugin does, so the router does not depend on scanning the installed dex files for them.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
    };

    private ModuleInitializer() {
    }

    public void init(Application application) {
        AppContextHolder.init(application);
        registerRouteTables();
        ARouter.init(application);
    }

    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                try {
                    Class.forName(table);
                } catch (ClassNotFoundException absent) {
                    // the module has no table of this kind (e.g. no interceptors)
                    continue;
                }
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables could not be registered", e);
        }
    }
}
