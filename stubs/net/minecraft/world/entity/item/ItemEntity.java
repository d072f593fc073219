// Stand-in for Minecraft's ItemEntity: an item stack dropped in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity {
    private final ItemStack item;

    /**
     * The level and position are ignored here, unlike Minecraft, which places the entity there.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
