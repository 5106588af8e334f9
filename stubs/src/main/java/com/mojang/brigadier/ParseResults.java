// Stand-in for Brigadier's ParseResults: the outcome of parsing a command line, ready to execute or complete.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final ImmutableStringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(CommandContext<S> context, ImmutableStringReader reader,
            Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    /** The context built from the nodes matched so far. */
    public CommandContext<S> getContext() {
        return context;
    }

    /** The reader, with its cursor where parsing stopped. */
    public ImmutableStringReader getReader() {
        return reader;
    }

    /** Why each child of the last matched node failed to parse at the cursor (empty if parsing went on). */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
