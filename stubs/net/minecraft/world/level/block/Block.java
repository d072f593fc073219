// Stand-in for Minecraft's Block: a registered block kind.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultBlockState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public String getDescriptionId() {
        ResourceLocation id = Registry.of(Registries.BLOCK).getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }
}
