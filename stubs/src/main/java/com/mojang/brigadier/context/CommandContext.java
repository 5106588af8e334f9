// Stand-in for Brigadier's CommandContext: the source, input and parsed arguments a command runs with.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final List<ParsedCommandNode<S>> nodes;
    private final Command<S> command;

    /** An empty context, before any node has been parsed. */
    public CommandContext(S source, String input) {
        this(source, input, Map.of(), List.of(), null);
    }

    private CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments,
            List<ParsedCommandNode<S>> nodes, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
    }

    /** A copy with the node appended; its command becomes the context's command. */
    public CommandContext<S> withNode(CommandNode<S> node, StringRange range) {
        List<ParsedCommandNode<S>> newNodes = new ArrayList<>(nodes);
        newNodes.add(new ParsedCommandNode<>(node, range));
        return new CommandContext<>(source, input, arguments, List.copyOf(newNodes), node.getCommand());
    }

    /** A copy with the argument added under the name. */
    public CommandContext<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        Map<String, ParsedArgument<S, ?>> newArguments = new HashMap<>(arguments);
        newArguments.put(name, argument);
        return new CommandContext<>(source, input, Map.copyOf(newArguments), nodes, command);
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The matched nodes in order, each with the range of input it matched. */
    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.getResult();
        Class<?> boxed = clazz.isPrimitive() ? MethodType.methodType(clazz).wrap().returnType() : clazz;
        if (!boxed.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + result.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        @SuppressWarnings("unchecked")
        V value = (V) result;
        return value;
    }
}
