// Stand-in for Minecraft's CustomModelData: picks an item model override.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
