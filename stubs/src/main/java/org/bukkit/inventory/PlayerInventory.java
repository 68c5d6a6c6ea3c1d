// Bukkit stand-in; slot 0 is the main hand.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
    final ItemStack[] slots = new ItemStack[36];

    public ItemStack getItemInMainHand() { return slots[0]; }
    public void setItemInMainHand(ItemStack item) { slots[0] = item; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i], stack = null;
            // Merges only if the whole amount fits one stack; Bukkit splits items across partial
            // stacks.
            for (ItemStack s : slots) if (stack == null && s != null && s.stacksWith(item)) stack = s;
            int empty = Arrays.asList(slots).indexOf(null);
            if (stack != null) stack.setAmount(stack.getAmount() + item.getAmount());
            else if (empty >= 0) slots[empty] = item;
            else leftover.put(i, item);
        }
        return leftover;
    }

    public String toString() { return Arrays.stream(slots).filter(Objects::nonNull).toList().toString(); }
}
