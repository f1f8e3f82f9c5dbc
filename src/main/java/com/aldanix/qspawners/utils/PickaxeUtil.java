/*
 * Builds the special pickaxe from config, marks it with a byte under a fixed persistent-data key,
 * and registers a shaped recipe that yields it; BlockBreakListener identifies the pickaxe by that
 * mark and reads its Fortune and Silk Touch levels. The recipe result is built once per
 * registration, so a changed name, lore or material reaches crafted pickaxes only after reload,
 * while older pickaxes stay recognised because detection depends only on the key.
 */
package com.aldanix.qspawners.utils;

import com.aldanix.qspawners.QSpawners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PickaxeUtil {

    private final QSpawners plugin;
    /**
     * Uses the fixed namespace qspawners, not the plugin instance, and is shared by every pickaxe
     * this class creates.
     */
    private static final NamespacedKey SPAWNER_PICKAXE_KEY = new NamespacedKey("qspawners", "spawner_pickaxe");
    private NamespacedKey recipeKey;

    public PickaxeUtil(QSpawners plugin) {
        this.plugin = plugin;
    }

    /**
     * Register the crafting recipe for the special pickaxe
     */
    public void registerRecipe() {
        recipeKey = new NamespacedKey(plugin, "spawner_pickaxe_recipe");
        
        ItemStack pickaxe = createPickaxe();
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, pickaxe);

        List<String> shape = plugin.getConfig().getStringList("recipe.shape");
        // Only a list of exactly three rows is used; any other length falls back to the built-in
        // shape DDD / S / S.
        if (shape.size() == 3) {
            recipe.shape(shape.get(0), shape.get(1), shape.get(2));
        } else {
            recipe.shape("DDD", " S ", " S ");
        }

        ConfigurationSection ingredients = plugin.getConfig().getConfigurationSection("recipe.ingredients");
        if (ingredients != null) {
            // Each key's first character is the shape symbol, so a key DX maps to 'D'; entries
            // whose value is not a known Material name are skipped.
            for (String key : ingredients.getKeys(false)) {
                Material mat = Material.getMaterial(ingredients.getString(key, ""));
                if (mat != null && !key.isEmpty()) {
                    recipe.setIngredient(key.charAt(0), mat);
                }
            }
        } else {
            // These built-in ingredients apply only when the whole recipe.ingredients section is
            // missing, not when single entries are invalid.
            recipe.setIngredient('D', Material.GOLD_BLOCK);
            recipe.setIngredient('S', Material.STICK);
        }

        // Removing by the same key first lets registration run again from reload without clashing
        // with the recipe already added.
        plugin.getServer().removeRecipe(recipeKey);
        plugin.getServer().addRecipe(recipe);
    }

    /**
     * Reload the recipe
     */
    public void reload() {
        if (recipeKey != null) {
            plugin.getServer().removeRecipe(recipeKey);
        }
        registerRecipe();
    }

    /**
     * Create the special spawner pickaxe ItemStack
     * @return The configured pickaxe item
     */
    public ItemStack createPickaxe() {
        String materialName = plugin.getConfig().getString("pickaxe.material", "GOLDEN_PICKAXE");
        Material material = Material.getMaterial(materialName);
        if (material == null) material = Material.GOLDEN_PICKAXE;
        
        ItemStack pickaxe = new ItemStack(material);
        
        ItemMeta meta = pickaxe.getItemMeta();
        // With no meta the item is returned untagged, and isSpawnerPickaxe would reject it.
        if (meta != null) {
            // Set name
            String name = plugin.getConfig().getString("pickaxe.name", "&bSpawner Pickaxe");
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            
            // Set lore
            List<String> rawLore = plugin.getConfig().getStringList("pickaxe.lore");
            List<String> lore = new ArrayList<>();
            for (String line : rawLore) {
                lore.add(ChatColor.translateAlternateColorCodes('&', line));
            }
            meta.setLore(lore);
            
            // Persistent Data
            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            // Only the presence of this key is checked later, so the stored value 1 is never read.
            pdc.set(SPAWNER_PICKAXE_KEY, PersistentDataType.BYTE, (byte) 1);
            
            pickaxe.setItemMeta(meta);
        }
        
        return pickaxe;
    }

    /**
     * Check if an item is the special spawner pickaxe
     * @param item The item to check
     * @return True if it's a spawner pickaxe
     */
    public boolean isSpawnerPickaxe(ItemStack item) {
        if (item == null || item.getItemMeta() == null) {
            return false;
        }
        
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        return pdc.has(SPAWNER_PICKAXE_KEY, PersistentDataType.BYTE);
    }

    /**
     * Get the Fortune enchantment level from a pickaxe
     * @param item The pickaxe item
     * @return Fortune level (0 if none)
     */
    public int getFortuneLevel(ItemStack item) {
        if (item == null) return 0;
        
        // If the server has no such enchantment the level is 0, which leaves the drop chance
        // without a Fortune bonus.
        Enchantment fortune = Enchantment.getByKey(NamespacedKey.minecraft("fortune"));
        if (fortune == null) return 0;
        
        return item.getEnchantmentLevel(fortune);
    }

    /**
     * Check if the pickaxe has Silk Touch
     * @param item The pickaxe item
     * @return True if it has silk touch
     */
    public boolean hasSilkTouch(ItemStack item) {
        if (item == null) return false;
        
        // If the lookup fails the item counts as lacking Silk Touch, so a silk-touch requirement
        // would cancel the break.
        Enchantment silkTouch = Enchantment.getByKey(NamespacedKey.minecraft("silk_touch"));
        if (silkTouch == null) return false;
        
        return item.containsEnchantment(silkTouch);
    }

    public static NamespacedKey getSpawnerPickaxeKey() {
        return SPAWNER_PICKAXE_KEY;
    }
}
