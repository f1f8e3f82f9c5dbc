// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Set<String> permissions) {
        super(name, permissions);
    }

    public PlayerInventory getInventory() { return inventory; }

    public UUID getUniqueId() { return uniqueId; }

    /**
     * This does nothing here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
