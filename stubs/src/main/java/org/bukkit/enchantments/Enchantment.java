// Stand-in for the Bukkit API.
package org.bukkit.enchantments;

import java.util.List;

import org.bukkit.NamespacedKey;

public record Enchantment(NamespacedKey key) {

    public static Enchantment getByKey(NamespacedKey key) {
        // Only fortune and silk_touch are known here, and any other key gives null, unlike Bukkit.
        boolean known = List.of(NamespacedKey.minecraft("fortune"), NamespacedKey.minecraft("silk_touch")).contains(key);
        return known ? new Enchantment(key) : null;
    }

    @Override
    public String toString() { return key.key(); }
}
