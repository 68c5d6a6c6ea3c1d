// Bukkit stand-in.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH }
