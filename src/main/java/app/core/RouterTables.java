/*
 * Static registries shared across the process for routing. They hold group classes and route
 * metadata by path, provider instances by class and provider metadata by name, and interceptor
 * classes by priority alongside the interceptor instances.
 */
package app.core;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由表记录类
 */
public class RouterTables {
    // Cache route and metas
    public static Map<String, Class<? extends IRouteGroup>> routeGroups = new HashMap<>();
    public static Map<String, RouteMeta> routeMetas = new HashMap<>();

    // Cache provider
    public static Map<Class, IProvider> providers = new HashMap<>();
    public static Map<String, RouteMeta> providersIndex = new HashMap<>();

    // Cache interceptor
    public static Map<Integer, Class<? extends IInterceptor>> interceptorsIndex = new UniqueKeyTreeMap<>("More than one interceptors use same priority [%s]");
    public static List<IInterceptor> interceptors = new ArrayList<>();

}
