/*
 * Restricts spawner mining to the tagged pickaxe. The pickaxe may break only spawners, and a
 * spawner breaks only when the plugin is enabled, the player has qspawners.use, holds the pickaxe,
 * meets any Silk Touch rule and is off cooldown. A passing break cancels the vanilla event, clears
 * the block by hand, takes the pickaxe and rolls a config-driven, Fortune-boosted chance to drop a
 * spawner item tagged through SpawnerUtil.
 */
package com.aldanix.qspawners.listeners;

import com.aldanix.qspawners.QSpawners;
import com.aldanix.qspawners.utils.CooldownManager;
import com.aldanix.qspawners.utils.PickaxeUtil;
import com.aldanix.qspawners.utils.SpawnerUtil;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreakListener implements Listener {

    private final QSpawners plugin;
    private final Random random;

    public BlockBreakListener(QSpawners plugin) {
        this.plugin = plugin;
        this.random = new Random();
    }

    /**
     * With ignoreCancelled, breaks already cancelled by lower-priority handlers never reach this
     * logic.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItemInMainHand();

        PickaxeUtil pickaxeUtil = plugin.getPickaxeUtil();

        // If item is a special pickaxe, prevent breaking anything that ISN'T a spawner
        if (pickaxeUtil.isSpawnerPickaxe(tool) && block.getType() != Material.SPAWNER) {
            event.setCancelled(true);
            player.sendMessage(color(plugin.getConfig().getString("messages.only-spawners", "&cThis pickaxe can only break spawners!")));
            return;
        }

        if (block.getType() != Material.SPAWNER) {
            return;
        }

        // Check if plugin is enabled
        if (!plugin.getConfig().getBoolean("enabled", true)) {
            player.sendMessage(color(plugin.getConfig().getString("messages.plugin-disabled", "&cqSpawners is currently disabled.")));
            event.setCancelled(true);
            return;
        }

        // Check permission
        if (!player.hasPermission("qspawners.use")) {
            player.sendMessage(color(plugin.getConfig().getString("messages.no-permission", "&cYou don't have permission to do that!")));
            event.setCancelled(true);
            return;
        }

        // Check if it's the special pickaxe
        if (!pickaxeUtil.isSpawnerPickaxe(tool)) {
            // Any other tool on a spawner is cancelled with no message, so a player who passes the
            // earlier checks can break spawners only with the tagged pickaxe.
            event.setCancelled(true);
            return;
        }

        // Check Silk Touch requirement
        boolean silkTouchRequired = plugin.getConfig().getBoolean("silk-touch-required", false);
        if (silkTouchRequired && !pickaxeUtil.hasSilkTouch(tool)) {
            event.setCancelled(true);
            return;
        }

        // Check Cooldown
        if (plugin.getConfig().getBoolean("cooldown.enabled", true)) {
            long cooldownTime = plugin.getConfig().getLong("cooldown.seconds", 5L) * 1000L;
            CooldownManager cm = plugin.getCooldownManager();
            if (cm.isOnCooldown(player.getUniqueId(), cooldownTime)) {
                long remaining = cm.getRemainingMillis(player.getUniqueId(), cooldownTime);
                // Rounds up so a partial second shows as a whole one: 1200 ms left gives
                // (1200+999)/1000 = 2, exactly 1000 gives 1, and 1 ms gives 1, never 0.
                long seconds = (remaining + 999) / 1000;
                String msg = plugin.getConfig().getString("messages.cooldown", "&ePlease wait &6%seconds%s &ebefore trying again!");
                player.sendMessage(color(msg.replace("%seconds%", String.valueOf(seconds))));
                event.setCancelled(true);
                return;
            }
        }

        // Get mob type
        CreatureSpawner spawner = (CreatureSpawner) block.getState();
        // May be null; getDropChance then uses the default chance and SpawnerUtil.setMobType
        // leaves the dropped item untagged.
        EntityType mobType = spawner.getSpawnedType();

        // Prevent experience drop
        event.setExpToDrop(0);

        // Drop chance
        int dropChance = getDropChance(mobType);

        // Apply Fortune bonus if enabled
        int fortuneLevel = pickaxeUtil.getFortuneLevel(tool);
        if (plugin.getConfig().getBoolean("fortune-bonus.enabled", true) && fortuneLevel > 0) {
            int bonus = plugin.getConfig().getInt("fortune-bonus.per-level", 5) * fortuneLevel;
            // Example: base 20, per-level 5 and Fortune III give 20 + 15 = 35; the sum is capped
            // at 100.
            dropChance = Math.min(100, dropChance + bonus);
        }

        // Set cooldown now that we're going to proceed with the action
        if (plugin.getConfig().getBoolean("cooldown.enabled", true)) {
            // The cooldown starts only here, after every check has passed, so rejected attempts
            // never reset it, while a failed drop roll still starts it.
            plugin.getCooldownManager().setCooldown(player.getUniqueId());
        }

        // Prevent block drop manually
        event.setCancelled(true);
        // The cancel above stops the normal break and its drops; setting air removes the block by
        // hand, so the only item that can appear is the one dropped below.
        block.setType(Material.AIR);

        // Consume the pickaxe
        consumePickaxe(player);

        // Roll for drop
        int roll = random.nextInt(100); // 0-99
        // nextInt(100) yields 0 to 99, so a chance of 35 succeeds for 35 of the 100 values; 0
        // never drops and 100 always does.
        boolean success = roll < dropChance;

        // Moves from the block corner to its centre so the item, sound and particles come from the
        // middle of the block.
        Location dropLoc = block.getLocation().add(0.5, 0.5, 0.5);

        if (success) {
            // Success! Drop spawner item
            ItemStack spawnerItem = new ItemStack(Material.SPAWNER);
            SpawnerUtil.setMobType(spawnerItem, mobType);
            
            block.getWorld().dropItemNaturally(dropLoc, spawnerItem);
            player.sendMessage(color(plugin.getConfig().getString("messages.success", "&aSpawner dropped!")));
            
            playSound(player, dropLoc, "sounds.success", Sound.BLOCK_ANVIL_LAND);
            spawnParticle(dropLoc, "particles.success", "VILLAGER_HAPPY");
        } else {
            // Failure
            player.sendMessage(color(plugin.getConfig().getString("messages.fail", "&cSpawner destroyed!")));
            playSound(player, dropLoc, "sounds.failure", Sound.BLOCK_GLASS_BREAK);
            if (plugin.getConfig().getBoolean("particles.failure.enabled", true)) {
                spawnParticle(dropLoc, "particles.failure", "SMOKE_NORMAL");
            }
        }
    }

    private int getDropChance(EntityType type) {
        int defaultChance = plugin.getConfig().getInt("drop-chances.default", 20);
        if (type == null) return defaultChance;
        // Looks up drop-chances.<ENTITY_NAME>, for example drop-chances.ZOMBIE, falling back to
        // drop-chances.default (20 if unset) when the mob has no entry.
        return plugin.getConfig().getInt("drop-chances." + type.name(), defaultChance);
    }

    private void playSound(Player player, Location loc, String path, Sound defaultSound) {
        String soundName = plugin.getConfig().getString(path + ".sound");
        float volume = (float) plugin.getConfig().getDouble(path + ".volume", 1.0);
        float pitch = (float) plugin.getConfig().getDouble(path + ".pitch", 1.0);

        // Played in the world at the location, audible to everyone nearby
        Sound sound = defaultSound;
        // An unset or unknown sound name leaves the given default, since Sound.valueOf throws
        // IllegalArgumentException for names it does not know.
        if (soundName != null) {
            try {
                sound = Sound.valueOf(soundName);
            } catch (IllegalArgumentException ignored) {}
        }
        loc.getWorld().playSound(loc, sound, volume, pitch);
    }

    private void spawnParticle(Location loc, String path, String defaultType) {
        String typeName = plugin.getConfig().getString(path + ".type", defaultType);
        int count = plugin.getConfig().getInt(path + ".count", 15);
        
        // An invalid configured particle falls back to defaultType; if that also fails, nothing is
        // spawned and no error surfaces.
        try {
            Particle particle = Particle.valueOf(typeName);
            loc.getWorld().spawnParticle(particle, loc, count);
        } catch (Exception ignored) {
            try {
                Particle particle = Particle.valueOf(defaultType);
                loc.getWorld().spawnParticle(particle, loc, count);
            } catch (Exception ignoredDefault) {}
        }
    }

    private String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    private void consumePickaxe(Player player) {
        // Clears the whole main-hand stack, so the pickaxe is used up on every attempt that
        // reaches the roll, whether it succeeds or not.
        player.getInventory().setItemInMainHand(null);
        player.updateInventory();
    }
}
