// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    public final List<ItemStack> drops = new ArrayList<>();
    public final List<String> effects = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Bukkit returns the spawned Item and scatters it near the location; here the stack is
        // only recorded.
        drops.add(item);
        show("drop " + item + " at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        show("particle " + particle + " x" + count + " at " + location);
    }

    private void show(String effect) {
        effects.add(effect);
        System.out.println("[world] " + effect);
    }
}
