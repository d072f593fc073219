/*
 * Mod entry point: the constructor registers the mod's blocks, block entities, items, menu types,
 * creative tab and sounds on the mod event bus, registers the client config spec, and hooks
 * listeners for setup, creative-tab filling, commands and memory-log reloading. Creative-tab
 * contents are built from whatever MemoryLogManager holds when the tab is built, so the tab lists
 * one disk per loaded log at that moment.
 */
package com.lorratro.echoarchive;

import com.lorratro.echoarchive.command.EchoArchiveCommands;
import com.lorratro.echoarchive.config.EchoArchiveClientConfig;
import com.lorratro.echoarchive.registry.ModBlockEntities;
import com.lorratro.echoarchive.registry.ModBlocks;
import com.lorratro.echoarchive.registry.ModCreativeTabs;
import com.lorratro.echoarchive.registry.ModItems;
import com.lorratro.echoarchive.registry.ModMenuTypes;
import com.lorratro.echoarchive.registry.ModSounds;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.slf4j.Logger;

@Mod(EchoArchive.MOD_ID)
public class EchoArchive {

    public static final String MOD_ID = "echoarchive";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EchoArchive(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModSounds.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.CLIENT, EchoArchiveClientConfig.SPEC);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::populateCreativeTab);
        // Command registration and the reload listener go on the game event bus rather than the
        // mod bus, since those events are fired there.
        NeoForge.EVENT_BUS.addListener(EchoArchiveCommands::register);
        NeoForge.EVENT_BUS.addListener(MemoryLogManager::registerReloadListener);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Echo Archive initialized");
    }

    /**
     * Adds one memory disk per currently loaded memory log to the mod's
     * creative tab.
     */
    private void populateCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per creative tab; every tab other than this mod's own is left
        // untouched.
        if (!event.getTabKey().equals(ModCreativeTabs.ECHO_ARCHIVE_TAB.getKey())) return;
        for (var log : MemoryLogManager.all()) {
            // A fresh stack per log, bound through applyLog; with no logs loaded, this adds no
            // disks.
            ItemStack disk = new ItemStack(ModItems.MEMORY_DISK.get());
            MemoryLogManager.applyLog(disk, log);
            event.accept(disk);
        }
    }
}
