// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
    RED, BOLD, GRAY, DARK_RED, GREEN, YELLOW;

    public String toString() { return "\u00a7" + "cl74ae".charAt(ordinal()); }
}
