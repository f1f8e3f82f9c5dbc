// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

public class ItemStack {

    /**
     * Unlike Bukkit's, a stack here has no amount, so it counts as a single item.
     */
    private final Material type;
    private ItemMeta meta;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Material type) {
        this.type = type;
        if (type != Material.AIR) {
            this.meta = type == Material.SPAWNER ? new BlockStateMeta() : new ItemMeta();
        }
    }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() {
        return meta == null ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        // Bukkit rejects unsafe levels or items the enchantment cannot apply to; this stub accepts
        // any.
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return enchantments.containsKey(enchantment);
    }

    @Override
    public String toString() {
        return type + (meta == null ? "" : meta.toString()) + (enchantments.isEmpty() ? "" : " " + enchantments);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.setItemMeta(meta);
        copy.enchantments.putAll(enchantments);
        return copy;
    }
}
