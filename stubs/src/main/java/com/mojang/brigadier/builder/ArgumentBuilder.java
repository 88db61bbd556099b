// Stand-in for Brigadier's builders and nodes in one: a literal (no type) or an argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    public final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) { this.name = name; this.type = type; }
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.add(child); return this; }
    public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public ArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
    public ArgumentBuilder<S> build() { return this; }

    /**
     * Matches words[i..] below this node, putting argument values by name; null when nothing
     * matches or the node where the words end has no command.
     */
    public Command<S> find(String[] words, int i, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (i == words.length) return command;
        for (ArgumentBuilder<S> child : children) {
            if (child.requirement.test(source) && (child.type != null || child.name.equals(words[i]))) {
                if (child.type != null) arguments.put(child.name, child.type.parse(words[i]));
                return child.find(words, i + 1, source, arguments);
            }
        }
        return null;
    }
}
