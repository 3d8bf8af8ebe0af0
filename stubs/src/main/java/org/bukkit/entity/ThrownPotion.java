// Stand-in for Bukkit's ThrownPotion (not the real API): XPotion only needs the type to exist.
package org.bukkit.entity;

public interface ThrownPotion extends Entity {
}
