// Stand-in for Minecraft's Player: one player in the one level, with an inventory and the menu it has open.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    public AbstractContainerMenu containerMenu;
    private final Level level;
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Vec3 position = new Vec3(0.5D, 64.0D, 0.5D);
    private int containerCounter;

    protected Player(Level level, GameProfile gameProfile) {
        this.level = level;
        this.gameProfile = gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Level level() {
        return level;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Vec3 position() {
        return position;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        System.out.println(gameProfile.getName() + " dropped " + stack.getItem().getName(stack).getString());
        return new ItemEntity(level, position.x(), position.y(), position.z(), stack);
    }

    /**
     * Opens a menu as NeoForge does: the server side creates it, and the client's copy is built from the opening
     * data (the block position). One process keeps just that one copy, which the server code and the screen share.
     */
    public OptionalInt openMenu(MenuProvider menu, BlockPos pos) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu serverMenu = menu.createMenu(containerCounter, inventory, this);
        if (serverMenu == null) {
            return OptionalInt.empty();
        }
        containerMenu = serverMenu.getType().create(containerCounter, inventory, new RegistryFriendlyByteBuf().writeBlockPos(pos));
        MenuScreens.open(containerMenu, Minecraft.getInstance(), inventory, menu.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    public void sendSystemMessage(Component message) {
        System.out.println(message.getString().replaceAll("§.", ""));
    }
}
