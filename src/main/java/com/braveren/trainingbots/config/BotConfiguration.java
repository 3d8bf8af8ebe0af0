/*
 * Reads the plugin's config into snapshots held in fields: bot settings, GUI title, frame and item
 * layout, and message strings. reload must run before settings() or options() is used, because
 * settings starts out null. The getters return what the last reload captured, while options,
 * section and saveOptions work on the live config under player-options.<uuid>. saveOptions writes
 * a player's choices back and saves the file, so options() sees them on the next call without a
 * reload.
 */
package com.braveren.trainingbots.config;

import com.braveren.trainingbots.menu.BotOptions;
import com.braveren.trainingbots.menu.MenuItemSettings;
import com.braveren.trainingbots.util.Text;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public final class BotConfiguration {
    private final JavaPlugin plugin;
    /**
     * This is null until the first reload, and options() dereferences it through settings().
     */
    private BotSettings settings;
    /**
     * These defaults let message() and the GUI getters answer before any reload has run.
     */
    private Map<String, String> messages = Collections.emptyMap();
    private String menuTitle = "Sampleserver.example´s Bot GUI";
    private MenuItemSettings menuFrame = new MenuItemSettings(-1, "BLACK_STAINED_GLASS_PANE", " ", List.of());
    private List<Integer> frameSlots = List.of();
    private Map<String, MenuItemSettings> menuItems = Collections.emptyMap();

    public BotConfiguration(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        // This re-reads the file from disk, discarding any in-memory set() that was not followed
        // by saveConfig.
        plugin.reloadConfig();

        ConfigurationSection bot = plugin.getConfig().getConfigurationSection("bot");
        // The throw happens before any field is reassigned, so a failed reload leaves the previous
        // settings, GUI and messages in place.
        if (bot == null) {
            throw new IllegalStateException("Missing bot configuration section");
        }

        // The skin section is optional, and each skin value falls back on its own.
        ConfigurationSection skin = bot.getConfigurationSection("skin");
        // Numbers are clamped to at least 1: respawn-delay 0 becomes 1, and spawn-radius 0.5
        // becomes 1.0. If disabled-worlds is present, its list is used even when empty, so an
        // explicit empty list disables no world; only an absent key uses the built-in list.
        settings = new BotSettings(
                bot.getString("default-name", "&cTraining Bot"),
                skin == null ? "Steve" : skin.getString("player-name", "Steve"),
                skin == null ? "" : skin.getString("texture", ""),
                skin == null ? "" : skin.getString("signature", ""),
                bot.getBoolean("always-slow-falling", true),
                bot.getBoolean("immortality", true),
                bot.getBoolean("respawn-after-death", true),
                Math.max(1L, bot.getLong("respawn-delay", 20L)),
                Math.max(1.0, bot.getDouble("spawn-radius", 100.0)),
                Math.max(1.0, bot.getDouble("immortality-radius", 100.0)),
                bot.getBoolean("double-blast-protection", true),
                bot.getBoolean("shield", false),
                bot.getBoolean("glowing", false),
                bot.getBoolean("look-at-player", false),
                Math.max(1.0, bot.getDouble("existing-bot-radius", 60.0)),
                bot.contains("disabled-worlds") ? bot.getStringList("disabled-worlds") : List.of("voidworlreald")
        );

        ConfigurationSection gui = plugin.getConfig().getConfigurationSection("gui");
        menuTitle = gui == null ? "Sampleserver.example´s Bot GUI" : gui.getString("title", "Sampleserver.example´s Bot GUI");
        ConfigurationSection frame = gui == null ? null : gui.getConfigurationSection("frame");
        // The frame's own slot is always -1; its positions are read separately into frameSlots.
        menuFrame = new MenuItemSettings(-1, frame == null ? "BLACK_STAINED_GLASS_PANE" : frame.getString("material", "BLACK_STAINED_GLASS_PANE"), frame == null ? " " : frame.getString("name", " "), frame == null ? List.of() : frame.getStringList("lore"));
        // The path "frame.slots" is relative to gui. A missing list yields an empty list, which
        // gives no frame slots.
        frameSlots = gui == null ? List.of() : gui.getIntegerList("frame.slots");
        // Insertion order is kept. menuItem(key) returns null for any key not put here.
        Map<String, MenuItemSettings> loadedItems = new LinkedHashMap<>();
        // Each item has a built-in slot, such as helmet at 11, and slot, material, name and lore
        // can each be overridden separately.
        loadedItems.put("helmet", loadMenuItem(gui, "helmet", 11, "NETHERITE_HELMET", "&b&lHelmet", List.of("&7Status: {status}", "", "&7Sets the helmet enchantment.", "&7Enchantment: {enchantment}", "", "&e➜ Click to change this setting.")));
        loadedItems.put("slow-falling", loadMenuItem(gui, "slow-falling", 13, "FEATHER", "&b&lSlow Falling", List.of("&7Status: {status}", "", "&7Prevents fall damage for the bot.", "", "&e➜ Click to change this setting.")));
        loadedItems.put("immortality", loadMenuItem(gui, "immortality", 15, "TOTEM_OF_UNDYING", "&b&lOwner Immortality", List.of("&7Status: {status}", "", "&7Protects you while near your bot.", "", "&e➜ Click to change this setting.")));
        loadedItems.put("shield", loadMenuItem(gui, "shield", 17, "SHIELD", "&b&lShield Blocking", List.of("&7Status: {status}", "", "&7Makes the bot block with its shield.", "", "&e➜ Click to change this setting.")));
        loadedItems.put("chestplate", loadMenuItem(gui, "chestplate", 20, "NETHERITE_CHESTPLATE", "&b&lChestplate", List.of("&7Status: {status}", "", "&7Sets the chestplate enchantment.", "&7Enchantment: {enchantment}", "", "&e➜ Click to change this setting.")));
        loadedItems.put("glowing", loadMenuItem(gui, "glowing", 22, "GLOWSTONE_DUST", "&b&lGlow Effect", List.of("&7Status: {status}", "", "&7Adds a glowing outline to the bot.", "", "&e➜ Click to change this setting.")));
        loadedItems.put("look-at-player", loadMenuItem(gui, "look-at-player", 24, "PLAYER_HEAD", "&b&lTrack Players", List.of("&7Status: {status}", "", "&7Makes the bot face nearby players.", "", "&e➜ Click to change this setting.")));
        loadedItems.put("leggings", loadMenuItem(gui, "leggings", 29, "NETHERITE_LEGGINGS", "&b&lLeggings", List.of("&7Status: {status}", "", "&7Sets the leggings enchantment.", "&7Enchantment: {enchantment}", "", "&e➜ Click to change this setting.")));
        loadedItems.put("boots", loadMenuItem(gui, "boots", 38, "NETHERITE_BOOTS", "&b&lBoots", List.of("&7Status: {status}", "", "&7Sets the boots enchantment.", "&7Enchantment: {enchantment}", "", "&e➜ Click to change this setting.")));
        loadedItems.put("spawn", loadMenuItem(gui, "spawn", 48, "DIAMOND", "&a&lSPAWN PRACTICE BOT", List.of("&7Ready to create your practice bot.", "", "&a➜ Click to spawn with these settings.")));
        menuItems = Collections.unmodifiableMap(loadedItems);

        // The map is built locally and then published as an unmodifiable view, so nothing else can
        // alter it.
        Map<String, String> loaded = new LinkedHashMap<>();
        ConfigurationSection messageSection = plugin.getConfig().getConfigurationSection("messages");
        if (messageSection != null) {
            // getKeys(false) lists only the direct children of messages.
            for (String key : messageSection.getKeys(false)) {
                loaded.put(key, messageSection.getString(key, ""));
            }
        }
        // The map is replaced as a whole, so a key deleted from the file makes message(key) return
        // the missing-message text after reload.
        messages = Collections.unmodifiableMap(loaded);
    }

    public BotSettings settings() { return settings; }
    /**
     * The title is stored raw and passed through Text.color on every call.
     */
    public String menuTitle() { return Text.color(menuTitle); }
    public MenuItemSettings menuFrame() { return menuFrame; }
    public List<Integer> frameSlots() { return frameSlots; }
    public MenuItemSettings menuItem(String key) { return menuItems.get(key); }

    /**
     * This reads the live config, not the snapshot taken at reload.
     */
    public ConfigurationSection section(String path) {
        return plugin.getConfig().getConfigurationSection(path);
    }

    public String message(String key) {
        // A missing key yields visible text instead of null; for example, with no "bot-removed"
        // entry the player sees "&cMissing message: bot-removed" after coloring.
        return Text.color(messages.getOrDefault(key, "&cMissing message: " + key));
    }

    /**
     * The fallback applies only when the key is absent; an entry set to an empty string still
     * wins.
     */
    public String message(String key, String fallback) {
        return Text.color(messages.getOrDefault(key, fallback));
    }

    /**
     * The live config is read on each call, so values written by saveOptions show up immediately.
     */
    public BotOptions options(UUID playerId) {
        var section = plugin.getConfig().getConfigurationSection("player-options." + playerId);
        BotSettings defaults = settings();
        // The first five toggles default to BotSettings. Armour flags have fixed defaults instead:
        // with no saved section, helmet and chestplate are false and leggings and boots are true.
        return new BotOptions(
                section == null ? defaults.slowFalling() : section.getBoolean("slow-falling", defaults.slowFalling()),
                section == null ? defaults.immortality() : section.getBoolean("immortality", defaults.immortality()),
                section == null ? defaults.shield() : section.getBoolean("shield", defaults.shield()),
                section == null ? defaults.glowing() : section.getBoolean("glowing", defaults.glowing()),
                section == null ? defaults.lookAtPlayer() : section.getBoolean("look-at-player", defaults.lookAtPlayer()),
                section != null && section.getBoolean("helmet", false),
                section != null && section.getBoolean("chestplate", false),
                section == null || section.getBoolean("leggings", true),
                section == null || section.getBoolean("boots", true));
    }

    /**
     * All nine keys are written each time, and saveConfig writes the whole file to disk on the
     * calling thread.
     */
    public void saveOptions(UUID playerId, BotOptions options) {
        String path = "player-options." + playerId;
        plugin.getConfig().set(path + ".slow-falling", options.slowFalling());
        plugin.getConfig().set(path + ".immortality", options.immortality());
        plugin.getConfig().set(path + ".shield", options.shield());
        plugin.getConfig().set(path + ".glowing", options.glowing());
        plugin.getConfig().set(path + ".look-at-player", options.lookAtPlayer());
        plugin.getConfig().set(path + ".helmet", options.helmet());
        plugin.getConfig().set(path + ".chestplate", options.chestplate());
        plugin.getConfig().set(path + ".leggings", options.leggings());
        plugin.getConfig().set(path + ".boots", options.boots());
        plugin.saveConfig();
    }

    private MenuItemSettings loadMenuItem(ConfigurationSection gui, String key, int slot, String defaultMaterial, String defaultName, List<String> defaultLore) {
        // Items live under gui.items.<key>. If the section is missing, every built-in default is
        // used.
        var section = gui == null ? null : gui.getConfigurationSection("items." + key);
        if (section == null) {
            return new MenuItemSettings(slot, defaultMaterial, defaultName, defaultLore);
        }
        // contains("lore") keeps an explicitly empty lore list rather than replacing it with the
        // default.
        return new MenuItemSettings(
                section.getInt("slot", slot),
                section.getString("material", defaultMaterial),
                section.getString("name", defaultName),
                section.contains("lore") ? section.getStringList("lore") : defaultLore);
    }
}
