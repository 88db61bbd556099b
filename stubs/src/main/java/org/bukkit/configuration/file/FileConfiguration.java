// Stand-in for Bukkit's FileConfiguration: a section held as YAML text.
package org.bukkit.configuration.file;

import java.util.*;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;

public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(String yaml) { super(Objects.requireNonNullElseGet(new Yaml().load(yaml), LinkedHashMap::new)); }
    /**
     * Stores null as a value, where Bukkit's set removes the key.
     */
    public void set(String key, Object value) { map.put(key, value); }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }
}
