// Bukkit stand-in; equal metas are equal maps.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.persistence.*;

public class ItemMeta extends PersistentDataContainer {
    public void setDisplayName(String name) { put("name", name); }
    public void setLore(List<String> lore) { put("lore", lore); }
    /**
     * Returns itself, unlike Bukkit's separate data container.
     */
    public PersistentDataContainer getPersistentDataContainer() { return this; }
}
