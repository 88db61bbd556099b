// Stand-in for Bukkit's PlayerChangedWorldEvent, fired after the player's world is set.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerChangedWorldEvent(Player getPlayer) {}
