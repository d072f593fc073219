// Stand-in for NeoForge's ItemStackHandler: a fixed number of item slots.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = stacks[slot];
        // Amount is bounded only by the count held, not capped at the item's max stack size as in
        // NeoForge.
        if (amount <= 0 || stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (simulate) {
            return stack.copy().split(amount);
        }
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) {
            stacks[slot] = ItemStack.EMPTY;
        }
        onContentsChanged(slot);
        return taken;
    }

    protected void onContentsChanged(int slot) {
    }

    /** Each filled slot as a compound: the item's id, the count and the components the stand-in's stacks carry. */
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // NeoForge saves whole stacks in an Items list with a Size; this stub keeps only the id,
        // count, custom data and model data.
        CompoundTag tag = new CompoundTag();
        for (int slot = 0; slot < stacks.length; slot++) {
            ItemStack stack = stacks[slot];
            if (!stack.isEmpty()) {
                CompoundTag item = new CompoundTag();
                item.putString("id", Registry.of(Registries.ITEM).getKey(stack.getItem()).toString());
                item.putString("count", String.valueOf(stack.getCount()));
                item.put("custom_data", stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag());
                CustomModelData model = stack.getOrDefault(DataComponents.CUSTOM_MODEL_DATA, null);
                if (model != null) {
                    item.putString("custom_model_data", String.valueOf(model.value()));
                }
                tag.put(String.valueOf(slot), item);
            }
        }
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Unlike NeoForge, this stub does not reset the slot count from the tag and does not call
        // onLoad.
        for (int slot = 0; slot < stacks.length; slot++) {
            CompoundTag item = tag.getCompound(String.valueOf(slot));
            ItemStack stack = item.isEmpty() ? ItemStack.EMPTY : new ItemStack(
                    Registry.of(Registries.ITEM).get(ResourceLocation.parse(item.getString("id"))),
                    Integer.parseInt(item.getString("count")));
            if (!item.getCompound("custom_data").isEmpty()) {
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(item.getCompound("custom_data")));
            }
            if (item.contains("custom_model_data")) {
                stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(Integer.parseInt(item.getString("custom_model_data"))));
            }
            stacks[slot] = stack;
        }
    }

    @Override
    public int getSlotLimit(int slot) {
        return 99;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
