// Stand-in for Bukkit's PlayerRegisterChannelEvent, fired after a client registers a channel.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerRegisterChannelEvent(Player getPlayer, String getChannel) {}
