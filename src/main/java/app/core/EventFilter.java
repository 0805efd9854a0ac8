/*
 * Builds an event filter from a JSON config and mirrors that config into the "sp_filter_name"
 * shared preferences. create clears the stored preferences, then reads event_list. From it,
 * is_block picks the subclass, events gives a set of names, and params gives a map from a name to
 * its allowed values. These become the events and paramFilters fields that the subclasses'
 * isEventAllowed and matchesParam work with.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EventFilter {
    /**
     * Event names from the events array, with empty strings removed.
     */
    public HashSet<String> events;
    /**
     * Maps each param name to its non-empty values; a name with no usable value is left out.
     */
    public HashMap<String, HashSet<String>> paramFilters;

    public abstract boolean isEventAllowed(String str);

    public abstract boolean matchesParam(HashSet<String> hashSet, String str);

    public EventFilter(HashSet<String> hashSet, HashMap<String, HashSet<String>> hashMap) {
        this.events = hashSet;
        this.paramFilters = hashMap;
    }

    /**
     * Returns null when the JSON is null, has no event_list, or event_list is not an object, or
     * when anything throws. Example:
     * {"event_list":{"is_block":1,"events":["a",""],"params":{"p":["x",""],"q":[]}}} gives events
     * {a}, paramFilters {p:{x}} with q dropped, and a BlockFilter.
     */
    public static final EventFilter create(Context context, JSONObject jSONObject) {
        try {
            EventFilter eventFilter;
            SharedPreferences.Editor edit = context.getSharedPreferences("sp_filter_name", 0).edit();
            // Old filter state is cleared before any parsing, so a later null return still leaves
            // the preference file empty.
            edit.clear().commit();
            if (jSONObject != null && jSONObject.has("event_list")) {
                JSONObject optJSONObject = jSONObject.optJSONObject("event_list");
                if (optJSONObject == null) {
                    return null;
                }
                // A missing is_block is read as 0, which leads to an ExcludingFilter.
                int optInt = optJSONObject.optInt("is_block", 0);
                edit.putInt("is_block", optInt);
                HashSet hashSet = new HashSet();
                JSONArray optJSONArray = optJSONObject.optJSONArray("events");
                String optString;
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        optString = optJSONArray.optString(i);
                        if (!TextUtils.isEmpty(optString)) {
                            hashSet.add(optString);
                        }
                    }
                }
                // An empty event set is not written, so the events key is absent rather than
                // stored empty.
                if (hashSet.size() > 0) {
                    edit.putStringSet("events", hashSet);
                }
                HashMap hashMap = new HashMap();
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("params");
                if (optJSONObject2 != null) {
                    Iterator keys = optJSONObject2.keys();
                    while (keys.hasNext()) {
                        optString = (String) keys.next();
                        if (!TextUtils.isEmpty(optString)) {
                            HashSet hashSet2 = new HashSet();
                            JSONArray optJSONArray2 = optJSONObject2.optJSONArray(optString);
                            if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                                for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                    String optString2 = optJSONArray2.optString(i2);
                                    if (!TextUtils.isEmpty(optString2)) {
                                        hashSet2.add(optString2);
                                    }
                                }
                            }
                            if (hashSet2.size() > 0) {
                                hashMap.put(optString, hashSet2);
                            }
                        }
                    }
                }
                if (hashMap.size() > 0) {
                    Iterator it = hashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Each param's value set is stored under the param's own name.
                        edit.putStringSet((String) entry.getKey(), (HashSet) entry.getValue());
                    }
                }
                // commit writes synchronously before the filter object is built and returned.
                edit.commit();
                // a positive is_block selects the blocking filter
                if (optInt > 0) {
                    eventFilter = new BlockFilter(hashSet, hashMap);
                } else {
                    eventFilter = new ExcludingFilter(hashSet, hashMap);
                }
                return eventFilter;
            }
        } catch (Throwable th) {
        }
        return null;
    }
}
