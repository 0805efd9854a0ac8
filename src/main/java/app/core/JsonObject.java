/*
 * JSON object node that stores its members in a Gson LinkedTreeMap, so iteration follows insertion
 * order; equality and the hash depend only on that map.
 */
package app.core;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {

    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof JsonObject
                && ((JsonObject) o).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    public void add(String property, JsonElement value) {
        // Null is stored as JsonNull.INSTANCE, so the map never holds a Java null, and adding an
        // existing key replaces its value.
        members.put(property, value == null ? JsonNull.INSTANCE : value);
    }

    public int size() {
        return members.size();
    }
}
