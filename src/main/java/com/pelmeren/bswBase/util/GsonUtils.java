/*
 * Keeps one shared Gson instance for turning objects into JSON text and turning JSON text back
 * into an object of a given class.
 */
package com.pelmeren.bswBase.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson != null ? gson.toJson(object) : null;
    }


    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson != null ? gson.fromJson(json, classOfT)  : null;
    }
}
