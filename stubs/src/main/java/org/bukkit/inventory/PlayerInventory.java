// Stand-in for Bukkit's PlayerInventory (not the real API).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /** Never null: an empty hand holds air. */
    ItemStack getItemInMainHand();
    ItemStack getItem(EquipmentSlot slot);
    void setItem(EquipmentSlot slot, ItemStack item);
}
