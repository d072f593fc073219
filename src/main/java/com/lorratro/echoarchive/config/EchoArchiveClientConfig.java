/*
 * Builds the client config spec once in a static initializer and exposes the transcript reveal
 * speed, read from the spec on each call.
 */
package com.lorratro.echoarchive.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class EchoArchiveClientConfig {

    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.DoubleValue TRANSCRIPT_CHARACTERS_PER_TICK;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Default 1.0 character per tick, clamped to 0.05–10.0; at 20 client ticks per second the
        // default reveals 20 characters per second.
        TRANSCRIPT_CHARACTERS_PER_TICK = builder.comment(
                        "How many transcript characters are revealed each client tick while a memory disk is playing.")
                .defineInRange("transcriptCharactersPerTick", 1.0D, 0.05D, 10.0D);
        SPEC = builder.build();
    }

    private EchoArchiveClientConfig() {
    }

    public static double transcriptCharactersPerTick() {
        return TRANSCRIPT_CHARACTERS_PER_TICK.get();
    }
}
