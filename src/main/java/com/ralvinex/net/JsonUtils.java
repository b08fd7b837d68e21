package com.ralvinex.net;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtils {

    /**
     * Returns "" when the input is not a JSON object or lacks the key. A JSON null comes back as
     * the text "null".
     */
    public static String getJsonValue(String paramString1, String paramString2) {
        JSONObject localJSONObject = parseJson(paramString1);
        String str = "";
        if (localJSONObject != null) {
            try {
                str = localJSONObject.get(paramString2).toString();
            } catch (Throwable localThrowable) {
            }
        }
        return str;
    }

    private static JSONObject parseJson(String paramString) {
        try {
            JSONTokener localJSONTokener = new JSONTokener(paramString.toString());
            // A non-object top-level value, such as an array, fails this cast and yields null.
            JSONObject localJSONObject = (JSONObject) localJSONTokener.nextValue();
            return localJSONObject;
        } catch (Throwable localThrowable) {
        }
        return null;
    }
}
