// Stand-in for Brigadier's LiteralCommandNode: a node matching one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private static final DynamicCommandExceptionType EXPECTED_LITERAL =
            new DynamicCommandExceptionType(literal -> new LiteralMessage("Expected literal " + literal));

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    /**
     * Unlike Brigadier, whose parse adds the node to a CommandContextBuilder and returns nothing,
     * this stub returns a context, but the match test and error message follow the library.
     */
    @Override
    public CommandContext<S> parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = start + getName().length();
        if (input.startsWith(getName(), start) && (end == input.length() || input.charAt(end) == ' ')) {
            reader.setCursor(end);
            return context.withNode(this, new StringRange(start, end));
        }
        throw EXPECTED_LITERAL.createWithContext(reader, getName());
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
            return builder.suggest(getName()).buildFuture();
        }
        return Suggestions.empty();
    }
}
