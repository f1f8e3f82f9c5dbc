// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack mainHand;
    public final List<ItemStack> contents = new ArrayList<>();

    public ItemStack getItemInMainHand() {
        return mainHand == null ? new ItemStack(Material.AIR) : mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    /**
     * Unlike Bukkit, addItem here neither merges stacks nor returns leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            if (mainHand == null) {
                mainHand = item;
            } else {
                contents.add(item);
            }
        }
    }
}
