// Stand-in for Brigadier's IntegerArgumentType: a whole-number argument with inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer> {
    // The argument of these is an Object[] {bound, found}.
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(
            values -> new LiteralMessage("Integer must not be less than %s, found %s".formatted((Object[]) values)));
    private static final DynamicCommandExceptionType TOO_HIGH = new DynamicCommandExceptionType(
            values -> new LiteralMessage("Integer must not be more than %s, found %s".formatted((Object[]) values)));

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Brigadier also offers integer() and integer(min); this stub keeps only the two-bound form.
     */
    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum) {
            reader.setCursor(start);
            throw TOO_LOW.createWithContext(reader, new Object[] {minimum, result});
        }
        if (result > maximum) {
            reader.setCursor(start);
            throw TOO_HIGH.createWithContext(reader, new Object[] {maximum, result});
        }
        return result;
    }
}
