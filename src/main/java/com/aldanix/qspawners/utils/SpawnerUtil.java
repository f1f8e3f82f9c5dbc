package com.aldanix.qspawners.utils;

import org.bukkit.NamespacedKey;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * A mob type is recorded in two places on a spawner item: its spawner block state and a PDC
 * string.
 */
public class SpawnerUtil {

    private static final NamespacedKey SPAWNER_MOB_KEY = new NamespacedKey("qspawners", "spawner_mob_type");

    /**
     * Set the mob type for a spawner ItemStack
     * @param spawner The spawner ItemStack
     * @param entityType The entity type to set
     */
    public static void setMobType(ItemStack spawner, EntityType entityType) {
        if (spawner == null || entityType == null) {
            return;
        }

        ItemMeta meta = spawner.getItemMeta();
        if (meta == null) {
            return;
        }

        // For BlockStateMeta
        if (meta instanceof BlockStateMeta blockStateMeta) {
            // The block state is edited and then written back, because the change only reaches the
            // meta through setBlockState.
            if (blockStateMeta.getBlockState() instanceof CreatureSpawner cs) {
                cs.setSpawnedType(entityType);
                blockStateMeta.setBlockState(cs);
            }
        }

        // Store in PersistentDataContainer as backup
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // The type is stored as the enum name so that getMobType can parse it back with valueOf.
        pdc.set(SPAWNER_MOB_KEY, PersistentDataType.STRING, entityType.name());

        // This writes back both the block state change and the PDC entry.
        spawner.setItemMeta(meta);
    }

    /**
     * Get the mob type from a spawner ItemStack
     * @param spawner The spawner ItemStack
     * @return The EntityType, or null if not found
     */
    public static EntityType getMobType(ItemStack spawner) {
        if (spawner == null || spawner.getItemMeta() == null) {
            return null;
        }

        ItemMeta meta = spawner.getItemMeta();

        // Try PersistentDataContainer first
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // The PDC value takes precedence. An unparseable name returns null without falling back to
        // the block state.
        if (pdc.has(SPAWNER_MOB_KEY, PersistentDataType.STRING)) {
            String typeName = pdc.get(SPAWNER_MOB_KEY, PersistentDataType.STRING);
            try {
                return EntityType.valueOf(typeName);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        // Fallback to BlockStateMeta
        if (meta instanceof BlockStateMeta blockStateMeta) {
            if (blockStateMeta.getBlockState() instanceof CreatureSpawner cs) {
                return cs.getSpawnedType();
            }
        }

        return null;
    }

    public static NamespacedKey getSpawnerMobKey() {
        return SPAWNER_MOB_KEY;
    }
}
