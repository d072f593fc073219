/*
 * Declares one creative-mode tab whose icon and contents are the deferred items from ModItems. It
 * is only added once register attaches the deferred register to the mod event bus.
 */
package com.lorratro.echoarchive.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "echoarchive");

    /**
     * The builder runs when the registry resolves this entry. The icon and display lambdas call
     * get() later still, so the items are looked up lazily and not when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ECHO_ARCHIVE_TAB =
            CREATIVE_TABS.register(
                    "echo_archive",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.echoarchive"))
                            .icon(() -> ModItems.MEMORY_DISK.get().getDefaultInstance())
                            .displayItems((parameters, output) -> {
                                // Items show in the tab in the order they are accepted: the disk
                                // first, then the reader.
                                output.accept(ModItems.MEMORY_DISK.get());
                                output.accept(ModItems.LOG_READER.get());
                            })
                            .build()
            );

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
