/*
 * Walks a Log Reader through placing, opening, staging, inserting, playback, paging, eject, save
 * and load, breaking and closing. Each test sends text commands to the test launcher and reads
 * back the screen and sound lines it prints. Clicks use fixed GUI coordinates, so moving a widget
 * in the screen layout breaks these tests. A disk first sits in a staging slot and only moves into
 * the reader's own slot when the insert button is pressed. The menu and the block entity are then
 * checked directly.
 */
package com.lorratro.echoarchive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorratro.echoarchive.block.entity.LogReaderBlockEntity;
import com.lorratro.echoarchive.config.EchoArchiveClientConfig;
import com.lorratro.echoarchive.menu.LogReaderMenu;
import com.lorratro.echoarchive.registry.ModBlocks;
import com.lorratro.echoarchive.registry.ModItems;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Log Reader's round at the launcher; GUI points follow the README's layout. */
class LogReaderTest {
    /**
     * Hotbar slot 0, where /echoarchive give puts the disk in the emptied inventory.
     */
    private static final String HOTBAR_0 = "click 85 212";
    /**
     * The staging slot: dropping a disk here from the cursor stages it, and the screen shows
     * READY.
     */
    private static final String STAGING = "click 64 70";
    /**
     * The insert button. It moves a staged disk into the reader, and the new status appears on the
     * following tick.
     */
    private static final String INSERT = "click 230 115";
    /**
     * Play, stop and eject share one row of buttons. Eject is refused while playback holds the
     * disk.
     */
    private static final String PLAY = "click 80 215";
    private static final String STOP = "click 160 215";
    private static final String EJECT = "click 240 215";

    /**
     * Under JUnit's default per-method lifecycle, each test gets a freshly booted game at
     * permission 4 with an empty inventory.
     */
    private final Main game = TestGame.start(4);
    private final Inventory inventory = game.player().getInventory();

    /**
     * Places a reader at (x, 64, 9) and opens its menu by using it, then ticks once.
     */
    private void open(int x) {
        game.run("place echoarchive:log_reader " + x + " 64 9");
        game.run("use " + x + " 64 9");
        game.run("tick 1");
    }

    /**
     * Gives the disk, picks it up from hotbar slot 0, drops it on the staging slot and presses
     * insert, ticking once after staging and once after inserting. Returns the screen printed by
     * the last tick, so callers can check the status line.
     */
    private String insert(String logId, int x) {
        game.run("/echoarchive give Dev " + logId);
        open(x);
        game.run(HOTBAR_0);
        game.run(STAGING);
        game.run("tick 1");
        game.run(INSERT);
        return game.run("tick 1");
    }

    /**
     * Works only while a Log Reader screen is open; with no screen, getMenu is called on null, and
     * any other menu fails the cast.
     */
    private LogReaderMenu menu() {
        return (LogReaderMenu) game.screen().getMenu();
    }

    /**
     * Returns the log id bound to the item in a player slot, or "none" when getLogId finds no id.
     */
    private String heldLog(int slot) {
        return MemoryLogManager.getLogId(inventory.getItem(slot)).map(ResourceLocation::toString).orElse("none");
    }

    @Test
    void stagingAndInsertingMovesTheDiskIntoTheMachine() {
        game.run("/echoarchive give Dev echoarchive:relay");
        open(1);
        assertTrue(game.run(HOTBAR_0).contains("[cursor] Relay Station"));
        assertTrue(game.run(STAGING).contains("READY"));
        assertTrue(menu().hasStagedDisk());

        game.run("tick 1");
        // The status after insert is read from the screen of the tick that follows.
        String screen = game.run(INSERT) + game.run("tick 1");
        assertTrue(screen.contains("■ READY | Relay Station"));
        LogReaderBlockEntity reader = (LogReaderBlockEntity) game.player().level().getBlockEntity(new BlockPos(1, 64, 9));
        // The disk has left the player's slot 0 and now sits in slot 0 of the block entity at (1,
        // 64, 9).
        assertEquals("echoarchive:relay",
                MemoryLogManager.getLogId(reader.getInventory().getStackInSlot(0)).orElseThrow().toString());
        assertTrue(inventory.getItem(0).isEmpty());
    }

    @Test
    void playTypesTheTranscriptAtTheConfiguredRate() {
        insert("echoarchive:relay", 2);
        assertTrue(game.run(PLAY).contains("[sound] playing echoarchive:logs/relay"));

        // 12 ticks times the configured characters per tick, rounded down. At 1.0 per tick, that
        // shows 12 characters, "Signal acqui". The result must stay at or below 31, the length of
        // the quoted text, or substring throws.
        int shown = (int) Math.floor(12 * EchoArchiveClientConfig.transcriptCharactersPerTick());
        String screen = game.run("tick 12");
        assertTrue(screen.contains("■ PLAYING"));
        // The full screen is passed as the failure message.
        assertTrue(screen.contains("] > " + "Signal acquired at the northern".substring(0, shown) + " |"), screen);
        game.run(STOP);
    }

