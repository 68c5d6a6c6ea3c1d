// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.attribute.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;
import org.bukkit.persistence.*;
import org.bukkit.potion.*;

public class Player implements CommandSender {
    final String name;
    Player killer;
    double health = 20;
    final AttributeInstance maxHealth = new AttributeInstance();
    final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    final PersistentDataContainer data = new PersistentDataContainer();
    final PlayerInventory inventory = new PlayerInventory();

    public Player(String name) { this.name = name; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    public AttributeInstance getAttribute(Attribute attribute) { return maxHealth; }
    public double getHealth() { return health; }
    /**
     * Accepts any value, whereas Bukkit throws IllegalArgumentException below zero or above max
     * health.
     */
    public void setHealth(double health) { this.health = health; }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    /**
     * Durations never count down here, unlike Bukkit where they tick away.
     */
    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public PlayerInventory getInventory() { return inventory; }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
