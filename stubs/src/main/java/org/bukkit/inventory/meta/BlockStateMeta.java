// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import org.bukkit.block.*;
import org.bukkit.entity.EntityType;

public class BlockStateMeta extends ItemMeta {

    private EntityType spawnedType;

    public BlockState getBlockState() {
        return new CreatureSpawner(null, spawnedType);
    }

    public void setBlockState(BlockState state) {
        // Stores only the spawner's mob type, not the whole state.
        this.spawnedType = ((CreatureSpawner) state).getSpawnedType();
    }

    @Override
    public String toString() {
        return super.toString() + " mob=" + spawnedType;
    }
}
