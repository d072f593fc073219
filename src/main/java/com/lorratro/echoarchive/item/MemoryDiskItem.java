/*
 * Memory disk item whose name and tooltip are resolved on every call from the log id stored on the
 * stack, via MemoryLogManager, so a disk shows its log's current display name.
 */
package com.lorratro.echoarchive.item;

import com.lorratro.echoarchive.world.memory.MemoryLogManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A Memory Disk item. Its name and tooltip come from the memory log it is
 * bound to, if any.
 */
public class MemoryDiskItem extends Item {

    public MemoryDiskItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        // If the stack holds no id, or the id is not among the loaded logs, the default item name
        // is used; the cast widens the literal's type so orElseGet can supply the base name.
        return MemoryLogManager.getLogId(stack)
                .flatMap(MemoryLogManager::get)
                .map(log -> Component.literal(log.displayName()))
                .map(Component.class::cast)
                .orElseGet(() -> super.getName(stack));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The tooltip shows the raw id in dark gray whenever one is stored, even when that log is
        // no longer loaded.
        MemoryLogManager.getLogId(stack)
                .map(id -> Component.literal(id.toString())
                        .withStyle(ChatFormatting.DARK_GRAY))
                .ifPresent(tooltipComponents::add);
    }
}
