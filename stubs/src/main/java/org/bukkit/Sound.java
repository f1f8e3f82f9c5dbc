// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND, BLOCK_GLASS_BREAK
}
