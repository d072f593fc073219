// Stand-in for Minecraft's ChatFormatting: the formatting codes the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY
}
