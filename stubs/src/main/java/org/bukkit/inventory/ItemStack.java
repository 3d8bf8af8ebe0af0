// Stand-in for Bukkit's ItemStack (not the real API): a material, an amount and a copied meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * The damage argument is dropped; Bukkit's deprecated constructor with it sets the item's
     * durability.
     */
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public int getMaxStackSize() {
        return meta != null && meta.hasMaxStackSize() ? meta.getMaxStackSize() : type.getMaxStackSize();
    }

    /** A copy: changes count only once set back. Air has none. */
    public ItemMeta getItemMeta() {
        // Every non-air item gets one plain meta kind; Bukkit gives material-specific kinds such
        // as PotionMeta.
        return type == Material.AIR ? null : meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && String.valueOf(getItemMeta()).equals(String.valueOf(other.getItemMeta()));
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : meta.toString());
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private Integer maxStackSize;
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private boolean unbreakable;

        @Override public void setDisplayName(String name) { displayName = name; }
        @Override public void setLore(List<String> lines) { lore = lines == null ? null : List.copyOf(lines); }
        @Override public boolean hasMaxStackSize() { return maxStackSize != null; }
        @Override public int getMaxStackSize() { return maxStackSize; }
        @Override public void setUnbreakable(boolean value) { unbreakable = value; }

        @Override
        public void setMaxStackSize(Integer max) {
            if (max != null && (max < 1 || max > 99)) {
                throw new IllegalArgumentException("Max stack size must be between 1 and 99");
            }
            maxStackSize = max;
        }

        @Override
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            // The level restriction flag is ignored and any level is stored; Bukkit refuses a
            // level outside the enchantment's range unless the flag is true.
            return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
        }

        @Override
        public Meta clone() {
            try {
                Meta copy = (Meta) super.clone();
                copy.enchants = new LinkedHashMap<>(enchants);
                return copy;
            } catch (CloneNotSupportedException exception) {
                throw new AssertionError(exception);
            }
        }

        @Override
        public String toString() {
            return (displayName == null ? "" : " name=" + displayName) + (lore == null ? "" : " lore=" + lore)
                + (enchants.isEmpty() ? "" : " enchants=" + enchants) + (unbreakable ? " unbreakable" : "")
                + (maxStackSize == null ? "" : " max-stack=" + maxStackSize);
        }
    }
}
