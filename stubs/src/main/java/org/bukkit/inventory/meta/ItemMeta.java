// Stand-in for Bukkit's ItemMeta (not the real API).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    void setDisplayName(String name);
    void setLore(List<String> lore);
    boolean hasMaxStackSize();
    int getMaxStackSize();
    void setMaxStackSize(Integer max);
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
    void setUnbreakable(boolean unbreakable);
    ItemMeta clone();
}
