// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, slot clicks and shift-moves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    // Nothing to send: the server code and the screen share this one menu.
    public void broadcastChanges() {
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> {
            BlockState state = level.getBlockState(pos);
            return state != null && state.is(block);
        }, true);
    }

    /**
     * The button is ignored, and every type except QUICK_MOVE acts as a plain pickup or place;
     * Minecraft also handles right-click halving, throw, swap, clone and clicks outside the menu
     * at slot -999.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) {
                // This calls quickMoveStack once; Minecraft repeats it while it returns a stack of
                // the item still in the slot.
                quickMoveStack(player, slotId);
            }
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                carried = inSlot;
                slot.setByPlayer(ItemStack.EMPTY);
            }
        } else if (inSlot.isEmpty()) {
            if (slot.mayPlace(carried)) {
                slot.setByPlayer(carried.split(slot.getMaxStackSize(carried)));
            }
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int moved = Math.min(carried.getCount(), slot.getMaxStackSize(carried) - inSlot.getCount());
            inSlot.grow(moved);
            carried.shrink(moved);
            slot.setChanged();
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            slot.setByPlayer(carried);
            carried = inSlot;
        }
    }

    /** Merges the stack into slots start..end-1 holding the same item, then into empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverseDirection ? end - 1 - i : start + i);
                ItemStack target = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)
                        && target.getCount() < limit) {
                    int count = Math.min(stack.getCount(), limit - target.getCount());
                    target.grow(count);
                    stack.shrink(count);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && target.isEmpty() && slot.mayPlace(stack)) {
                    // This goes on filling further empty slots; Minecraft's version fills the
                    // first empty slot it may place into and then stops.
                    slot.setByPlayer(stack.split(limit));
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) {
            player.drop(carried, false);
        }
        carried = ItemStack.EMPTY;
    }
}
