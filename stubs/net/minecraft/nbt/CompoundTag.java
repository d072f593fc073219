// Stand-in for Minecraft's CompoundTag: a map of named string and compound tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public Tag put(String key, Tag value) {
        return tags.put(key, value) instanceof Tag old ? old : null;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /**
     * Copies only the map, so nested compounds stay shared; the game's copy copies each nested tag
     * too.
     */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.tags.putAll(tags);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
