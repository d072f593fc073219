// Stand-in for Minecraft's GsonHelper: typed reads of JSON members with fallbacks.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.function.Function;
import java.util.function.Predicate;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static String getAsString(JsonObject json, String member, String fallback) {
        return get(json, member, fallback, e -> e.isJsonPrimitive(), JsonElement::getAsString, "a string");
    }

    public static boolean getAsBoolean(JsonObject json, String member, boolean fallback) {
        // Only JSON true or false is accepted here; Minecraft's GsonHelper accepts any JSON
        // primitive and reads it with getAsBoolean, so a string such as "true" passes there.
        return get(json, member, fallback, e -> e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean(), JsonElement::getAsBoolean, "a Boolean");
    }

    public static int getAsInt(JsonObject json, String member, int fallback) {
        return get(json, member, fallback, e -> e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber(), JsonElement::getAsInt, "an Int");
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member, JsonArray fallback) {
        return get(json, member, fallback, JsonElement::isJsonArray, JsonElement::getAsJsonArray, "a JsonArray");
    }

    public static JsonObject convertToJsonObject(JsonElement json, String member) {
        return convert(json, member, JsonElement::isJsonObject, JsonElement::getAsJsonObject, "a JsonObject");
    }

    private static <T> T get(JsonObject json, String member, T fallback, Predicate<JsonElement> isType,
                             Function<JsonElement, T> read, String typeName) {
        return json.has(member) ? convert(json.get(member), member, isType, read, typeName) : fallback;
    }

    private static <T> T convert(JsonElement json, String member, Predicate<JsonElement> isType,
                                 Function<JsonElement, T> read, String typeName) {
        if (!isType.test(json)) {
            // The message shows the element's JSON text; Minecraft's version names the element's
            // type instead.
            throw new JsonSyntaxException("Expected " + member + " to be " + typeName + ", was " + json);
        }
        return read.apply(json);
    }
}
