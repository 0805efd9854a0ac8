/*
 * run does all the work: it parses the params, copies each key into the shared MoeReporter and
 * reports at once. onResult is empty, so nothing goes back to the page.
 */
package com.brirelio.basemodule.fragment.web.actions;

import com.brirelio.basemodule.event.MoeReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * uploadLog: the page's log entry ({params:{key:value,...}}) goes out through the app's log
 * channel at once. The page gets no answer.
 */
public class UploadLogTask extends BaseJsBridgeTask {

    @Override
    public String run(String input) {
        try {
            JSONObject root = new JSONObject(input);
            Object raw = root.opt(KEY_PAGE_PARAMS);
            // Takes params as an object or as a JSON string. A missing key fails to parse, so
            // nothing is put or reported.
            JSONObject params = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(String.valueOf(raw));
            MoeReporter reporter = MoeReporter.INSTANCE;
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value goes in as a string; for example, {"n":3} is put as "3".
                reporter.put(key, params.optString(key));
            }
            reporter.report(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return input;
    }

    @Override
    public void onResult(String s) {
    }
}
