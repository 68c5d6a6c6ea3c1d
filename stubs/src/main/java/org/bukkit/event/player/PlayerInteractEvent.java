// Bukkit stand-in; a click on air arrives cancelled, as no block is used.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {
    final Player player;
    final Action action;
    boolean cancelled;

    public PlayerInteractEvent(Player player, Action action) { this.player = player; this.action = action; cancelled = action != Action.LEFT_CLICK_BLOCK; }
    public Player getPlayer() { return player; }
    public Action getAction() { return action; }
    /**
     * Reads the main hand live, whereas Bukkit returns the item given at construction.
     */
    public ItemStack getItem() { return player.getInventory().getItemInMainHand(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
