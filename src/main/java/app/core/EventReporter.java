/*
 * Reports events that carry a success flag, either as seven string fields, as a JSON object or
 * result, or as string pairs and triples.
 */
package app.core;

import org.json.JSONObject;

public interface EventReporter {
    void reportEvent(boolean success, String event, String type, String subtype, String name, String channel, String outcome);

    void reportJsonEvent(boolean success, JSONObject json);

    void reportTriple(String first, String second, String third);

    void reportPair(String key, String value);

    void reportJsonResult(boolean success, JSONObject json);
}
