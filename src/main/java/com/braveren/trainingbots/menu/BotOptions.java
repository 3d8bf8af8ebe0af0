/*
 * An immutable value holding the nine boolean bot settings, passed between the menu, the
 * configuration and spawning.
 */
package com.braveren.trainingbots.menu;

public record BotOptions(boolean slowFalling, boolean immortality, boolean shield, boolean glowing,
                          boolean lookAtPlayer, boolean helmet, boolean chestplate, boolean leggings, boolean boots) {
}
