// Stand-in for Bukkit's HumanEntity (not the real API).
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();
    boolean isHandRaised();
    int getCooldown(Material material);
    void openInventory(Inventory inventory);
    void closeInventory();
}
