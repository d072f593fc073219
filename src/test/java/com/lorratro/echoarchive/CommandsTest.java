/*
 * Drives the /echoarchive command through the test launcher and checks the text it prints for
 * help, list, give, tab completion of log ids and validate. Each test boots a fresh game with
 * TestGame.start, whose argument is the permission level: at 4 every subcommand works, and at 0
 * give is rejected as an unknown command. The expected logs come from the test data pack, which
 * loads three: echoarchive:relay, echoarchive:vault and other:silent.
 */
package com.lorratro.echoarchive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorratro.echoarchive.registry.ModItems;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

import org.junit.jupiter.api.Test;

class CommandsTest {

    @Test
    void helpListsTheSubcommands() {
        String out = TestGame.start(4).run("/echoarchive");
        assertTrue(out.contains("Echo Archive commands:"));
        assertTrue(out.contains("/echoarchive list — list all loaded memory logs"));
        assertTrue(out.contains("/echoarchive give <player> <disk_id> — give a memory disk"));
        assertTrue(out.contains("/echoarchive validate — check all loaded logs for issues"));
    }

    @Test
    void listShowsEachLoadedLogOrSaysNoneAreLoaded() {
        Main game = TestGame.start(4);
        String out = game.run("/echoarchive list");
        assertTrue(out.contains("Loaded memory logs (3):"));
        assertTrue(out.contains("echoarchive:relay — Relay Station"));
        assertTrue(out.contains("other:silent — Silent"));

        // A reload from a path that does not exist leaves no logs loaded. Both the empty-list and
        // the empty-validate messages below depend on that.
        game.reload(Path.of("no-such-pack"));
        assertEquals("No memory logs are currently loaded.\n", game.run("/echoarchive list"));
        assertEquals("No memory logs loaded — nothing to validate.\n", game.run("/echoarchive validate"));
    }

    @Test
    void giveHandsTheNamedPlayerADiskBoundToTheLog() {
        Main game = TestGame.start(4);
        // TestGame.start boots the game with the player named Dev, so give targets that name.
        assertEquals("Gave Relay Station to Dev\n", game.run("/echoarchive give Dev echoarchive:relay"));

        // The inventory was emptied at start, so the given disk lands in slot 0.
        ItemStack disk = game.player().getInventory().getItem(0);
        assertTrue(disk.is(ModItems.MEMORY_DISK.get()));
        assertEquals(ResourceLocation.parse("echoarchive:relay"), MemoryLogManager.getLogId(disk).orElseThrow());
        // 1003 is the model number the relay log gets from its disk_texture, as
        // MemoryLogLoadingTest checks.
        assertEquals(new CustomModelData(1003), disk.getOrDefault(DataComponents.CUSTOM_MODEL_DATA, null));
    }

    @Test
    void giveFailsForAnUnknownLogOrPlayerAndIsHiddenWithoutPermission() {
        Main game = TestGame.start(4);
        assertEquals("Unknown memory log: echoarchive:nope\n", game.run("/echoarchive give Dev echoarchive:nope"));
        // Only Dev is online, so naming Alex fails with the vanilla player-not-found message while
        // the log id is valid.
        assertEquals("No player was found\n", game.run("/echoarchive give Alex echoarchive:relay"));

        game = TestGame.start(0);
        // At permission 0 the give node is not offered, so parsing fails and slot 0 stays empty.
        assertTrue(game.run("/echoarchive give Dev echoarchive:relay").startsWith("Unknown or incomplete command"));
        assertTrue(game.player().getInventory().getItem(0).isEmpty());
    }

    @Test
    void tabOnDiskIdOffersTheLoadedIds() {
        Main game = TestGame.start(4);
        // With an empty prefix, all three loaded ids are offered in this order; the prefix
        // "echoarchive:v" narrows them to vault alone.
        assertEquals("echoarchive:relay\nechoarchive:vault\nother:silent\n", game.run("suggest /echoarchive give Dev "));
        assertEquals("echoarchive:vault\n", game.run("suggest /echoarchive give Dev echoarchive:v"));
    }

    @Test
    void validateReportsEachIssue() {
        String out = TestGame.start(4).run("/echoarchive validate");
        // Only other:silent has problems, an empty transcript and an unknown disk_texture, which
        // gives 2 issues across 3 logs.
        assertTrue(out.startsWith("Found 2 issue(s) across 3 log(s):"));
        assertTrue(out.contains("✗ other:silent: transcript is empty"));
        assertTrue(out.contains("✗ other:silent: unknown disk_texture (disk will use default model)"));
    }
}
