/*
 * Registers the menu type for the log reader. IMenuTypeExtension.create builds a type whose
 * factory also receives a network buffer, so LogReaderMenu::new must accept one.
 */
package com.lorratro.echoarchive.registry;

import com.lorratro.echoarchive.menu.LogReaderMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "echoarchive");

    /**
     * Registered under log_reader, the same path used by the block entity and item registers.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LogReaderMenu>> LOG_READER =
            MENU_TYPES.register("log_reader", () -> IMenuTypeExtension.create(LogReaderMenu::new));

    private ModMenuTypes() {
    }

    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
