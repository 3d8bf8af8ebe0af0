// Stand-in for Bukkit's ItemMeta (not the real API).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    String getDisplayName();
    void setDisplayName(String name);
    List<String> getLore();
    void setLore(List<String> lore);
    boolean hasMaxStackSize();
    int getMaxStackSize();
    void setMaxStackSize(Integer max);
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
    Map<Enchantment, Integer> getEnchants();
    boolean isUnbreakable();
    void setUnbreakable(boolean unbreakable);
    ItemMeta clone();
}
