/*
 * Checks what a data-pack reload puts into MemoryLogManager: exactly three logs, with their names,
 * sounds, model numbers, encryption flag and transcripts. It includes the defaults a sparse entry
 * receives.
 */
package com.lorratro.echoarchive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorratro.echoarchive.world.memory.MemoryLog;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class MemoryLogLoadingTest {

    /**
     * Looks a log up by its id string and fails the test if that log is not loaded.
     */
    private static MemoryLog log(String id) {
        return MemoryLogManager.get(ResourceLocation.parse(id)).orElseThrow();
    }

    @Test
    void reloadLoadsSingleAndBatchFilesFromTheDataPack() {
        // Booting the game runs the reload that fills MemoryLogManager.
        TestGame.start(4);

        assertEquals(3, MemoryLogManager.all().size(), "batch entries without an id or with a bad one are skipped");

        MemoryLog relay = log("echoarchive:relay");
        assertEquals("Relay Station", relay.displayName());
        assertEquals(ResourceLocation.parse("echoarchive:logs/relay"), relay.sound());
        assertEquals(1003, relay.customModelData(), "disk_texture \"Green\" maps to its model");
        // Only the first two transcript lines are compared, so later lines may change freely.
        assertEquals(List.of("Signal acquired at the northern relay station.", "Line two."), relay.transcript().subList(0, 2));

        MemoryLog vault = log("echoarchive:vault");
        assertTrue(vault.encrypted());
        assertEquals(7, vault.customModelData(), "custom_model_data is used without a known disk_texture");

        MemoryLog silent = log("other:silent");
        // A log without a transcript gets the fallback transcript, and a log without a sound uses
        // its own id as the sound id.
        assertEquals(MemoryLog.fallback().transcript(), silent.transcript());
        assertEquals(ResourceLocation.parse("other:silent"), silent.sound());
    }
}
