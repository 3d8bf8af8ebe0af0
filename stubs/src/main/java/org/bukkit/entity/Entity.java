// Stand-in for Bukkit's Entity (not the real API).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    UUID getUniqueId();
    World getWorld();
    Location getLocation();
    void setRotation(float yaw, float pitch);
    void setGlowing(boolean glowing);
}
