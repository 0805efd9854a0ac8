package app.core;

/**
 * Debug log of the app (see Logger2, which decides whether a line is written).
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(Object msg) {
        Logger2.log(String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Logger2.log(String.valueOf(msg));
    }

    public static void info(Object msg) {
        Logger2.log(String.valueOf(msg));
    }
}
