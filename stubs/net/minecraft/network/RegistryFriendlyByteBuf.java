// Stand-in for Minecraft's RegistryFriendlyByteBuf: carries the data a menu opens with.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private final Deque<BlockPos> positions = new ArrayDeque<>();

    public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) {
        positions.add(pos);
        return this;
    }

    public BlockPos readBlockPos() {
        return positions.remove();
    }
}
