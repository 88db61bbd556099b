// Stand-in for Bukkit's ConfigurationSection: a live view of one YAML mapping, plain keys only.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }
    /**
     * Keys are taken whole; in Bukkit, dots in a key separate nested sections.
     */
    public boolean getBoolean(String key, boolean def) { return map.get(key) instanceof Boolean value ? value : def; }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String key) {
        return map.get(key) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    public ConfigurationSection createSection(String key) {
        Map<String, Object> section = new LinkedHashMap<>();
        map.put(key, section);
        return new ConfigurationSection(section);
    }
}
