/*
 * A Bukkit plugin for lifesteal, where each player's maximum health follows a heart count. Counts
 * are cached in a UUID map and stored in the plugin config under "players.<uuid>", with curse
 * flags under "cursed.<uuid>". When one player kills another, the killer gains a heart and the
 * victim loses one, or gets a random timed potion curse if already at the minimum. The "/withdraw
 * heart" command turns a heart into a tagged red dye item, and left-clicking that item adds the
 * heart back and lifts any curse. The event and command handlers reload the player from config
 * first, change the count, call updateHealth to resize the health attribute, and save.
 */
package com.alsano.lifesteal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SuppressWarnings("unused")
public final class AlsaNoLifesteal extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Minecraft health is counted in half-hearts, so one heart equals 2.0 health points.
     */
    private static final double HP_PER_HEART = 2.0;

    /**
     * Cache of heart counts, filled by loadPlayer or on demand by getHearts.
     */
    private final Map<UUID, Integer> hearts = new HashMap<>();
    /**
     * Players currently cursed, mirrored to the config flag "cursed.<uuid>" by savePlayer.
     */
    private final Set<UUID> cursed = new HashSet<>();

    private NamespacedKey heartKey;
    private NamespacedKey curseKey;
    private final Random random = new Random();

    @Override
    public void onEnable() {
        // Writes the bundled config.yml to disk only if it does not exist yet. The getInt and
        // getBoolean defaults below cover keys that are missing.
        saveDefaultConfig();
        heartKey = new NamespacedKey(this, "lifesteal_heart");
        curseKey = new NamespacedKey(this, "lifesteal_cursed");

        getServer().getPluginManager().registerEvents(this, this);
        // getCommand returns null when "withdraw" is not declared for the plugin, so enabling
        // fails here instead of later.
        Objects.requireNonNull(getCommand("withdraw")).setExecutor(this);

        // Covers players already online at enable time, such as after a reload. A flagged player
        // gets a new random curse, which may differ from the earlier one.
        for (Player p : getServer().getOnlinePlayers()) {
            loadPlayer(p);
            updateHealth(p);
            restoreCurse(p);
        }

        getLogger().info("AlsaNo Lifesteal enabled.");
    }

    @Override
    public void onDisable() {
        // saveConfig runs once per player because savePlayer writes the file on each call.
        for (Player p : getServer().getOnlinePlayers()) {
            savePlayer(p);
        }
    }

    private int getHearts(Player p) {
        // A player with no cached entry gets starting-hearts, which is not clamped here. The value
        // is cached but not written to config until savePlayer runs.
        return hearts.computeIfAbsent(p.getUniqueId(), id -> getConfig().getInt("starting-hearts", 10));
    }

    private void loadPlayer(Player p) {
        UUID id = p.getUniqueId();
        int value = getConfig().getInt("starting-hearts", 10);
        String stored = getConfig().getString("players." + id);
        if (stored != null) {
            try { value = Integer.parseInt(stored); } catch (NumberFormatException ignored) {}
        }
        // Clamps into [min-hearts, max-hearts]. For example, a stored "55" with max 40 becomes 40,
        // and "0" with min 1 becomes 1. A value that does not parse keeps starting-hearts.
        value = Math.max(getConfig().getInt("min-hearts", 1), Math.min(getConfig().getInt("max-hearts", 40), value));
        hearts.put(id, value);
        if (getConfig().getBoolean("cursed." + id, false)) cursed.add(id);
    }

    private void savePlayer(Player p) {
        UUID id = p.getUniqueId();
        // getHearts makes sure an entry exists, so this never writes a null count.
        getConfig().set("players." + id, getHearts(p));
        getConfig().set("cursed." + id, cursed.contains(id));
        saveConfig();
    }

    private void updateHealth(Player p) {
        AttributeInstance attr = p.getAttribute(Attribute.MAX_HEALTH);
        if (attr == null) return;
        // For example, 10 hearts gives a maximum health of 20.0.
        double max = getHearts(p) * HP_PER_HEART;
        attr.setBaseValue(max);
        // Lowering the maximum does not lower current health, so health is capped by hand.
        if (p.getHealth() > max) p.setHealth(max);
    }

    private boolean addHeart(Player p) {
        int max = getConfig().getInt("max-hearts", 40);
        // At the limit this returns false and changes nothing. onPlayerDeath ignores that result,
        // so a killer already at max gains nothing.
        if (getHearts(p) >= max) return false;
        hearts.put(p.getUniqueId(), getHearts(p) + 1);
        updateHealth(p);
        return true;
    }

    private boolean removeHeart(Player p) {
        int min = getConfig().getInt("min-hearts", 1);
        if (getHearts(p) <= min) return false;
        hearts.put(p.getUniqueId(), getHearts(p) - 1);
        updateHealth(p);
        return true;
    }

    private ItemStack createHeartItem() {
        ItemStack item = new ItemStack(Material.RED_DYE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Heart");
        meta.setLore(List.of(
            ChatColor.GRAY + "Left-click while holding this",
            ChatColor.GRAY + "to gain 1 maximum heart."
        ));
        // Only the presence of this tag marks the item as a heart. The name and lore are for
        // display only.
        meta.getPersistentDataContainer().set(heartKey, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    private boolean isHeart(ItemStack item) {
        return item != null
            && item.getType() != Material.AIR
            && item.hasItemMeta()
            && item.getItemMeta().getPersistentDataContainer().has(heartKey, PersistentDataType.BYTE);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();
        // Deaths with no player killer, and self-kills, do not move hearts.
        if (killer == null || killer.equals(victim)) return;

        // Replaces both cached counts with their last saved values before the change is applied.
        loadPlayer(killer);
        loadPlayer(victim);

        // A victim above the minimum loses a heart. A victim at the minimum is cursed instead, and
        // in both cases the killer still gets a heart.
        if (getHearts(victim) > getConfig().getInt("min-hearts", 1)) {
            removeHeart(victim);
        } else {
            applyRandomCurse(victim);
        }

        addHeart(killer);

        savePlayer(victim);
        savePlayer(killer);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
    }

    private void applyRandomCurse(Player p) {
        PotionEffectType[] effects = {
            PotionEffectType.SLOWNESS,
            PotionEffectType.WEAKNESS,
            PotionEffectType.MINING_FATIGUE,
            PotionEffectType.BLINDNESS,
            PotionEffectType.HUNGER,
            PotionEffectType.GLOWING
        };

        // Picks one of the six effects uniformly at random.
        PotionEffectType chosen = effects[random.nextInt(effects.length)];
        // Converts seconds to ticks at 20 per second, so 300 seconds becomes 6000 ticks.
        int duration = getConfig().getInt("curse-duration-seconds", 300) * 20;
        // Amplifier 0 is level I. The effect is not ambient and shows both particles and an icon.
        p.addPotionEffect(new PotionEffect(chosen, duration, 0, false, true, true));
        p.getPersistentDataContainer().set(curseKey, PersistentDataType.BYTE, (byte) 1);
        cursed.add(p.getUniqueId());
        p.sendMessage(ChatColor.DARK_RED + "You are cursed! A random curse has been placed on you.");
    }

    private void removeCurse(Player p) {
        // Returns early for a player who is not cursed, so their effects are left alone.
        if (!cursed.remove(p.getUniqueId())) return;
        p.getPersistentDataContainer().remove(curseKey);
        // Strips all six curse types, including any of them the player has from other sources.
        for (PotionEffectType type : new PotionEffectType[]{
            PotionEffectType.SLOWNESS,
            PotionEffectType.WEAKNESS,
            PotionEffectType.MINING_FATIGUE,
            PotionEffectType.BLINDNESS,
            PotionEffectType.HUNGER,
            PotionEffectType.GLOWING
        }) {
            p.removePotionEffect(type);
        }
        savePlayer(p);
        p.sendMessage(ChatColor.GREEN + "The Heart removed your curse!");
    }

    private void restoreCurse(Player p) {
        // Applies a fresh random curse with a full duration, not the one the player had before.
        if (cursed.contains(p.getUniqueId())) applyRandomCurse(p);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (args.length != 1 || !args[0].equalsIgnoreCase("heart")) {
            p.sendMessage(ChatColor.YELLOW + "Usage: /withdraw heart");
            return true;
        }

        loadPlayer(p);
        // Checked here so the player gets a message; removeHeart would refuse silently.
        if (getHearts(p) <= getConfig().getInt("min-hearts", 1)) {
            p.sendMessage(ChatColor.RED + "You cannot withdraw your last heart.");
            return true;
        }

        if (!removeHeart(p)) return true;

        // addItem returns the stacks that did not fit. If any are left, the heart is put back by
        // writing the map and the health is resized.
        HashMap<Integer, ItemStack> leftover = p.getInventory().addItem(createHeartItem());
        if (!leftover.isEmpty()) {
            hearts.put(p.getUniqueId(), getHearts(p) + 1);
            updateHealth(p);
            p.sendMessage(ChatColor.RED + "Your inventory is full. Your heart was not withdrawn.");
            return true;
        }

        savePlayer(p);
        p.sendMessage(ChatColor.GREEN + "You withdrew 1 heart.");
        return true;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onHeartUse(PlayerInteractEvent event) {
        // Only left-clicks, in the air or on a block, use a heart.
        if (event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        if (!isHeart(event.getItem())) return;

        // Cancels the click so it does not go on to hit or break the block.
        event.setCancelled(true);
        Player p = event.getPlayer();
        loadPlayer(p);

        if (getHearts(p) >= getConfig().getInt("max-hearts", 40)) {
            p.sendMessage(ChatColor.RED + "You are already at the maximum of 40 hearts.");
            return;
        }

        ItemStack item = event.getItem();
        // When the stack holds a single item the main-hand slot is cleared; otherwise the stack
        // shrinks by one.
        if (item.getAmount() <= 1) p.getInventory().setItemInMainHand(null);
        else item.setAmount(item.getAmount() - 1);

        addHeart(p);

        // Using a heart clears the curse. removeCurse saves on its own, and the player is saved
        // again just below.
        if (cursed.contains(p.getUniqueId())) removeCurse(p);

        savePlayer(p);
        p.sendMessage(ChatColor.GREEN + "You gained 1 heart.");
    }
}
