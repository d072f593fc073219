package com.lorratro.echoarchive;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** The launcher booted on the test data pack, with no screen open and an empty inventory. */
final class TestGame {
    static final Path PACK = Path.of("src/test/resources/datapack");

    private TestGame() {
    }

    static Main start(int permissionLevel) {
        Main game = Main.start(PACK, "Dev", permissionLevel);
        // Every test starts with no open screen and an empty inventory, so /echoarchive give lands
        // in slot 0.
        if (game.screen() != null) {
            game.run("close");
        }
        Inventory inventory = game.player().getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            inventory.setItem(slot, ItemStack.EMPTY);
        }
        return game;
    }
}
