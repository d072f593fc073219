// Stand-in for Brigadier's CommandSyntaxException: a parse or dispatch error with optional position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    // Up to 10 characters before the cursor, "..." when cut, then the marker; null without input.
    public String getContext() {
        if (input == null) {
            return null;
        }
        int end = Math.min(Math.max(cursor, 0), input.length());
        return (end > 10 ? "..." : "") + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }
}
