// Stand-in for the Paper server: its folder and worlds, the plugin it loads, its players and console.
package org.bukkit;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<World> worlds = new ArrayList<>(List.of(new World("world"), new World("world_nether"), new World("world_the_end")));
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<String> messages = new ArrayList<>();
    public final CommandSender console = new CommandSender(true);
    public final Commands commands = new Commands();
    private final Messenger messenger = new Messenger();
    private final PluginManager pluginManager = new PluginManager();
    private final File folder;
    private JavaPlugin plugin;

    /**
     * Each new Server replaces Bukkit's static server, where Bukkit refuses to redefine it once
     * set.
     */
    public Server(File folder) { this.folder = folder; Bukkit.server = this; }
    public File getWorldContainer() { return folder; }
    public Messenger getMessenger() { return messenger; }
    public PluginManager getPluginManager() { return pluginManager; }
    /**
     * Only calls the plugin's onDisable; Bukkit, when disabling a plugin, also unregisters its
     * listeners and its plugin channels itself.
     */
    public void stop() { plugin.onDisable(); }

    /** Creates the main class named in the loader's plugin.yml, enables it, then runs its COMMANDS handlers. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, String> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description.get("name"));
        plugin.onEnable();
        plugin.getLifecycleManager().fire(new ReloadableRegistrarEvent<>(commands));
        return plugin;
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, worlds.get(0));
        players.put(name, player);
        return player;
    }

    /** The player's client registers a channel. */
    public void register(String name, String channel) throws ReflectiveOperationException {
        Player player = player(name);
        player.channels.add(channel);
        pluginManager.callEvent(new PlayerRegisterChannelEvent(player, channel));
    }

    /** Moves the player, first loading the world if no world has that name yet. */
    public void move(String name, String world) throws ReflectiveOperationException {
        Player player = player(name);
        player.world = new World(world);
        if (!worlds.contains(player.world)) worlds.add(player.world);
        pluginManager.callEvent(new PlayerChangedWorldEvent(player));
    }

    public Player player(String name) { return Objects.requireNonNull(players.get(name), "No player " + name); }

    public void deliver(String message) {
        System.out.println(message);
        messages.add(message);
    }

    /** The console: the plugin jar is the argument, the working directory the server folder. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("."));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 3);
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1], line.endsWith(" op"));
                    case "register" -> server.register(words[1], words[2]);
                    case "world" -> server.move(words[1], words[2]);
                    case "as" -> server.commands.run(server.player(words[1]), words[2].substring(1));
                    default -> {
                        if (line.startsWith("/")) server.commands.run(server.console, line.substring(1));
                        else System.out.println("Unknown console command: " + line);
                    }
                }
            } catch (Exception ex) {
                System.out.println("Error: " + ex);
            }
        }
        server.stop();
    }
}
