/*
 * Registers the memory disk item and a block item for the log reader block under echoarchive.
 * Neither exists until register is called with the mod event bus.
 */
package com.lorratro.echoarchive.registry;

import com.lorratro.echoarchive.item.MemoryDiskItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("echoarchive");

    /**
     * Each stack holds at most one disk.
     */
    public static final DeferredItem<Item> MEMORY_DISK = ITEMS.registerItem(
            "memory_disk",
            MemoryDiskItem::new,
            new Item.Properties().stacksTo(1)
    );

    /**
     * The block item takes the id log_reader and is built from the ModBlocks.LOG_READER holder.
     */
    public static final DeferredItem<BlockItem> LOG_READER = ITEMS.registerSimpleBlockItem("log_reader", ModBlocks.LOG_READER);

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
