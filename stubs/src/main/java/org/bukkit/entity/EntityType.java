// Stand-in for Bukkit's EntityType (not the real API): PLAYER for NPCs, the rest for XEnchantment.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, SPIDER, CAVE_SPIDER, ENDERMITE, SILVERFISH, SKELETON, WITHER, ZOMBIE
}
