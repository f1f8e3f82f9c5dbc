// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.*;

public class ShapedRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = {};
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }

    public ItemStack getResult() { return result.clone(); }

    public ShapedRecipe shape(String... rows) {
        this.rows = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material ingredient) {
        ingredients.put(symbol, ingredient);
        return this;
    }

    /** Whether a 3x3 grid, given row by row, holds the shape from its top left, every other slot empty. */
    public boolean matches(Material[] grid) {
        for (int slot = 0; slot < 9; slot++) {
            String row = (slot / 3 < rows.length ? rows[slot / 3] : "") + "   ";
            if (grid[slot] != ingredients.getOrDefault(row.charAt(slot % 3), Material.AIR)) {
                return false;
            }
        }
        return true;
    }
}
