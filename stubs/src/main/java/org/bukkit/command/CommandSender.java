// Stand-in for Bukkit's CommandSender: ops and the console hold every permission, others none.
package org.bukkit.command;

public class CommandSender {
    private final boolean op;

    public CommandSender(boolean op) { this.op = op; }
    public boolean hasPermission(String permission) { return op; }
}
