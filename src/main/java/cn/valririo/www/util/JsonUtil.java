package cn.valririo.www.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** JSON through one shared Gson. The parse helpers read one member ("data") of a server answer. */
public class JsonUtil {

    private static final Gson GSON = new Gson();
    private static final JsonParser PARSER = new JsonParser();

    public static Gson getGson() { return GSON; }
    public static Gson gson() { return GSON; }
    public static JsonParser getParser() { return PARSER; }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T parse(String json, Class<T> clazz) { return fromJson(json, clazz); }

    /** The member key of the JSON object, or null when the text is no object or lacks it. */
    private static JsonElement member(String json, String key) {
        if (json == null) return null;
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) return null;
        JsonElement e = ((JsonObject) root).get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The member key as an object of clazz, or null. */
    public static <T> T parseObject(String json, String key, Class<T> clazz) {
        JsonElement e = member(json, key);
        return e == null ? null : GSON.fromJson(e, clazz);
    }

    public static <T> T parse(String json, String key, Class<T> clazz) { return parseObject(json, key, clazz); }

    public static <T> T getObject(String json, String key, Class<T> clazz) { return parseObject(json, key, clazz); }

    /** The member key as a list of clazz, empty when absent. */
    public static <T> List<T> parseList(String json, String key, Class<T> clazz) {
        JsonElement e = member(json, key);
        if (e == null) return new ArrayList<>();
        return GSON.fromJson(e, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    public static <T> List<T> getList(String json, String key, Class<T> clazz) { return parseList(json, key, clazz); }

    /** The member key as text ("" when absent). */
    public static String getString(String json, String key) {
        JsonElement e = member(json, key);
        if (e == null) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
