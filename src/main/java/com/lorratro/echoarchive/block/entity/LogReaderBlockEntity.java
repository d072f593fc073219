/*
 * Gives a Log Reader block a one-slot item handler and stores it in the block's saved tag under
 * the "inventory" key. The same key is read back on load. The block entity is also the menu
 * provider, building a LogReaderMenu around itself whenever a player opens the block. Any change
 * to the slot marks the entity as changed, so the level saves the new contents.
 */
package com.lorratro.echoarchive.block.entity;

import com.lorratro.echoarchive.menu.LogReaderMenu;
import com.lorratro.echoarchive.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds the Memory Disk inserted into a Log Reader.
 */
public class LogReaderBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Slot 0 is the only slot; LogReaderBlock drops from it when the block is replaced.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // Without setChanged, a disk moved in or out through the menu might not be written on
            // the next save of the chunk.
            setChanged();
        }
    };

    public LogReaderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOG_READER.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The key must match the one loadAdditional reads.
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // If the key is missing, getCompound yields an empty compound. ItemStackHandler then keeps
        // its current size and leaves the slot empty.
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.echoarchive.log_reader");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu is built on this block entity, so it reaches the same inventory that is saved
        // and dropped.
        return new LogReaderMenu(containerId, playerInventory, this);
    }
}
