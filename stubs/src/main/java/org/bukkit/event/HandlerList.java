// Stand-in for Bukkit's HandlerList (not the real API): every registered handler, in order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public final class HandlerList {
    /**
     * One registration-ordered list for all events; Bukkit keeps per-event lists sorted by
     * priority.
     */
    private static final List<RegisteredListener> ALL = new ArrayList<>();

    private HandlerList() {
    }

    public static void register(RegisteredListener listener) { ALL.add(listener); }
    public static void unregisterAll(Plugin plugin) { ALL.removeIf(listener -> listener.getPlugin() == plugin); }

    public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        ArrayList<RegisteredListener> found = new ArrayList<>();
        ALL.stream().filter(listener -> listener.getPlugin() == plugin).forEach(found::add);
        return found;
    }
}
