// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Only seven of Bukkit's materials exist in this stub.
 */
public enum Material {
    AIR, STONE, STICK, GOLD_BLOCK, SPAWNER, GOLDEN_PICKAXE, DIAMOND_PICKAXE;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
