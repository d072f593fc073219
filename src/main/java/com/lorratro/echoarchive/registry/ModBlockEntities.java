/*
 * Registers one block entity type for the log reader under the echoarchive namespace through a
 * deferred register. Nothing exists until register attaches that register to the mod event bus.
 */
package com.lorratro.echoarchive.registry;

import com.lorratro.echoarchive.block.entity.LogReaderBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "echoarchive");

    /**
     * The supplier runs during registration and calls ModBlocks.LOG_READER.get(), so that block
     * must already be registered. This binds LogReaderBlockEntity to that single block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LogReaderBlockEntity>> LOG_READER =
            BLOCK_ENTITIES.register(
                    "log_reader",
                    () -> BlockEntityType.Builder.of(LogReaderBlockEntity::new, ModBlocks.LOG_READER.get()).build(null)
            );

    private ModBlockEntities() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
