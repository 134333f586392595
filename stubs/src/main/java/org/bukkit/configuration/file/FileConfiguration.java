// Stand-in for the Bukkit API: a YAML configuration read by dotted paths, falling back to defaults.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;

    public FileConfiguration(String yaml, InputStream defaults) {
        values = new HashMap<>(Objects.requireNonNullElse(new Yaml().<Map<String, Object>>load(yaml), Map.of()));
        this.defaults = new HashMap<>(Objects.requireNonNullElse(new Yaml().<Map<String, Object>>load(defaults), Map.of()));
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** A key in neither the file nor the defaults gives null. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** A key in neither the file nor the defaults gives false. */
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node;
    }
}
