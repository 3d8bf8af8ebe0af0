// Stand-in for Bukkit's JavaPlugin (not the real API): config.yml in the plug-in's data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;
    private boolean enabled;

    /** Called once by the server that loads the plug-in, before it is enabled. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    @Override public final String getName() { return name; }
    @Override public final Server getServer() { return server; }
    @Override public final boolean isEnabled() { return enabled; }
    public void onEnable() { }
    public void onDisable() { }

    /** Marks the state before calling onEnable or onDisable, as a server does. */
    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public PluginCommand getCommand(String command) {
        // Looks the name up as given; Bukkit lowercases it and also tries the plug-in-prefixed
        // form.
        PluginCommand found = server.getPluginCommand(command);
        return found != null && found.getPlugin() == this ? found : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Loads only the file on disk; Bukkit also sets the jar's config.yml as defaults, so keys
        // missing on disk fall back there.
        config = FileConfiguration.loadConfiguration(configFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException exception) {
            System.err.println("[" + name + "] Could not save config.yml: " + exception);
        }
    }

    /** Copies the jar's config.yml only when the data folder has none. */
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            }
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
