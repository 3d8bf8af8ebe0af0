// Stand-in for Bukkit's Player (not the real API).
package org.bukkit.entity;

public interface Player extends HumanEntity {
}
