/*
 * Registers the Brigadier command tree for the plugin. It has a root literal "xaero" with alias
 * "xm" and description "Xaero Map Settings". Its "reload" branch rereads the config and reapplies
 * it. Its "rules" branch pushes three rule flags to selected players. Each branch is gated by its
 * own permission. The plugin calls register from its COMMANDS lifecycle handler, so the tree is
 * built again whenever that reloadable event fires.
 */
package net.velrinix.xaero;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.BoolArgumentType;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;

import java.util.List;

import org.bukkit.entity.Player;

public class PluginCommands {

    private final XaeroMapPlugin plugin;

    PluginCommands(XaeroMapPlugin plugin) {
        this.plugin = plugin;
    }

    public void register(ReloadableRegistrarEvent<Commands> event) {

        Commands commands = event.registrar();
        commands.register(
            Commands.literal("xaero")
                .then(Commands.literal("reload")
                    .requires((stack) -> stack.getSender().hasPermission("xaero.reload"))
                .executes(ctx -> {
                    // reloadConfig rereads the file from disk, and loadConfig then copies its
                    // values into the plugin's fields and per-world entries. Swapped, loadConfig
                    // would apply the old in-memory config.
                    plugin.reloadConfig();
                    plugin.loadConfig();
                    return Command.SINGLE_SUCCESS;
                }))
                .then(Commands.literal("rules")
                    .requires((stack) -> stack.getSender().hasPermission("xaero.rules"))
                .then(Commands.argument("players", ArgumentTypes.players())
                .then(Commands.argument("allowCaveMode", BoolArgumentType.bool())
                .then(Commands.argument("allowNetherCaveMode", BoolArgumentType.bool())
                .then(Commands.argument("allowRadar", BoolArgumentType.bool())
                .executes(ctx -> {
                    // The selector can match zero players; the loop then sends nothing, but the
                    // command still reports success.
                    PlayerSelectorArgumentResolver argumentResolver
                            = ctx.getArgument("players", PlayerSelectorArgumentResolver.class);

                    List<Player> players = argumentResolver.resolve(ctx.getSource());
                    boolean allowCaveMode = BoolArgumentType.getBool(ctx, "allowCaveMode");
                    boolean allowNetherCaveMode = BoolArgumentType.getBool(ctx, "allowNetherCaveMode");
                    boolean allowRadar = BoolArgumentType.getBool(ctx, "allowRadar");

                    // Each player gets the same flags on both the world map and minimap channels,
                    // whatever that world's sendRulesOnEntry says. The flags are not stored, so a
                    // later world change sends that world's configured rules instead.
                    for (Player player : players) {
                        plugin.sendClientboundRulesPacket(player,
                                XaeroMapPlugin.worldmapChannel, allowCaveMode, allowNetherCaveMode, allowRadar);

                        plugin.sendClientboundRulesPacket(player,
                                XaeroMapPlugin.minimapChannel, allowCaveMode, allowNetherCaveMode, allowRadar);
                    }

                    return Command.SINGLE_SUCCESS;
                })))))).build(), "Xaero Map Settings", List.of("xm"));
    }

}