    @Test
    void stopEndsPlaybackAndTheWheelPagesTheTranscript() {
        insert("echoarchive:relay", 3);
        game.run(PLAY);
        game.run("tick 5");
        String stopped = game.run(STOP);
        assertTrue(stopped.contains("[sound] stopped echoarchive:logs/relay"));
        assertTrue(stopped.contains("> Stopped"));
        // After stop, the next tick shows the transcript on page 1 of 4.
        assertTrue(game.run("tick 1").contains("| 1 / 4"));
        // One wheel step of -1 at (150, 140) turns the transcript to the next page.
        String scrolled = game.run("scroll 150 140 -1");
        assertTrue(scrolled.contains("| 2 / 4"));
        // Page 2 starts with the stop notice, then the wrapped end of the first line and the
        // second line, with " | " between rows.
        assertTrue(scrolled.contains("> Stopped |   relay station. | > Line two."), scrolled);
    }

    @Test
    void ejectGivesTheDiskBackToThePlayer() {
        // The vault log is encrypted, so the status shows [ENC] beside its name.
        assertTrue(insert("echoarchive:vault", 4).contains("[ENC] | Vault"));
        game.run(EJECT);
        assertTrue(game.run("tick 1").contains("NO DISK"));
        // The ejected disk goes back to the player's slot 0.
        assertEquals("echoarchive:vault", heldLog(0));
        assertFalse(menu().hasDisk());
    }

    @Test
    void theInsertedDiskIsSavedAndLoadedWithTheReader() {
        insert("echoarchive:relay", 10);
        BlockPos pos = new BlockPos(10, 64, 9);
        // The reader's saved tag is loaded into a new block entity at the same position, which
        // must then hold the same disk.
        CompoundTag saved = game.player().level().getBlockEntity(pos).saveWithoutMetadata(null);
        LogReaderBlockEntity loaded = new LogReaderBlockEntity(pos, ModBlocks.LOG_READER.get().defaultBlockState());
        loaded.loadWithComponents(saved, null);
        assertEquals("echoarchive:relay",
                MemoryLogManager.getLogId(loaded.getInventory().getStackInSlot(0)).orElseThrow().toString());
    }

    @Test
    void breakingTheReaderDropsItsDisk() {
        insert("echoarchive:relay", 11);
        // The drop line comes from the disk popped in LogReaderBlock.onRemove.
        assertTrue(game.run("break 11 64 9").contains("Dropped Relay Station at 11 64 9"));
    }

    @Test
    void closingGivesBackAStagedDiskAndKeepsAnInsertedOne() {
        game.run("/echoarchive give Dev echoarchive:relay");
        open(5);
        game.run(HOTBAR_0);
        game.run(STAGING);
        // Closing with a disk only staged returns it to the player. An inserted disk instead stays
        // in the reader across close and reopen.
        game.run("close");
        assertEquals("echoarchive:relay", heldLog(0));

        insert("echoarchive:vault", 5);
        game.run("close");
        assertTrue(game.run("use 5 64 9").contains("Opened Log Reader"));
        assertTrue(menu().hasDisk());
    }

    @Test
    void stagingSlotRefusesAnythingButAMemoryDisk() {
        // A Log Reader item is not a disk, so staging it leaves it on the cursor.
        inventory.add(new ItemStack(ModItems.LOG_READER.get()));
        open(6);
        game.run(HOTBAR_0);
        assertTrue(game.run(STAGING).contains("[cursor] Log Reader"));
        assertFalse(menu().hasStagedDisk());
    }

    @Test
    void ejectIsRefusedWhileTheDiskIsLocked() {
        insert("echoarchive:relay", 7);
        game.run(PLAY);
        game.run("tick 1");
        // The button returns false while playback locks the disk and true once playback is
        // stopped.
        assertFalse(menu().clickMenuButton(game.player(), LogReaderMenu.BUTTON_EJECT));
        assertTrue(menu().hasDisk());
        game.run(STOP);
        assertTrue(menu().clickMenuButton(game.player(), LogReaderMenu.BUTTON_EJECT));
    }

    @Test
    void shiftClickMovesBetweenInventoryAndHotbarAndDisksToTheStagingSlot() {
        inventory.setItem(9, new ItemStack(ModItems.LOG_READER.get()));
        game.run("/echoarchive give Dev echoarchive:relay");
        open(8);
        // (85, 154) is main-inventory slot 9. Hotbar slot 0 holds the given disk, so shift-click
        // moves the item to slot 1.
        game.run("click 85 154 shift");
        assertTrue(inventory.getItem(9).isEmpty());
        assertTrue(inventory.getItem(1).is(ModItems.LOG_READER.get()));

        // (103, 212) is hotbar slot 1. Shift-clicking it sends the item back to the first free
        // main-inventory slot, 9.
        game.run("click 103 212 shift");
        assertTrue(inventory.getItem(9).is(ModItems.LOG_READER.get()));

        // A disk in the hotbar goes to the staging slot instead of the main inventory.
        game.run("click 85 212 shift");
        assertTrue(menu().hasStagedDisk());
        assertTrue(inventory.getItem(0).isEmpty());
    }
}
