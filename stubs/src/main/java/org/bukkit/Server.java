// Stand-in for Bukkit's Server (not the real API): the members TrainingBots and XSeries call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getVersion();
    String getBukkitVersion();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    /** Online players only, as on a server: NPCs are not among them. */
    Player getPlayer(UUID id);
    PluginCommand getPluginCommand(String name);
    Inventory createInventory(InventoryHolder owner, int size, String title);
}
