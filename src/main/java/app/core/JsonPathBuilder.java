package app.core;

/**
 * Turns a parser's nesting stack into a JSONPath-style string that starts with "$". Entries 0 to
 * token-1 of the three arrays are read, so each array must hold at least token entries.
 */
public final class JsonPathBuilder {
    public static String buildPath(int token, int[] valueTypes, String[] keys, int[] ints) {
        StringBuilder path = new StringBuilder();
        path.append('$');
        for (int i = 0; i < token; i++) {
            // Types 1 and 2 add an index "[n]" from ints. Types 3, 4 and 5 add ".key" from keys.
            // Any other type adds nothing. Example: token 2, valueTypes {1,3}, ints {2,0}, keys
            // {null,"name"} gives "$[2].name".
            switch (valueTypes[i]) {
                case 1:
                case 2:
                    path.append('[');
                    path.append(ints[i]);
                    path.append(']');
                    break;

                case 3:
                case 4:
                case 5:
                    path.append('.');
                    // A null key still adds the dot, so that level comes out as "." with no name.
                    if (keys[i] != null) {
                        path.append(keys[i]);
                    }
                    break;
            }
        }

        return path.toString();
    }
}
