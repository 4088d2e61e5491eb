/*
 * Wraps one shared Gson that writes HTML characters such as < and & unescaped, turning beans into
 * JSON and JSON objects or arrays back into beans.
 */
package com.drariro.aizzppt.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to bean and back with one shared Gson.
 */
public class GsonUtils {

    private static final Gson gson = buildGson();

    public static Gson buildGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }

    public static String beanToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Each array element is converted with cls, since the element type of List<T> is unknown at
     * runtime; null or "" gives an empty list, and text that is not a JSON array throws.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (StringUtil.isEmpty(json)) {
            return list;
        }
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
