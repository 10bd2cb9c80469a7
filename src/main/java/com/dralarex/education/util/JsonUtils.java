/*
 * jsonToBean returns Object and lets Gson's parse errors escape, while fromJson is typed and turns
 * malformed text into null.
 */
package com.dralarex.education.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON text to and from objects, through one shared Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static Object jsonToBean(String json, Class<?> cls) {
        return GSON.fromJson(json, cls);
    }

    public static Object jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** null when the text is not JSON of that class. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Gson also returns null for null or empty text, so a null result does not tell empty
            // input from malformed input.
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
