// Stand-in for the hjq GsonFactory library (not served): reads / writes org.json's JSONArray;
// any other JSON value reads as null.
package com.hjq.gson.factory.data;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONArray;

import java.io.IOException;

public class JSONArrayTypeAdapter extends TypeAdapter<JSONArray> {
    @Override
    public JSONArray read(JsonReader in) throws IOException {
        if (in.peek() != JsonToken.BEGIN_ARRAY) {
            in.skipValue();
            return null;
        }
        try {
            return new JSONArray(JsonParser.parseReader(in).toString());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void write(JsonWriter out, JSONArray value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.jsonValue(value.toString());
        }
    }
}
