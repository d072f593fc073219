// Stand-in for Minecraft's EntityArgument: a player named in a command, found online by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        for (Player player : context.getSource().getPlayer().level().players()) {
            if (player instanceof ServerPlayer serverPlayer && player.getGameProfile().getName().equals(playerName)) {
                return serverPlayer;
            }
        }
        throw new CommandSyntaxException("No player was found");
    }

    @Override
    public String parse(StringReader reader) {
        // Only a plain name is read, so selectors such as @p and UUIDs fail here, unlike the
        // game's argument, which accepts both and looks players up on the server.
        return reader.readUnquotedString();
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof CommandSourceStack source) {
            for (Player player : source.getPlayer().level().players()) {
                if (player.getGameProfile().getName().startsWith(builder.getRemaining())) {
                    builder.suggest(player.getGameProfile().getName());
                }
            }
        }
        return builder.buildFuture();
    }
}
