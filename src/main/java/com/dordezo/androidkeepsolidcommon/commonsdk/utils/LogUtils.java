/*
 * Adds logging helpers on top of Log: a debug call with a fixed tag, and two formatters that
 * reshape text for reading.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's log calls (Log's, all silent) plus a tagless debug call and helpers that lay out a
 * JSON text or a map's toString one entry per line for the log.
 */
public class LogUtils extends Log {

    private static final String DEFAULT_TAG = "KSSDK";

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    /** The JSON text indented; text that is not JSON comes back unchanged. */
    public static String prepareJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            String trimmed = json.trim();
            // A leading "[" is parsed as an array, anything else as an object; toString(2) indents
            // by two spaces.
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
            return new JSONObject(trimmed).toString(2);
        } catch (Exception e) {
            // On failure the original text comes back, untrimmed.
            return json;
        }
    }

    /** A map's toString ("{a=1, b=2}") with one entry per line. */
    public static String prepareMap(String map) {
        if (map == null) {
            return null;
        }
        // Splits on every ", ", so "{a=1, b=2}" becomes "{a=1," and "b=2}" on two lines; a value
        // that contains ", " is split as well.
        return map.replace(", ", ",\n");
    }
}
