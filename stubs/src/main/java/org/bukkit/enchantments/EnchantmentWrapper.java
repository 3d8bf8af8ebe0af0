// Stand-in for Bukkit's EnchantmentWrapper (not the real API): XEnchantment checks for this type.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
    public EnchantmentWrapper(String name) {
        super(name);
    }

    public Enchantment getEnchantment() { return this; }
}
