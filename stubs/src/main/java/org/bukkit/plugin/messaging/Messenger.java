// Stand-in for Bukkit's Messenger: the outgoing plugin channels of each plugin.
package org.bukkit.plugin.messaging;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
    private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) { outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel); }
    public void unregisterOutgoingPluginChannel(JavaPlugin plugin) { outgoing.remove(plugin); }
    /**
     * Returns the live set, where Bukkit returns an immutable copy.
     */
    public Set<String> getOutgoingChannels(JavaPlugin plugin) { return outgoing.getOrDefault(plugin, Set.of()); }
}
