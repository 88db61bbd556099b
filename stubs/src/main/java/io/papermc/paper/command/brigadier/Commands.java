// Stand-in for Paper's Commands registrar: keeps the command nodes and dispatches command lines.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import org.bukkit.command.CommandSender;

public class Commands {
    private final Map<String, ArgumentBuilder<CommandSourceStack>> roots = new HashMap<>();

    public static ArgumentBuilder<CommandSourceStack> literal(String name) { return new ArgumentBuilder<>(name, null); }
    public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) { return new ArgumentBuilder<>(name, type); }

    /**
     * Stores the node under its name and each alias only; Paper also registers plugin-namespaced
     * labels and returns the set of labels registered.
     */
    public void register(ArgumentBuilder<CommandSourceStack> node, String description, Collection<String> aliases) {
        roots.put(node.name, node);
        aliases.forEach(alias -> roots.put(alias, node));
    }

    public void run(CommandSender sender, String line) {
        CommandSourceStack source = new CommandSourceStack(sender);
        String[] words = line.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        try {
            ArgumentBuilder<CommandSourceStack> root = roots.get(words[0]);
            Command<CommandSourceStack> command = root == null ? null : root.find(words, 1, source, arguments);
            if (command == null) System.out.println("Unknown or incomplete command");
            else command.run(new CommandContext<>(source, arguments));
        } catch (CommandSyntaxException ex) {
            System.out.println(ex.getMessage());
        }
    }
}
