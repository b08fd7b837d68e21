/*
 * Reads one top-level value from a JSON object text as a string. It returns "" whenever the text
 * does not parse, is not an object, or lacks the key.
 */
package com.ralvinex.net;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtils {

    public static String getJsonValue(String json, String key) {
        JSONObject jsonObject = parseJson(json);
        String value = "";
        if (jsonObject != null) {
            try {
                // A key holding JSON null gives the string "null", not "".
                value = jsonObject.get(key).toString();
            } catch (Throwable ignored) {
            }
        }
        return value;
    }

    private static JSONObject parseJson(String json) {
        try {
            JSONTokener tokener = new JSONTokener(json.toString());
            // A JSON array or scalar fails this cast, and the catch turns that into null.
            return (JSONObject) tokener.nextValue();
        } catch (Throwable ignored) {
        }
        return null;
    }
}
