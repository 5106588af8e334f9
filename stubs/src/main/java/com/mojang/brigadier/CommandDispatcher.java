// Stand-in for Brigadier's CommandDispatcher: parses and runs command lines over a tree of literal and argument nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Builds the command and adds it under the root, merging with an existing literal of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs only this context's command; Brigadier's execute also follows redirects and forks and
     * reports results to its consumer.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            List<CommandSyntaxException> argumentErrors = new ArrayList<>();
            parse.getExceptions().forEach((node, error) -> {
                if (node instanceof ArgumentCommandNode) {
                    argumentErrors.add(error);
                }
            });
            // Counts only errors from argument nodes, whereas Brigadier rethrows a lone error
            // whichever node raised it.
            if (argumentErrors.size() == 1) {
                throw argumentErrors.get(0);
            }
            throw (context.getNodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        if (context.getCommand() == null) {
            throw UNKNOWN_COMMAND.createWithContext(reader);
        }
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command));
    }

    /** Tries every usable child of the node at the reader's cursor and keeps the path that got furthest. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        // Brigadier tries only the literal matching the next word when one exists, and follows
        // redirects; this tries all usable children, literals first.
        children.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)));
        for (CommandNode<S> child : children) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            StringReader reader = new StringReader(original);
            CommandContext<S> parsed;
            try {
                parsed = child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, parsed);
            } else {
                result = new ParseResults<>(parsed, reader, Map.of());
            }
            if (best == null || isBetter(result, best)) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    private boolean isBetter(ParseResults<S> a, ParseResults<S> b) {
        if (a.getReader().canRead() != b.getReader().canRead()) {
            return !a.getReader().canRead();
        }
        if (a.getExceptions().isEmpty() != b.getExceptions().isEmpty()) {
            return a.getExceptions().isEmpty();
        }
        return a.getReader().getCursor() > b.getReader().getCursor();
    }

    /**
     * Suggests completions for the last word of the parsed input: if the input ends inside a matched word, the
     * alternatives to that word; otherwise candidates for the word after the last matched one.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        String input = context.getInput();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParsedCommandNode<S> parsed : context.getNodes()) {
            if (parsed.getRange().getEnd() >= input.length()) {
                break;
            }
            parent = parsed.getNode();
            start = parsed.getRange().getEnd() + 1;
        }
        int from = Math.min(start, input.length());
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(context.getSource())) {
                try {
                    futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, from)));
                } catch (CommandSyntaxException ignored) {
                    // a provider that cannot suggest here offers nothing
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(done -> {
            Set<String> seen = new HashSet<>();
            List<Suggestion> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                for (Suggestion suggestion : future.join().getList()) {
                    if (seen.add(suggestion.getText())) {
                        all.add(suggestion);
                    }
                }
            }
            all.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
            return new Suggestions(new StringRange(from, input.length()), all);
        });
    }
}
