// Stand-in for Bukkit's MemorySection (not the real API): a view over one level of nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> values;

    protected MemorySection(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // Asking for deep keys throws in this stub, while Bukkit lists every nested path.
        if (deep) {
            throw new UnsupportedOperationException("Only the top-level keys are kept apart here");
        }
        return new LinkedHashSet<>(values.keySet());
    }

    @Override public boolean contains(String path) { return get(path) != null; }

    @Override
    public Object get(String path) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            map = child(map, keys[i], false);
            if (map == null) {
                return null;
            }
        }
        return map.get(keys[keys.length - 1]);
    }

    @Override
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            map = child(map, keys[i], true);
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        // Only strings, numbers and booleans become text in this stub, while Bukkit's getString
        // calls toString on any value it finds.
        return value instanceof String || value instanceof Number || value instanceof Boolean ? value.toString() : def;
    }

    @Override public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    @Override public int getInt(String path, int def) { return get(path) instanceof Number value ? value.intValue() : def; }
    @Override public long getLong(String path, long def) { return get(path) instanceof Number value ? value.longValue() : def; }
    @Override public double getDouble(String path, double def) { return get(path) instanceof Number value ? value.doubleValue() : def; }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.stream().filter(value -> value instanceof String || value instanceof Number || value instanceof Boolean)
                .forEach(value -> list.add(value.toString()));
        }
        return list;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        for (String value : getStringList(path)) {
            try {
                list.add(Integer.valueOf(value));
            } catch (NumberFormatException ignored) {
                // Not a whole number: left out, as on a server.
            }
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new MemorySection((Map<String, Object>) map) : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> child(Map<String, Object> map, String key, boolean create) {
        if (!(map.get(key) instanceof Map) && create) {
            map.put(key, new LinkedHashMap<String, Object>());
        }
        return map.get(key) instanceof Map<?, ?> child ? (Map<String, Object>) child : null;
    }
}
