// Stand-in for brigadier.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A user-facing error in a command, optionally pointing at a position in the input. */
public class CommandSyntaxException extends Exception {
    /** How many characters before the cursor {@link #getContext()} shows. */
    public static final int CONTEXT_AMOUNT = 10;
    public static BuiltInExceptionProvider BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The raw message, followed by " at position N: ...text<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String result = message.getString();
        String context = getContext();
        if (context != null) {
            result += " at position " + cursor + ": " + context;
        }
        return result;
    }

    public Message getRawMessage() {
        return message;
    }

    /** Up to {@link #CONTEXT_AMOUNT} characters before the cursor plus a marker, or null. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int end = Math.min(input.length(), cursor);
        if (cursor > CONTEXT_AMOUNT) {
            builder.append("...");
        }
        builder.append(input, Math.max(0, end - CONTEXT_AMOUNT), end);
        builder.append("<--[HERE]");
        return builder.toString();
    }

    public CommandExceptionType getType() {
        return type;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
