// Bukkit stand-in.
package org.bukkit.potion;

public enum PotionEffectType { SLOWNESS, WEAKNESS, MINING_FATIGUE, BLINDNESS, HUNGER, GLOWING }
