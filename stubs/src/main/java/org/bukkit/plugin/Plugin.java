// Stand-in for Bukkit's Plugin (not the real API).
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {
    String getName();
    Server getServer();
    File getDataFolder();
    boolean isEnabled();
    void onEnable();
    void onDisable();
}
