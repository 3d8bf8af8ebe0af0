/*
 * Boots the plugin. It loads the config and builds one BotConfiguration and one BotManager, which
 * are shared by the bot command, tab completion and two event listeners. It then starts the bot
 * upkeep timer, and disabling the plugin tears every bot down.
 */
package com.braveren.trainingbots;

import com.braveren.trainingbots.bot.BotManager;
import com.braveren.trainingbots.command.BotCommand;
import com.braveren.trainingbots.config.BotConfiguration;
import com.braveren.trainingbots.listener.BotListener;
import com.braveren.trainingbots.menu.BotMenuListener;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class TrainingBotsPlugin extends JavaPlugin {
    private BotConfiguration configuration;
    private BotManager botManager;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the reload below always has a
        // file to read.
        saveDefaultConfig();
        configuration = new BotConfiguration(this);
        configuration.reload();

        botManager = new BotManager(this, configuration);

        PluginCommand command = getCommand("bot");
        // getCommand returns null when plugin.yml does not declare "bot"; throwing here fails the
        // enable instead of running without a command.
        if (command == null) {
            throw new IllegalStateException("The bot command is missing from plugin.yml");
        }

        BotCommand executor = new BotCommand(botManager, configuration);
        command.setExecutor(executor);
        command.setTabCompleter(executor);

        getServer().getPluginManager().registerEvents(new BotListener(botManager), this);
        getServer().getPluginManager().registerEvents(new BotMenuListener(botManager, configuration), this);

        // Started last, after the command and listeners are wired to the same manager.
        botManager.startMaintenance();
    }

    @Override
    public void onDisable() {
        // Null when enabling failed before the manager was created.
        if (botManager != null) {
            botManager.shutdown();
        }
    }
}
