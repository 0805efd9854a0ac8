package app.core;

/**
 * A user's name as the chat's notices quote it: in double quotes.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    public static String format(String name) {
        return "\"" + name + "\"";
    }
}
