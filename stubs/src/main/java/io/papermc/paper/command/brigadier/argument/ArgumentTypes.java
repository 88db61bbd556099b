// Stand-in for Paper's ArgumentTypes: a player selector, @a or an online player's name.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ArgumentTypes {

    public static ArgumentType<PlayerSelectorArgumentResolver> players() {
        return word -> source -> {
            Map<String, Player> online = Bukkit.getServer().players;
            // Only @a and exact names resolve; Paper also accepts selectors such as @p and @s.
            if (word.equals("@a")) return List.copyOf(online.values());
            if (!online.containsKey(word)) throw new CommandSyntaxException("No player was found");
            return List.of(online.get(word));
        };
    }
}
