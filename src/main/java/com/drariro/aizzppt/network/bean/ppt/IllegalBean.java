/*
 * Holds the refused words, together with a Gson deserializer that builds the bean by hand, so a
 * reply whose data is not an object still parses.
 */
package com.drariro.aizzppt.network.bean.ppt;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The sensitive words a text was refused for: {"illegalTexts":["..."]}.
 */
public class IllegalBean {
    private List<String> illegalTexts;

    public List<String> getIllegalTexts() {
        return illegalTexts;
    }

    /**
     * Reads a reply's "data" as an IllegalBean when it is an object, and as null when it is any
     * other value (a list, a flag, a text), so such replies still parse.
     */
    public static class Lenient implements JsonDeserializer<IllegalBean> {
        @Override
        public IllegalBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A null or non-object value, such as data:true or data:[], gives null instead of a
            // parse error.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            IllegalBean bean = new IllegalBean();
            JsonElement texts = object.get("illegalTexts");
            // A missing or non-array illegalTexts leaves the list null; an empty array gives an
            // empty list.
            if (texts != null && texts.isJsonArray()) {
                bean.illegalTexts = new ArrayList<>();
                for (JsonElement text : texts.getAsJsonArray()) {
                    // JSON null elements stay null in the list. getAsString turns numbers and
                    // booleans into their text, so 12 gives "12".
                    bean.illegalTexts.add(text.isJsonNull() ? null : text.getAsString());
                }
            }
            return bean;
        }
    }
}
