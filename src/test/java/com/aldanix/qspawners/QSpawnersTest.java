/*
 * Runs the plug-in end to end on the in-process Server. Each test loads it into a fresh temporary
 * plugins folder with two players: Alex holds qspawners.use and Admin holds qspawners.admin.
 * Results are read back from what the server records, which is each sender's messages and the
 * world's drops and effects. edit rewrites config.yml by text replacement and reloads through the
 * command, so the tests depend on the exact lines of the default config. Breaks use a pickaxe
 * crafted through the default recipe.
 */
package com.aldanix.qspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldanix.qspawners.utils.SpawnerUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QSpawnersTest {

    /**
     * JUnit gives each test its own empty folder, so a config.yml edited by one test never reaches
     * the next.
     */
    @TempDir
    Path dir;
    Server server;
    QSpawners plugin;
    Player alex;
    Player admin;

    /**
     * Rebuilding the server, plug-in and players before every test keeps messages, drops and
     * cooldowns from carrying over.
     */
    @BeforeEach
    void start() throws Exception {
        server = new Server(dir);
        plugin = (QSpawners) server.load(getClass().getClassLoader());
        alex = server.join("Alex", "qspawners.use");
        // Admin lacks qspawners.use, so Admin's pickaxe breaks are refused with the permission
        // message.
        admin = server.join("Admin", "qspawners.admin");
    }

    @Test
    void enableWiresEverythingAndDisableClearsCooldowns() {
        assertTrue(Files.exists(dir.resolve("qSpawners/config.yml")));
        // With the default chance of 20, this break may either drop or destroy the spawner; the
        // event is expected to be cancelled in both cases.
        assertTrue(breakWithPickaxe(alex, spawner(EntityType.PIG)).isCancelled());
        assertTrue(onCooldown(alex));
        // Disabling must empty the plug-in's cooldowns, so Alex is no longer within the 5000 ms
        // window.
        server.disable();
        assertFalse(onCooldown(alex));
    }

    @Test
    void commandsReloadGiveRefuseAndComplete() throws Exception {
        // This renames the pickaxe and gives it one lore line; the crafted item shows that the
        // reload rebuilt the recipe result.
        edit("&bSpawner Pickaxe", "&6Digger", "lore: []", "lore: ['&7Breaks spawners']");
        ItemStack crafted = pickaxe(Material.GOLD_BLOCK);
        assertTrue(plugin.getPickaxeUtil().isSpawnerPickaxe(crafted));
        // The section signs come from the &-codes being translated when the item is built.
        assertEquals("§6Digger", crafted.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Breaks spawners"), crafted.getItemMeta().getLore());
        // A top row of sticks matches no recipe, so craft returns null.
        assertNull(pickaxe(Material.STICK));
        // Alex lacks qspawners.admin, so only the refusal arrives and nothing is given.
        server.dispatchCommand(alex, "qspawners give Alex");
        assertEquals(List.of("§cYou don't have permission to do that!"), alex.messages);
        server.dispatchCommand(admin, "qspawners give Nobody");
        server.dispatchCommand(admin, "qspawners");
        // The unknown name is echoed as typed, and a command with no arguments falls through to
        // the usage text.
        assertEquals(List.of("§cPlayer §6Nobody §cis not online.", "§eUsage: /qspawners <reload|give <player>>"), admin.messages);
        // The line ends mid-word, so "g" is the typed prefix: "give" is kept and "reload" is
        // dropped.
        assertEquals(List.of("give"), server.tabComplete(admin, "qspawners g"));
        assertEquals(List.of("Admin"), server.tabComplete(admin, "qspawners give ad"));
        // The lowercase name still reaches Alex, because the server looks players up ignoring
        // case.
        server.dispatchCommand(admin, "qspawners give alex");
        assertTrue(plugin.getPickaxeUtil().isSpawnerPickaxe(alex.getInventory().getItemInMainHand()));
    }

    @Test
    void droppedSpawnerKeepsItsMobWhenPlaced() throws Exception {
        // This adds a ZOMBIE entry of 100 next to the default of 20, so this break must drop the
        // spawner for the checks below to hold.
        edit("default: 20", "default: 20\n  ZOMBIE: 100");
        BlockBreakEvent event = breakWithPickaxe(alex, spawner(EntityType.ZOMBIE));
        // The server sets 15 to 43 experience on any spawner break, so 0 means the plug-in cleared
        // it.
        assertEquals(0, event.getExpToDrop());
        assertEquals(Material.AIR, event.getBlock().getType());
        // An empty hand shows that one break used up the pickaxe.
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());
        // The item drops at the block's centre, 0,64,0 plus 0.5 on each axis, and is the first
        // effect recorded.
        assertEquals("drop SPAWNER mob=ZOMBIE at 0.5 64.5 0.5", server.world.effects.get(0));
        assertEquals(List.of("§aSpawner dropped!"), alex.messages);
        assertEquals(EntityType.ZOMBIE, SpawnerUtil.getMobType(server.world.drops.get(0)));

        // Placing the dropped item at another spot must pass its stored mob to the new block
        // through BlockPlaceListener.
        alex.getInventory().addItem(server.world.drops.get(0));
        Block placed = server.world.getBlockAt(5, 64, 5);
        server.placeBlock(alex, placed);
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) placed.getState()).getSpawnedType());
    }

    @Test
    void noChanceFailsUnlessFortuneMakesItUp() throws Exception {
        // The default becomes 0 and per-level becomes 50. With no enchantment nothing drops, while
        // fortune at level 2 is expected to lift the chance enough to drop.
        edit("default: 20", "default: 0", "per-level: 5", "per-level: 50");
        assertEquals(Material.AIR, breakWithPickaxe(alex, spawner(EntityType.PIG)).getBlock().getType());
        assertEquals(List.of("§cSpawner destroyed!"), alex.messages);
        assertTrue(server.world.drops.isEmpty());

        // A new player is needed because Alex's first break started a cooldown.
        Player sam = server.join("Sam", "qspawners.use");
        sam.getInventory().setItemInMainHand(pickaxe(Material.GOLD_BLOCK));
        sam.getInventory().getItemInMainHand().addEnchantment(Enchantment.getByKey(NamespacedKey.minecraft("fortune")), 2);
        // This calls breakBlock directly, because breakWithPickaxe would replace the enchanted
        // pickaxe with a fresh one.
        server.breakBlock(sam, spawner(EntityType.PIG));
        assertEquals(1, server.world.drops.size());
    }

    @Test
    void refusedBreaksLeaveTheBlockAndStartNoCooldown() throws Exception {
        // The stone sits at x 1 so it does not clash with the spawner spot at 0,64,0.
        Block stone = server.world.getBlockAt(1, 64, 0);
        stone.setType(Material.STONE);
        assertRefused(breakWithPickaxe(alex, stone), "§cThis pickaxe can only break spawners!");
        alex.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
        // A plain diamond pickaxe is not the plug-in's pickaxe, so it is refused with no message.
        assertRefused(server.breakBlock(alex, spawner(EntityType.PIG)));
        assertRefused(breakWithPickaxe(admin, spawner(EntityType.PIG)), "§cYou don't have permission to do that!");
        edit("silk-touch-required: false", "silk-touch-required: true");
        // With silk touch required, the crafted pickaxe is refused without a message.
        assertRefused(breakWithPickaxe(alex, spawner(EntityType.PIG)));
        // Both lines are replaced as one block, so the config must hold enabled: true directly
        // above silk-touch-required, which the previous edit set to true.
        edit("enabled: true\nsilk-touch-required: true", "enabled: false\nsilk-touch-required: false");
        assertRefused(breakWithPickaxe(alex, spawner(EntityType.PIG)), "§cqSpawners is currently disabled.");
        assertFalse(onCooldown(alex) || onCooldown(admin));

        edit("enabled: false", "enabled: true");
        breakWithPickaxe(alex, spawner(EntityType.PIG));
        alex.messages.clear();
        server.world.drops.clear();
        // The earlier break started Alex's cooldown, so this attempt is refused with 5s left.
        // Messages and drops were cleared first because assertRefused expects none from that
        // earlier break.
        assertRefused(breakWithPickaxe(alex, spawner(EntityType.PIG)), "§ePlease wait §65s §ebefore trying again!");
    }

    /** Replaces text in config.yml in pairs, then /qspawners reload. */
    private void edit(String... replacements) throws Exception {
        Path config = dir.resolve("qSpawners/config.yml");
        String text = Files.readString(config);
        for (int i = 0; i < replacements.length; i += 2) {
            // The missing text is used as the failure message, so a changed default config shows
            // which pair no longer matches.
            assertTrue(text.contains(replacements[i]), replacements[i]);
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(config, text);
        server.dispatchCommand(admin, "qspawners reload");
        // Removing the reload reply leaves Admin's messages holding only what the test itself
        // checks.
        assertEquals("§aqSpawners reloaded.", admin.messages.remove(0));
    }

    private Block spawner(EntityType mob) {
        // Every call uses the same spot, 0,64,0. setType clears the old mob, so repeated calls
        // re-arm one spawner.
        Block block = server.world.getBlockAt(0, 64, 0);
        block.setType(Material.SPAWNER);
        CreatureSpawner state = (CreatureSpawner) block.getState();
        state.setSpawnedType(mob);
        state.update();
        return block;
    }

    /** The default grid with this along the top. */
    private ItemStack pickaxe(Material top) {
        Material s = Material.STICK;
        Material a = Material.AIR;
        // The grid is read row by row: the given top row, then a stick in the middle column of
        // each lower row.
        return server.craft(top, top, top, a, s, a, a, s, a);
    }

    private BlockBreakEvent breakWithPickaxe(Player player, Block block) {
        // A fresh pickaxe is handed over on every call, since a successful break uses up the one
        // held.
        player.getInventory().setItemInMainHand(pickaxe(Material.GOLD_BLOCK));
        return server.breakBlock(player, block);
    }

    private void assertRefused(BlockBreakEvent event, String... messages) {
        // A refused break means all three: the event is cancelled, the block is still there and
        // nothing dropped.
        assertTrue(event.isCancelled() && event.getBlock().getType() != Material.AIR && server.world.drops.isEmpty());
        // The messages must match exactly, so the list is empty when no message is expected, and
        // it is then cleared for the next check.
        assertEquals(List.of(messages), event.getPlayer().messages);
        event.getPlayer().messages.clear();
    }

    private boolean onCooldown(Player player) {
        return plugin.getCooldownManager().isOnCooldown(player.getUniqueId(), 5000);
    }
}
