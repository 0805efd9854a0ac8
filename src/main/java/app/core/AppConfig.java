package app.core;

/**
 * Default domain of the HTTP API: RxHttp puts it in front of every relative request URL.
 * QeforceApplication sets it before anything else starts.
 */
public final class AppConfig {

    public static String hostUrl;

    private AppConfig() {
    }
}
