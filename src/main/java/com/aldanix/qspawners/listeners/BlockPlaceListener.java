package com.aldanix.qspawners.listeners;

import com.aldanix.qspawners.utils.SpawnerUtil;

import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * A placed spawner item spawns the mob that BlockBreakListener stored on it.
 */
public class BlockPlaceListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (event.getBlockPlaced().getType() != Material.SPAWNER) {
            return;
        }

        EntityType mobType = SpawnerUtil.getMobType(event.getItemInHand());
        if (mobType == null) {
            return;
        }

        // The state is a snapshot, so the mob reaches the block only through update().
        CreatureSpawner spawner = (CreatureSpawner) event.getBlockPlaced().getState();
        spawner.setSpawnedType(mobType);
        spawner.update();
    }
}
