// Stand-in for Bukkit's PotionType (not the real API).
package org.bukkit.potion;

public enum PotionType {
    SLOW_FALLING;

    /**
     * A null effect gives null here; Bukkit gives WATER.
     */
    public static PotionType getByEffect(PotionEffectType effect) {
        for (PotionType type : values()) {
            if (effect != null && type.name().equals(effect.getName())) {
                return type;
            }
        }
        return null;
    }
}
