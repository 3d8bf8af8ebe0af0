// Stand-in for Bukkit's CommandSender (not the real API).
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    String getName();
    Server getServer();
    void sendMessage(String message);
    boolean hasPermission(String permission);
}
