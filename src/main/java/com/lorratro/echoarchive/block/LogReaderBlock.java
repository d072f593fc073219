/*
 * Defines a block that owns a LogReaderBlockEntity, which serves both as the menu provider and as
 * the holder of the inserted disk. An empty-hand use opens that entity's menu on the server. When
 * the block is replaced by a different block, the stack in slot 0 of the entity's inventory is
 * dropped into the world before the default removal runs.
 */
package com.lorratro.echoarchive.block;

import com.lorratro.echoarchive.block.entity.LogReaderBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Log Reader block. Right-clicking it opens its block entity's menu; breaking it drops the disk it holds.
 */
public class LogReaderBlock extends Block implements EntityBlock {

    public LogReaderBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LogReaderBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu. NeoForge writes the passed pos to the client, so the
        // client's menu can find the same block entity.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LogReaderBlockEntity blockEntity) {
            player.openMenu(blockEntity, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only the state changes, so the disk drops
        // only when the block itself is replaced.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof LogReaderBlockEntity blockEntity) {
            // popResource ignores an empty stack, so an empty reader drops nothing.
            popResource(level, pos, blockEntity.getInventory().getStackInSlot(0));
        }
        // The drop must come first, because super.onRemove removes the block entity when the block
        // changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
