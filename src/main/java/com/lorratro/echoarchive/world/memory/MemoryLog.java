/*
 * An immutable record of one loaded memory log: its id, display name, sound id, transcript lines,
 * disk model number and encrypted flag.
 */
package com.lorratro.echoarchive.world.memory;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record MemoryLog(
        ResourceLocation id,
        String displayName,
        ResourceLocation sound,
        List<String> transcript,
        int customModelData,
        boolean encrypted
) {
    /**
     * Builds the placeholder used when a disk has no matching log. Its zero model data means
     * applyLog leaves the disk's model alone.
     */
    public static MemoryLog fallback() {
        return new MemoryLog(
                ResourceLocation.fromNamespaceAndPath("echoarchive", "missing"),
                "Unknown Memory Log",
                ResourceLocation.fromNamespaceAndPath("echoarchive", "missing"),
                List.of("No memory log data is loaded for this disk."),
                0,
                false
        );
    }
}
