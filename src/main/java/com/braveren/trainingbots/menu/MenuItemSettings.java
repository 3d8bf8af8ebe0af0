/*
 * Describes one menu item; the compact constructor copies lore with List.copyOf, so null lore or
 * null lines throw.
 */
package com.braveren.trainingbots.menu;

import java.util.List;

public record MenuItemSettings(int slot, String material, String name, List<String> lore) {
    public MenuItemSettings {
        lore = List.copyOf(lore);
    }
}
