/*
 * Container menu for the Log Reader block, shared by server and client: the block entity's
 * one-slot inventory sits in a hidden, inactive slot, and a menu-local one-item staging slot takes
 * a Memory Disk from the player. Button clicks arrive in clickMenuButton: insert moves the staged
 * disk into the machine, eject returns the machine's disk to the player. While the machine holds a
 * disk, the staging and player slots report inactive, and diskLocked blocks both ejecting and
 * picking up that disk. The staging inventory lives only in the menu, so removed hands any staged
 * disk back on close.
 */
package com.lorratro.echoarchive.menu;

import com.lorratro.echoarchive.block.entity.LogReaderBlockEntity;
import com.lorratro.echoarchive.registry.ModBlocks;
import com.lorratro.echoarchive.registry.ModItems;
import com.lorratro.echoarchive.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Server/shared menu for the Log Reader.
 *
 * Slots:
 *  0: hidden machine disk slot backed by the block entity's inventory
 *  1: staging slot shown in the UI for inserting one Memory Disk
 * 2..28: player main inventory
 * 29..37: player hotbar
 */
public class LogReaderMenu extends AbstractContainerMenu {

    /**
     * Button ids passed to clickMenuButton to choose the insert or eject branch.
     */
    public static final int BUTTON_INSERT = 0;
    public static final int BUTTON_EJECT = 1;

    private static final int SLOT_MACHINE = 0;
    private static final int SLOT_STAGING = 1;

    /**
     * End bounds are exclusive, as moveItemStackTo expects: 2..28 is 27 main slots and 29..37 is 9
     * hotbar slots.
     */
    private static final int PLAYER_INV_START = 2;
    private static final int PLAYER_INV_END = 29;
    private static final int HOTBAR_START = 29;
    private static final int HOTBAR_END = 38;

    /**
     * Slot positions in GUI pixels; each inventory cell is 18 pixels from the next.
     */
    public static final int STAGING_X = 24;
    public static final int STAGING_Y = 54;
    public static final int PLAYER_INV_X = 47;
    public static final int PLAYER_INV_Y = 138;
    public static final int HOTBAR_Y = 196;

    /**
     * Far off-screen position for the machine slot, which is also never active.
     */
    private static final int HIDDEN_X = -2000;
    private static final int HIDDEN_Y = -2000;

