// Stand-in for Minecraft's Blocks: the vanilla block the host needs, air, left where a block is broken.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());

    private Blocks() {
    }
}
