// Stand-in for Brigadier's CommandDispatcher: a small working dispatcher for the stand-in host.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String TRAILING = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        if (!input.isEmpty()) {
            while (true) {
                node = step(node, reader, source, args);
                if (!reader.canRead()) {
                    break;
                }
                reader.skip();
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // The suggestion start is always just after the last space, whereas Brigadier takes it
        // from where parsing of the earlier input stopped.
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        Set<String> texts = new TreeSet<>();
        try {
            while (reader.getCursor() < start) {
                node = step(node, reader, source, args);
                if (reader.canRead()) {
                    reader.skip();
                }
            }
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(List.of()));
        }
        CommandContext<S> context = new CommandContext<>(source, args);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) {
                    texts.add(child.getName());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> arg) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                try {
                    CompletableFuture<Suggestions> future = arg.getCustomSuggestions() != null
                            ? arg.getCustomSuggestions().getSuggestions(context, builder)
                            : arg.getType().listSuggestions(context, builder);
                    for (Suggestion suggestion : future.join().getList()) {
                        texts.add(suggestion.getText());
                    }
                } catch (CommandSyntaxException e) {
                    // a failing provider contributes nothing
                }
            }
        }
        List<Suggestion> list = new ArrayList<>();
        for (String text : texts) {
            list.add(new Suggestion(text));
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }

    // Matches the token at the cursor against the usable children; leaves the cursor at its end.
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = input.indexOf(' ', start);
        if (end < 0) {
            end = input.length();
        }
        String token = input.substring(start, end);
        CommandSyntaxException error = null;
        if (!token.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(token)) {
                    reader.setCursor(end);
                    return child;
                }
            }
            // The first usable argument child whose type parses the token is taken, whereas
            // Brigadier parses every matching child and keeps the result with the fewest errors.
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    Object value = arg.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException(TRAILING);
                    }
                    args.put(arg.getName(), value);
                    return arg;
                } catch (CommandSyntaxException e) {
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        reader.setCursor(start);
        throw new CommandSyntaxException(error != null ? error.getMessage() : UNKNOWN, input, start);
    }
}
