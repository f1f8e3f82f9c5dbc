package com.aldanix.qspawners.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This maps a player UUID to the epoch milliseconds of their last accepted break. Entries are
 * removed only by clearCooldown or clearAll.
 */
public class CooldownManager {

    private final Map<UUID, Long> cooldowns;

    public CooldownManager() {
        this.cooldowns = new HashMap<>();
    }

    /**
     * Check if player is on cooldown
     * @param playerId The player's UUID
     * @param cooldownMillis Cooldown duration in milliseconds
     * @return True if player is on cooldown
     */
    public boolean isOnCooldown(UUID playerId, long cooldownMillis) {
        if (!cooldowns.containsKey(playerId)) {
            return false;
        }
        
        long lastUsed = cooldowns.get(playerId);
        long currentTime = System.currentTimeMillis();
        
        // The duration is passed on every call, so a changed config value applies to existing
        // entries at once.
        return (currentTime - lastUsed) < cooldownMillis;
    }

    /**
     * Get remaining cooldown time in milliseconds
     * @param playerId The player's UUID
     * @param cooldownMillis Cooldown duration in milliseconds
     * @return Remaining milliseconds, or 0 if not on cooldown
     */
    public long getRemainingMillis(UUID playerId, long cooldownMillis) {
        if (!cooldowns.containsKey(playerId)) {
            return 0;
        }
        
        long lastUsed = cooldowns.get(playerId);
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastUsed;
        long remaining = cooldownMillis - elapsed;
        
        // The result is clamped so that an expired entry reports 0 instead of a negative number.
        return Math.max(0, remaining);
    }

    /**
     * Set cooldown for a player
     * @param playerId The player's UUID
     */
    public void setCooldown(UUID playerId) {
        cooldowns.put(playerId, System.currentTimeMillis());
    }

    /**
     * Remove cooldown for a player
     * @param playerId The player's UUID
     */
    public void clearCooldown(UUID playerId) {
        cooldowns.remove(playerId);
    }

    /**
     * Clear all cooldowns
     */
    public void clearAll() {
        cooldowns.clear();
    }
}
