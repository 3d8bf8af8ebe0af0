// Stand-in for Bukkit's PotionEffectType (not the real API): abstract, as XPotion requires; the
// effects the plug-in applies.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType(28, "SLOW_FALLING") { };

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
        BY_NAME.put(name, this);
    }

    /**
     * Exact names only; Bukkit matches case-insensitively.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name); }
    public int getId() { return id; }
    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
