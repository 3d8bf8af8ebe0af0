package com.braveren.trainingbots.util;

import com.cryptomorin.xseries.XEnchantment;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Item helpers. */
public final class ItemFactory {

    private ItemFactory() {
    }

    /** Creates a single item from a material name, or null if unknown. */
    public static ItemStack simple(String materialName) {
        return XMaterial.matchXMaterial(materialName).map(XMaterial::parseItem).orElse(null);
    }

    /** Creates an item from a material name with the given amount as both max stack size and amount. */
    public static ItemStack stacked(String materialName, int amount) {
        ItemStack item = simple(materialName);
        if (item == null) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Sets the max stack size first so that the amount below can exceed the material's
            // default stack limit.
            meta.setMaxStackSize(amount);
            item.setItemMeta(meta);
        }
        item.setAmount(amount);
        return item;
    }

    /** Creates a shield with Unbreaking III. */
    public static ItemStack shield() {
        ItemStack item = simple("SHIELD");
        if (item == null) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            XEnchantment.matchXEnchantment("UNBREAKING")
                    .ifPresent(enchant -> meta.addEnchant(enchant.getEnchant(), 3, true));
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Creates an unbreakable armor item from the {@code material} of a config section,
     * with Blast Protection IV for explosion weapons and Protection IV otherwise.
     */
    public static ItemStack configuredArmor(ConfigurationSection section, boolean explosionWeapon) {
        if (section == null) {
            return null;
        }
        // A missing material key falls back to AIR; if AIR yields no item, null is returned, as
        // for an unknown name.
        ItemStack item = simple(section.getString("material", "AIR"));
        if (item == null) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        // Without meta the item comes back plain, with no enchantment and not unbreakable.
        if (meta == null) {
            return item;
        }
        XEnchantment.matchXEnchantment(explosionWeapon ? "BLAST_PROTECTION" : "PROTECTION")
                .ifPresent(enchant -> meta.addEnchant(enchant.getEnchant(), 4, true));
        meta.setUnbreakable(true);
        // Edits to meta take effect only once it is written back to the item.
        item.setItemMeta(meta);
        return item;
    }
}
