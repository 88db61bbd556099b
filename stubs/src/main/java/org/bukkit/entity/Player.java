// Stand-in for Bukkit's Player: an online player, its world and the channels its client registered.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends CommandSender {
    private final String name;
    public World world;
    public final Set<String> channels = new HashSet<>();

    public Player(String name, boolean op, World world) { super(op); this.name = name; this.world = world; }
    public String getName() { return name; }
    public World getWorld() { return world; }

    public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
        if (!Bukkit.getServer().getMessenger().getOutgoingChannels(plugin).contains(channel)) {
            // Bukkit throws ChannelNotRegisteredException here and also rejects a plugin that is
            // not enabled.
            throw new IllegalArgumentException("Channel not registered as outgoing: " + channel);
        }
        if (channels.contains(channel)) {
            Bukkit.getServer().deliver(name + " " + channel + " " + HexFormat.ofDelimiter(" ").formatHex(message));
        }
    }
}
