// Stand-in for Bukkit's World (not the real API).
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    String getName();
    /** Every player entity in the world, NPCs included. */
    List<Player> getPlayers();
}
