/*
 * Holds one player's bot settings as mutable flags and renders them into a 54-slot inventory built
 * from the configuration. The constructor copies a BotOptions snapshot into the flags. Each toggle
 * flips one flag and redraws the whole inventory, and options() packs the current flags into a new
 * BotOptions. open() must run before any toggle, because redraw works on the inventory that open()
 * creates. Buttons come from configured menu item settings, with {status} and {enchantment}
 * placeholders substituted before colour codes are applied.
 */
package com.braveren.trainingbots.menu;

import com.braveren.trainingbots.config.BotConfiguration;
import com.braveren.trainingbots.util.ItemFactory;
import com.braveren.trainingbots.util.Text;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class BotMenu {
    private final Player player;
    private final BotConfiguration configuration;
    private boolean slowFalling;
    private boolean immortality;
    private boolean shield;
    private boolean glowing;
    private boolean lookAtPlayer;
    private boolean helmet;
    private boolean chestplate;
    private boolean leggings;
    private boolean boots;
    /**
     * Stays null until open() runs; redraw() calls clear() on it, so toggling before open() throws
     * a NullPointerException.
     */
    private Inventory inventory;

    public BotMenu(Player player, BotOptions options, BotConfiguration configuration) {
        this.player = player;
        this.configuration = configuration;
        this.slowFalling = options.slowFalling();
        this.immortality = options.immortality();
        this.shield = options.shield();
        this.glowing = options.glowing();
        this.lookAtPlayer = options.lookAtPlayer();
        this.helmet = options.helmet();
        this.chestplate = options.chestplate();
        this.leggings = options.leggings();
        this.boots = options.boots();
    }

    public void open() {
        // A null holder with 54 slots gives a six-row inventory of nine columns, titled from the
        // configuration.
        inventory = Bukkit.createInventory(null, 54, configuration.menuTitle());
        // Items are drawn before the inventory is shown, so the player never sees it empty.
        redraw();
        player.openInventory(inventory);
    }

    public void toggleSlowFalling() { slowFalling = !slowFalling; redraw(); }
    public void toggleImmortality() { immortality = !immortality; redraw(); }
    public void toggleShield() { shield = !shield; redraw(); }
    public void toggleGlowing() { glowing = !glowing; redraw(); }
    public void toggleLookAtPlayer() { lookAtPlayer = !lookAtPlayer; redraw(); }
    public void toggleHelmet() { helmet = !helmet; redraw(); }
    public void toggleChestplate() { chestplate = !chestplate; redraw(); }
    public void toggleLeggings() { leggings = !leggings; redraw(); }
    public void toggleBoots() { boots = !boots; redraw(); }

    public boolean slowFalling() {
        return slowFalling;
    }
    public boolean immortality() {
        return immortality;
    }
    public boolean shield() {
        return shield;
    }
    public boolean glowing() {
        return glowing;
    }
    public boolean lookAtPlayer() {
        return lookAtPlayer;
    }
    public BotOptions options() {
        return new BotOptions(slowFalling, immortality, shield, glowing, lookAtPlayer, helmet, chestplate, leggings, boots);
    }

    public Inventory inventory() { return inventory; }

    /**
     * Compares the configured slot for the key with a clicked slot; if two keys share a slot, both
     * match, and the caller's check order decides which one wins.
     */
    public boolean isAtSlot(String key, int slot) {
        return configuration.menuItem(key).slot() == slot;
    }

    /**
     * Rebuilds every item from the current flags. The clear removes stale items first, the frame
     * goes down next, and the buttons are placed last so they overwrite frame items in shared
     * slots; among buttons, a later key such as spawn overwrites an earlier one configured to the
     * same slot.
     */
    private void redraw() {
        inventory.clear();
        MenuItemSettings frame = configuration.menuFrame();
        List<Integer> slots = configuration.frameSlots();
        // An empty frame-slot list means frame every slot, 0 to 53; otherwise only the listed
        // slots inside that range are filled, and out-of-range entries are skipped.
        if (slots.isEmpty()) {
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                inventory.setItem(slot, createItem(frame, Map.of()));
            }
        } else {
            for (int slot : slots) {
                if (slot >= 0 && slot < inventory.getSize()) {
                    inventory.setItem(slot, createItem(frame, Map.of()));
                }
            }
        }

        setItem("helmet", armorButton("helmet", helmet));
        setItem("slow-falling", button("slow-falling", slowFalling));
        setItem("immortality", button("immortality", immortality));
        setItem("shield", button("shield", shield));
        setItem("chestplate", armorButton("chestplate", chestplate));
        setItem("glowing", button("glowing", glowing));
        setItem("look-at-player", button("look-at-player", lookAtPlayer));
        setItem("leggings", armorButton("leggings", leggings));
        setItem("boots", armorButton("boots", boots));
        setItem("spawn", createItem(configuration.menuItem("spawn"), Map.of()));
    }

    /**
     * Places an item at the configured slot for the key, silently ignoring slots outside 0 to 53;
     * a null item from createItem leaves that slot empty.
     */
    private void setItem(String key, ItemStack item) {
        int slot = configuration.menuItem(key).slot();
        if (slot >= 0 && slot < inventory.getSize()) {
            inventory.setItem(slot, item);
        }
    }
    private ItemStack button(String key, boolean enabled) {
        // {status} becomes "&a&lON" when enabled and "&c&lOFF" when disabled, and createItem later
        // turns these into colours.
        return createItem(configuration.menuItem(key), Map.of("{status}", enabled ? "&a&lON" : "&c&lOFF"));
    }

    private ItemStack armorButton(String key, boolean enabled) {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("{status}", enabled ? "&a&lON" : "&c&lOFF");
        // The two placeholder keys never appear in each other's values, so the unspecified HashMap
        // iteration order does not change the result.
        placeholders.put("{enchantment}", enabled ? "&aBlast Protection IV" : "&bProtection IV");
        return createItem(configuration.menuItem(key), placeholders);
    }

    private ItemStack createItem(MenuItemSettings settings, Map<String, String> placeholders) {
        ItemStack item = ItemFactory.simple(settings.material());
        // A null from ItemFactory.simple is passed straight back, and the caller writes null into
        // the slot.
        if (item == null) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(Text.color(replace(settings.name(), placeholders)));
            // Each lore line gets the same placeholder substitution and colouring as the name;
            // toList yields an unmodifiable list.
            meta.setLore(settings.lore().stream()
                    .map(line -> Text.color(replace(line, placeholders)))
                    .toList());
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Applies each placeholder in turn with literal, non-regex String.replace, replacing every
     * occurrence. For example, "Status: {status}" with the flag on becomes "Status: &a&lON".
     */
    private String replace(String value, Map<String, String> placeholders) {
        String result = value;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
