// Stand-in for Brigadier's DoubleArgumentType: a decimal-number argument with inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class DoubleArgumentType implements ArgumentType<Double> {
    // The argument of these is an Object[] {bound, found}.
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(
            values -> new LiteralMessage("Double must not be less than %s, found %s".formatted((Object[]) values)));
    private static final DynamicCommandExceptionType TOO_HIGH = new DynamicCommandExceptionType(
            values -> new LiteralMessage("Double must not be more than %s, found %s".formatted((Object[]) values)));

    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Brigadier also offers doubleArg() and doubleArg(min, max); this stub has only the
     * lower-bound form, which fixes the upper bound at Double.MAX_VALUE as Brigadier does.
     */
    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min, Double.MAX_VALUE);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double result = reader.readDouble();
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
