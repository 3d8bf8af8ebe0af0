// Stand-in for Bukkit's Enchantment (not the real API): abstract, as XEnchantment requires, and
// found there by field name.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment PROTECTION = new EnchantmentWrapper("PROTECTION");
    public static final Enchantment BLAST_PROTECTION = new EnchantmentWrapper("BLAST_PROTECTION");
    public static final Enchantment UNBREAKING = new EnchantmentWrapper("UNBREAKING");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
