// Stand-in for Bukkit's ConfigurationSection (not the real API): dotted paths into nested maps.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    boolean contains(String path);
    Object get(String path);
    void set(String path, Object value);
    /**
     * Bukkit also has getters without a default; here each one takes a default.
     */
    String getString(String path, String def);
    boolean getBoolean(String path, boolean def);
    int getInt(String path, int def);
    long getLong(String path, long def);
    double getDouble(String path, double def);
    List<String> getStringList(String path);
    List<Integer> getIntegerList(String path);
    ConfigurationSection getConfigurationSection(String path);
}
