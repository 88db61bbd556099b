// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.List;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static List<World> getWorlds() { return server.worlds; }
}
