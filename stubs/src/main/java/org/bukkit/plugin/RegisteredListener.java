// Stand-in for Bukkit's RegisteredListener (not the real API): one @EventHandler method.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public final class RegisteredListener {
    private final Listener listener;
    private final Plugin plugin;
    private final Method method;

    public RegisteredListener(Listener listener, Plugin plugin, Method method) {
        this.listener = listener;
        this.plugin = plugin;
        this.method = method;
    }

    public Listener getListener() { return listener; }
    public Plugin getPlugin() { return plugin; }

    public void callEvent(Event event) {
        if (!method.getParameterTypes()[0].isInstance(event)
            || method.getAnnotation(EventHandler.class).ignoreCancelled()
            && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            return;
        }
        // A failure becomes IllegalStateException here, where Bukkit's callEvent throws the
        // checked EventException.
        try {
            method.invoke(listener, event);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                + " to " + plugin.getName(), exception);
        }
    }
}
