// Stand-in for Minecraft's InteractionResult: what a click on a block did.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
