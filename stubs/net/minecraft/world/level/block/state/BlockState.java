// Stand-in for Minecraft's BlockState: a block as placed (the stand-in's blocks have no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BlockBehaviour;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) {
        super(owner);
    }
}
