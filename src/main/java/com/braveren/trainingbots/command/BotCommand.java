/*
 * Handles the plugin's player-only command. It first checks the trainingbots.use permission, then,
 * with no arguments, either removes one of the player's own bots or opens the settings menu; with
 * arguments, it dispatches on the first word. Spawning runs three guards in order before handing
 * the player's stored options from BotConfiguration to BotManager. The menu is opened by finding a
 * BotMenuListener among the listeners registered for the plugin named "TrainingBots".
 */
package com.braveren.trainingbots.command;

import com.braveren.trainingbots.bot.BotManager;
import com.braveren.trainingbots.config.BotConfiguration;
import com.braveren.trainingbots.menu.BotMenuListener;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public final class BotCommand implements CommandExecutor, TabCompleter {
    private final BotManager botManager;
    private final BotConfiguration configuration;

    public BotCommand(BotManager botManager, BotConfiguration configuration) {
        this.botManager = botManager;
        this.configuration = configuration;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every branch below needs a Player, so console senders are turned away; returning true
        // tells Bukkit the command was handled, so no usage text is shown.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("trainingbots.use")) {
            player.sendMessage(configuration.message("no-permission"));
            return true;
        }

        if (args.length == 0) {
            // The bare command acts as a toggle: the menu opens only when removeNearbyOwnedBot
            // returns false. The fixed 100.0 here is not read from settings.
            if (botManager.removeNearbyOwnedBot(player, 100.0)) {
                player.sendMessage(configuration.message("bot-removed"));
                return true;
            }
            openMenu(player);
            return true;
        }

        // Lowercasing with Locale.ROOT lets "SPAWN" match regardless of the server locale. Unknown
        // words fall through to the same help text as "help".
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "spawn" -> spawn(player);
            case "remove" -> botManager.removeNearest(player);
            case "reload" -> reload(player);
            case "help" -> player.sendMessage(configuration.message("help"));
            default -> player.sendMessage(configuration.message("help"));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument gets suggestions. The empty list for later arguments stops
        // Bukkit from suggesting player names.
        if (args.length == 1) {
            return List.of("spawn", "remove", "reload", "help");
        }
        return List.of();
    }

    private void openMenu(Player player) {
        // This runs the same disabled-world check as spawn, so the menu is not offered where
        // spawning is blocked.
        if (botManager.isSpawnWorldDisabled(player)) {
            player.sendMessage(configuration.message("spawn-world-disabled", "&cYou can not spawn a bot in Spawn."));
            return;
        }
        // Opens the menu through the plugin's registered menu listener.
        Plugin plugin = player.getServer().getPluginManager().getPlugin("TrainingBots");
        if (plugin == null) {
            return;
        }
        // The first BotMenuListener registered for the plugin is used. If there is none, nothing
        // happens and the player gets no message.
        HandlerList.getRegisteredListeners(plugin).stream()
                .map(RegisteredListener::getListener)
                .filter(BotMenuListener.class::isInstance)
                .map(BotMenuListener.class::cast)
                .findFirst()
                .ifPresent(listener -> listener.open(player));
    }

    private void spawn(Player player) {
        if (botManager.isSpawnWorldDisabled(player)) {
            player.sendMessage(configuration.message("spawn-world-disabled", "&cYou can not spawn a bot in Spawn."));
            return;
        }
        // Each guard sends its own message and returns, so only the first failing check is
        // reported.
        if (botManager.hasNearbyOwnedBot(player, configuration.settings().existingBotRadius())) {
            player.sendMessage(configuration.message("bot-too-close", "&cThere is already a bot close."));
            return;
        }
        if (botManager.hasOtherPlayerNearby(player.getLocation(), player, configuration.settings().spawnRadius())) {
            // The radius is cast to int for display, so a spawn radius of 100.7 shows as 100.
            player.sendMessage(configuration.message("player-too-close")
                    .replace("{radius}", String.valueOf((int) configuration.settings().spawnRadius())));
            return;
        }
        // The success message is sent only when spawn returns non-null; a null result sends
        // nothing from here.
        if (botManager.spawn(player, player.getLocation(), configuration.options(player.getUniqueId())) != null) {
            player.sendMessage(configuration.message("bot-spawned"));
        }
    }

    private void reload(Player player) {
        // Reloading needs trainingbots.admin on top of the trainingbots.use check above.
        if (!player.hasPermission("trainingbots.admin")) {
            player.sendMessage(configuration.message("no-permission"));
            return;
        }
        // If reload throws because the bot section is missing, the exception propagates and
        // "reloaded" is not sent.
        configuration.reload();
        player.sendMessage(configuration.message("reloaded"));
    }
}