    private final ContainerLevelAccess access;
    private final ItemStackHandler machineInventory;
    /**
     * Staging accepts only Memory Disks, one at a time.
     */
    private final ItemStackHandler stagingInventory = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.is(ModItems.MEMORY_DISK.get());
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }
    };

    /**
     * A plain field with no data slot, so the menu itself does not synchronize it between sides.
     */
    private boolean diskLocked;

    /**
     * Client-side constructor: reads the block position sent on opening and looks up the block
     * entity in the client level.
     */
    public LogReaderMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, getBlockEntity(playerInventory, buf.readBlockPos()));
    }

    /**
     * Server-side constructor: uses the block entity's own inventory, so changes to slot 0 write
     * straight into the machine.
     */
    public LogReaderMenu(int containerId, Inventory playerInventory, LogReaderBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity.getInventory(),
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private LogReaderMenu(int containerId, Inventory playerInventory, ItemStackHandler machineInventory,
                          ContainerLevelAccess access) {
        super(ModMenuTypes.LOG_READER.get(), containerId);
        this.machineInventory = machineInventory;
        this.access = access;

        // Hidden, inactive slot for the disk held by the machine.
        addSlot(new SlotItemHandler(machineInventory, SLOT_MACHINE, HIDDEN_X, HIDDEN_Y) {
            // Refusing pickup while locked keeps the disk in place even if the slot is reached.
            @Override
            public boolean mayPickup(Player player) {
                return !diskLocked;
            }

            // Never active, so the disk moves in and out only through the insert and eject
            // buttons.
            @Override
            public boolean isActive() {
                return false;
            }
        });

        // Visible staging slot, only shown while the machine holds no disk.
        addSlot(new SlotItemHandler(stagingInventory, 0, STAGING_X, STAGING_Y) {
            @Override
            public boolean isActive() {
                return !hasDisk();
            }
        });

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public boolean hasDisk() {
        return !machineInventory.getStackInSlot(SLOT_MACHINE).isEmpty();
    }

    public ItemStack getDiskStack() {
        return machineInventory.getStackInSlot(SLOT_MACHINE);
    }

    public boolean hasStagedDisk() {
        return !stagingInventory.getStackInSlot(0).isEmpty();
    }

    public void setDiskLocked(boolean locked) {
        this.diskLocked = locked;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        return switch (id) {
            case BUTTON_INSERT -> insertDisk();
            case BUTTON_EJECT -> ejectDisk(player);
            default -> false;
        };
    }

    private boolean insertDisk() {
        // Insert needs an empty machine and a staged disk; extracting one item empties staging,
        // whose limit is 1.
        if (hasDisk() || !hasStagedDisk()) {
            return false;
        }
        machineInventory.setStackInSlot(SLOT_MACHINE, stagingInventory.extractItem(0, 1, false));
        // Pushes the slot changes to the client right away.
        broadcastChanges();
        return true;
    }

    private boolean ejectDisk(Player player) {
        // A locked disk stays put; an empty extraction result below also counts as a refused
        // eject.
        if (!hasDisk() || diskLocked) {
            return false;
        }
        ItemStack disk = machineInventory.extractItem(SLOT_MACHINE, 1, false);
        if (disk.isEmpty()) {
            return false;
        }
        if (!player.getInventory().add(disk)) {
            player.drop(disk, false);
        }
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click routing: staging goes to the player slots scanning from the end, so hotbar
        // slot 37 first; a Memory Disk elsewhere goes to staging when the machine is empty, and if
        // staging is already full it stays where it is instead of falling through; other items
        // swap between main inventory and hotbar.
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        // The pre-move copy is returned so the caller can tell that something moved.
        ItemStack result = stack.copy();

        if (index == SLOT_STAGING) {
            if (!moveItemStackTo(stack, PLAYER_INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (stagingInventory.isItemValid(0, stack) && !hasDisk()) {
            if (!moveItemStackTo(stack, SLOT_STAGING, SLOT_STAGING + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= PLAYER_INV_START && index < PLAYER_INV_END) {
            if (!moveItemStackTo(stack, HOTBAR_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= HOTBAR_START && index < HOTBAR_END) {
            if (!moveItemStackTo(stack, PLAYER_INV_START, PLAYER_INV_END, false)) {
                return ItemStack.EMPTY;
            }
        }

        // An emptied source slot is cleared; a partial move marks the slot changed so the
        // remaining count syncs.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        return result;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);

        // Only the server hands back the staged disk; the client's copy of the staging inventory
        // is discarded.
        if (player.level().isClientSide()) {
            return;
        }

        ItemStack staged = stagingInventory.extractItem(0, 1, false);
        if (!staged.isEmpty() && !player.getInventory().add(staged)) {
            player.drop(staged, false);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block there is no longer a Log Reader or the player is too far
        // away.
        return stillValid(access, player, ModBlocks.LOG_READER.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container indices 9..35 are the main inventory rows; e.g. row 1, col 2 is 2+9+9
                // = 20, drawn at x 47+36 = 83, y 138+18 = 156.
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18,
                        PLAYER_INV_Y + row * 18) {
                    // Inactive while the machine holds a disk, in step with the staging slot.
                    @Override
                    public boolean isActive() {
                        return !hasDisk();
                    }
                });
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar is container indices 0..8, drawn on its own row at HOTBAR_Y.
            addSlot(new Slot(playerInventory, col,
                    PLAYER_INV_X + col * 18,
                    HOTBAR_Y) {
                @Override
                public boolean isActive() {
                    return !hasDisk();
                }
            });
        }
    }

    /**
     * Throws instead of returning null, so a missing or different block entity at the sent
     * position stops the menu from opening.
     */
    private static LogReaderBlockEntity getBlockEntity(Inventory playerInventory, BlockPos pos) {
        Level level = playerInventory.player.level();
        if (level.getBlockEntity(pos) instanceof LogReaderBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Expected log reader block entity at " + pos);
    }
}
