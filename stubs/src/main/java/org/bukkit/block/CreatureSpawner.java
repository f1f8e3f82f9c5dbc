// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {

    private EntityType spawnedType;

    public CreatureSpawner(Block block, EntityType spawnedType) {
        super(block);
        this.spawnedType = spawnedType;
    }

    public EntityType getSpawnedType() { return spawnedType; }

    public void setSpawnedType(EntityType spawnedType) { this.spawnedType = spawnedType; }

    @Override
    public boolean update() {
        // This writes back even if the block stopped being a spawner, unlike Bukkit.
        block.spawnedType = spawnedType;
        return true;
    }
}
