// Stand-in for Bukkit's Material (not the real API): only the materials TrainingBots and its
// config name, with their stack sizes and durability.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR, DIAMOND, FEATHER, GLOWSTONE_DUST, PLAYER_HEAD, BLACK_STAINED_GLASS_PANE,
    END_CRYSTAL, OBSIDIAN, GOLDEN_APPLE, ENDER_PEARL(16, 0), TOTEM_OF_UNDYING(1, 0), SHIELD(1, 336),
    NETHERITE_HELMET(1, 407), NETHERITE_CHESTPLATE(1, 592), NETHERITE_LEGGINGS(1, 555), NETHERITE_BOOTS(1, 481);

    // XMaterial reads this map by reflection.
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    private final int maxStackSize;
    private final short maxDurability;

    Material() {
        this(64, 0);
    }

    Material(int maxStackSize, int maxDurability) {
        this.maxStackSize = maxStackSize;
        this.maxDurability = (short) maxDurability;
    }

    public static Material getMaterial(String name) { return BY_NAME.get(name); }
    public int getMaxStackSize() { return maxStackSize; }
    public short getMaxDurability() { return maxDurability; }
}
