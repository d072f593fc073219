/*
 * Holds the mod's deferred block register for the echoarchive namespace with one entry, a log
 * reader with default properties; register attaches it to the mod event bus, and LOG_READER
 * resolves only after registration runs.
 */
package com.lorratro.echoarchive.registry;

import com.lorratro.echoarchive.block.LogReaderBlock;

import net.minecraft.world.level.block.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("echoarchive");

    public static final DeferredBlock<LogReaderBlock> LOG_READER =
            BLOCKS.register("log_reader", () -> new LogReaderBlock(BlockBehaviour.Properties.of()));

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
