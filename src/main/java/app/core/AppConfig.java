package app.core;

/**
 * Values fixed at start: the backend host in use (set by the application before anything else
 * runs) and SCREEN_WIDTH, the screen width read when this class is first used.
 */
public final class AppConfig {

    public static String hostUrl = HostUrlProvider.getHostUrl();

    public static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth();

    private AppConfig() {
    }
}
