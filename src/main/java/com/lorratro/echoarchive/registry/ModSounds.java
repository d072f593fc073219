/*
 * Declares the mod's sound events in a deferred register under the echoarchive namespace; register
 * hooks it to the mod event bus, after which NeoForge builds each entry from its supplier.
 */
package com.lorratro.echoarchive.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            Registries.SOUND_EVENT,
            "echoarchive"
    );

    /**
     * The event's id repeats the entry name, so the sound id and the registry key agree; variable
     * range means hearing distance grows with volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MEMORY_DISK = SOUND_EVENTS.register(
            "memory_disk",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("echoarchive", "memory_disk")
            )
    );

    private ModSounds() {
    }

    public static void register(IEventBus modEventBus) {
        // Without this call, MEMORY_DISK is never bound to a registered event.
        SOUND_EVENTS.register(modEventBus);
    }
}
