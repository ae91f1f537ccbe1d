/*
 * Parses a JSON string into an instance of the given class with one shared Gson; callers cast the
 * Object result.
 */
package com.dradenix.mjweather.feed.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static Object jsonStr2Object(String jsonStr,Class<?> classOfT){
        return gson.fromJson(jsonStr, classOfT);
    }
}
