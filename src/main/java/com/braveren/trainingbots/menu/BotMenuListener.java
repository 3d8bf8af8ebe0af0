/*
 * Tracks one open BotMenu per player UUID and routes clicks in that menu to its toggles or to bot
 * spawning. open() builds a menu from the player's saved options, registers it, and then shows it.
 * onClick cancels every click in the registered menu's inventory, matches the raw slot against
 * configured item slots, and saves the menu's options afterwards. onClose drops the registration
 * only when the closing inventory is that menu's own.
 */
package com.braveren.trainingbots.menu;

import com.braveren.trainingbots.bot.BotManager;
import com.braveren.trainingbots.bot.TrainingBot;
import com.braveren.trainingbots.config.BotConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public final class BotMenuListener implements Listener {
    private final BotManager botManager;
    private final BotConfiguration configuration;
    /**
     * Holds at most one menu per player; opening again replaces the previous entry.
     */
    private final Map<UUID, BotMenu> menus = new HashMap<>();

    public BotMenuListener(BotManager botManager, BotConfiguration configuration) {
        this.botManager = botManager;
        this.configuration = configuration;
    }

    public void open(Player player) {
        BotMenu menu = new BotMenu(player, configuration.options(player.getUniqueId()), configuration);
        menus.put(player.getUniqueId(), menu);
        menu.open();
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        BotMenu menu = menus.get(player.getUniqueId());
        // Identity comparison ensures that only the exact inventory this menu created is handled,
        // not other inventories with the same title.
        if (menu == null || event.getInventory() != menu.inventory()) {
            return;
        }
        // Every click in the menu is cancelled, including clicks on frame or empty slots, so no
        // item can be taken out.
        event.setCancelled(true);
        // Raw slots number the 54 top slots first, so clicks in the player's own inventory give 54
        // or more.
        int slot = event.getRawSlot();
        // The first matching key wins, in this fixed order.
        if (menu.isAtSlot("helmet", slot)) {
            menu.toggleHelmet();
        } else if (menu.isAtSlot("slow-falling", slot)) {
            menu.toggleSlowFalling();
        } else if (menu.isAtSlot("immortality", slot)) {
            menu.toggleImmortality();
        } else if (menu.isAtSlot("shield", slot)) {
            menu.toggleShield();
        } else if (menu.isAtSlot("chestplate", slot)) {
            menu.toggleChestplate();
        } else if (menu.isAtSlot("glowing", slot)) {
            menu.toggleGlowing();
        } else if (menu.isAtSlot("look-at-player", slot)) {
            menu.toggleLookAtPlayer();
        } else if (menu.isAtSlot("leggings", slot)) {
            menu.toggleLeggings();
        } else if (menu.isAtSlot("boots", slot)) {
            menu.toggleBoots();
        } else if (menu.isAtSlot("spawn", slot)) {
            spawnFromMenu(player, menu);
        }
        // Options are saved after every click, even one on no button or one that spawned a bot.
        // This still works after closeInventory in spawnFromMenu has removed the registration,
        // because the local menu reference is used.
        configuration.saveOptions(player.getUniqueId(), menu.options());
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        BotMenu menu = menus.get(event.getPlayer().getUniqueId());
        if (menu != null && event.getInventory() == menu.inventory()) {
            menus.remove(event.getPlayer().getUniqueId());
        }
    }

    /**
     * Runs three checks in order: the spawn world is disabled, an owned bot is within
     * existingBotRadius, or another player is within spawnRadius. The first failing check messages
     * the player and returns without spawning.
     */
    private void spawnFromMenu(Player player, BotMenu menu) {
        if (botManager.isSpawnWorldDisabled(player)) {
            player.sendMessage(configuration.message("spawn-world-disabled", "&cYou can not spawn a bot in Spawn."));
            return;
        }
        if (botManager.hasNearbyOwnedBot(player, configuration.settings().existingBotRadius())) {
            player.sendMessage(configuration.message("bot-too-close", "&cThere is already a bot close."));
            return;
        }
        if (botManager.hasOtherPlayerNearby(player.getLocation(), player, configuration.settings().spawnRadius())) {
            player.sendMessage(configuration.message("player-too-close")
                    .replace("{radius}", String.valueOf((int) configuration.settings().spawnRadius())));
            return;
        }
        TrainingBot bot = botManager.spawn(player, player.getLocation(), menu.options());
        // A null spawn result returns silently, and the menu stays open.
        if (bot == null) {
            return;
        }
        player.sendMessage(configuration.message("bot-spawned"));
        // Closing fires the close event, so onClose removes this menu from the map.
        player.closeInventory();
    }
}
