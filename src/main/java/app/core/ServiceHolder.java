/*
 * Holds a replaceable, process-wide AppService that starts out as a DefaultAppService.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

/**
 * 用于初始化和管理 AppService 的全局实例
 */
public final class ServiceHolder {

    private ServiceHolder() {
    }

    @NotNull
    public static AppService service = new DefaultAppService();

    @NotNull
    public static AppService getService() {
        return service;
    }

}
