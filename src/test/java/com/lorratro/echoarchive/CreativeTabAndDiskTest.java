/*
 * Checks that the creative tab lists the mod's two items followed by one named disk per loaded
 * log. It also checks that a disk takes its name from its bound log, while its tooltip line keeps
 * the log id even after that log is unloaded.
 */
package com.lorratro.echoarchive;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorratro.echoarchive.registry.ModItems;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CreativeTabAndDiskTest {

    @Test
    void creativeTabHoldsTheItemsAndOneDiskPerLoadedLog() {
        Main game = TestGame.start(4);
        String tab = game.run("creative");
        // The fixed items come first, in this order, ahead of the per-log disks.
        assertTrue(tab.startsWith("Creative tab Echo Archive (icon: Memory Disk):\n  Memory Disk\n  Log Reader\n"));
        assertTrue(tab.contains("  Relay Station\n") && tab.contains("  Vault\n") && tab.contains("  Silent\n"));

        game.reload(Path.of("no-such-pack"));
        assertFalse(game.run("creative").contains("Relay Station"));
    }

    @Test
    void diskIsNamedByItsLogAndItsTooltipShowsTheId() {
        Main game = TestGame.start(4);
        game.run("/echoarchive give Dev echoarchive:relay");
        game.player().getInventory().setItem(1, new ItemStack(ModItems.MEMORY_DISK.get()));
        // Slot 1 holds a disk with no log, so it shows the plain item name and no id line.
        assertTrue(game.run("inventory").equals("0: Relay Station\n    echoarchive:relay\n1: Memory Disk\n"));

        game.reload(Path.of("no-such-pack"));
        // Once the log is unloaded, the disk falls back to the plain item name but still carries
        // its id.
        assertTrue(game.run("inventory").startsWith("0: Memory Disk\n    echoarchive:relay\n"));
    }
}
