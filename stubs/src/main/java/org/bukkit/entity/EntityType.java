// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    BLAZE, CAVE_SPIDER, COW, CREEPER, PIG, SILVERFISH, SKELETON, SPIDER, ZOMBIE
}
