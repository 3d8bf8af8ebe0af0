// Stand-in for Bukkit's PluginCommand (not the real API): a plugin.yml command and its handlers.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, Plugin plugin) {
        super(name, usage);
        this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** A false result from the executor shows the command's usage, as on a server. */
    public void execute(CommandSender sender, String label, String[] args) {
        // No permission or enabled check here, unlike Bukkit, which tests both first.
        if (executor != null && !executor.onCommand(sender, this, label, args) && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
