// Bukkit stand-in; values by whole dotted path.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

public class FileConfiguration extends LinkedHashMap<String, Object> {
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public String getString(String path) { return containsKey(path) ? "" + get(path) : null; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public void set(String path, Object value) { put(path, value); }
}
