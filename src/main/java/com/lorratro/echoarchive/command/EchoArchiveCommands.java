/*
 * Registers the /echoarchive command tree and implements its four handlers, each reading
 * MemoryLogManager at run time instead of caching. The bare command prints help; list and validate
 * are open to any source, while give is gated at permission level 2 and suggests ids from the
 * loaded logs. Each handler returns a Brigadier result: 1 for help and a successful give, the log
 * count for list, and 0 when nothing is loaded or the id is unknown.
 */
package com.lorratro.echoarchive.command;

import com.lorratro.echoarchive.registry.ModItems;
import com.lorratro.echoarchive.world.memory.MemoryLog;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Commands for the memory log system: list what is loaded, give a disk,
 * and validate the loaded logs.
 */
public final class EchoArchiveCommands {

    private EchoArchiveCommands() {}

    /**
     * Public entry wired in the mod constructor; it unwraps the dispatcher and delegates to the
     * private overload.
     */
    public static void register(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Arguments are nested so give only runs with both a player and a disk id; the suggestion
        // lambda calls MemoryLogManager.ids() on each completion, so reloaded logs appear without
        // re-registering.
        dispatcher.register(Commands.literal("echoarchive")
                .executes(ctx -> help(ctx.getSource()))

                .then(Commands.literal("list")
                        .executes(ctx -> list(ctx.getSource())))

                .then(Commands.literal("give")
                        // Requires permission level 2.
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("disk_id", ResourceLocationArgument.id())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggestResource(
                                                MemoryLogManager.ids(), builder))
                                        .executes(ctx -> give(
                                                ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                ResourceLocationArgument.getId(ctx, "disk_id"))))))

                .then(Commands.literal("validate")
                        .executes(ctx -> validate(ctx.getSource()))));
    }

    private static int help(CommandSourceStack source) {
        // The § codes are legacy formatting: 6 gold, f white, 7 gray, e yellow, a green, c red, r
        // reset; false keeps the message from being broadcast to operators.
        source.sendSuccess(() -> Component.literal("§6Echo Archive§r commands:"), false);
        source.sendSuccess(() -> Component.literal("  §f/echoarchive list§7 — list all loaded memory logs"), false);
        source.sendSuccess(() ->
                Component.literal("  §f/echoarchive give §e<player> <disk_id>§7 — give a memory disk"), false);
        source.sendSuccess(() ->
                Component.literal("  §f/echoarchive validate§7 — check all loaded logs for issues"), false);
        return 1;
    }

    private static int list(CommandSourceStack source) {
        var logs = MemoryLogManager.all();
        if (logs.isEmpty()) {
            source.sendSuccess(
                    () -> Component.literal("No memory logs are currently loaded."),
                    false);
            return 0;
        }
        source.sendSuccess(
                () -> Component.literal("§6Loaded memory logs (" + logs.size() + "):"),
                false);
        logs.forEach(log -> source.sendSuccess(
                () -> Component.literal("  §f" + log.id() + "§7 — " + log.displayName()),
                false));
        // Returning the size exposes the count to command blocks and execute store, e.g. 3 loaded
        // logs yields 3.
        return logs.size();
    }

    private static int give(CommandSourceStack source, ServerPlayer player, ResourceLocation diskId) {
        MemoryLog log = MemoryLogManager.get(diskId).orElse(null);
        // An unknown id reports a failure and returns 0 before any item is created.
        if (log == null) {
            source.sendFailure(Component.literal("Unknown memory log: " + diskId));
            return 0;
        }

        ItemStack disk = new ItemStack(ModItems.MEMORY_DISK.get());
        MemoryLogManager.applyLog(disk, log);
        // When the inventory has no room, the disk is dropped at the player instead of being lost.
        if (!player.getInventory().add(disk)) {
            player.drop(disk, false);
        }
        // Passing true broadcasts this message to other operators, since giving items changes game
        // state.
        source.sendSuccess(
                () -> Component.literal("Gave §f" + log.displayName() + "§r to " + player.getGameProfile().getName()),
                true);
        return 1;
    }

    private static int validate(CommandSourceStack source) {
        var logs = MemoryLogManager.all();
        if (logs.isEmpty()) {
            source.sendSuccess(
                    () -> Component.literal("No memory logs loaded — nothing to validate."),
                    false);
            return 0;
        }
        List<String> warnings = MemoryLogManager.validateAll();
        if (warnings.isEmpty()) {
            source.sendSuccess(
                    () -> Component.literal("§aAll " + logs.size() + " memory log(s) passed validation."),
                    false);
        } else {
            source.sendSuccess(
                    () -> Component.literal("§eFound " + warnings.size() + " issue(s) across " + logs.size() + " log(s):"),
                    false);
            warnings.forEach(w -> source.sendSuccess(
                    () -> Component.literal("  §c✗ " + w),
                    false));
        }
        // Result is logs minus warnings, counted per warning rather than per log, e.g. 5 logs with
        // 2 warnings gives 3.
        return logs.size() - warnings.size();
    }
}
