/*
 * Bukkit plugin entry point that loads the default config, builds the shared PickaxeUtil and
 * CooldownManager, registers the pickaxe recipe, both block listeners and the qspawners command,
 * and hands the utilities out through getters that listeners call at event time. Cooldowns live
 * only in memory and are emptied on disable.
 */
package com.aldanix.qspawners;

import com.aldanix.qspawners.commands.QSpawnersCommand;
import com.aldanix.qspawners.listeners.BlockBreakListener;
import com.aldanix.qspawners.listeners.BlockPlaceListener;
import com.aldanix.qspawners.utils.CooldownManager;
import com.aldanix.qspawners.utils.PickaxeUtil;

import org.bukkit.plugin.java.JavaPlugin;

public class QSpawners extends JavaPlugin {

    /**
     * Static handle set at the start of onEnable; it stays null until the server enables the
     * plugin.
     */
    private static QSpawners instance;
    private PickaxeUtil pickaxeUtil;
    private CooldownManager cooldownManager;

    @Override
    public void onEnable() {
        // Set instance
        instance = this;
        
        // Save default config if it doesn't exist
        saveDefaultConfig();
        
        // Initialize utilities
        this.pickaxeUtil = new PickaxeUtil(this);
        // Created before the listeners are registered, because BlockBreakListener reaches it
        // through getCooldownManager on each break.
        this.cooldownManager = new CooldownManager();
        
        // Register recipe
        pickaxeUtil.registerRecipe();
        
        // Register listeners
        getServer().getPluginManager().registerEvents(new BlockBreakListener(this), this);
        getServer().getPluginManager().registerEvents(new BlockPlaceListener(), this);
        
        // Register command
        QSpawnersCommand commandExecutor = new QSpawnersCommand(this);
        getCommand("qspawners").setExecutor(commandExecutor);
        getCommand("qspawners").setTabCompleter(commandExecutor);
        
        getLogger().info("qSpawners v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        // Clear cooldowns
        if (cooldownManager != null) {
            // The null check covers a disable that follows an onEnable which stopped before this
            // field was set.
            cooldownManager.clearAll();
        }
        
        getLogger().info("qSpawners disabled.");
    }

    /**
     * Get the plugin instance
     * @return QSpawners instance
     */
    public static QSpawners getInstance() {
        return instance;
    }

    /**
     * Get the PickaxeUtil instance
     * @return PickaxeUtil
     */
    public PickaxeUtil getPickaxeUtil() {
        return pickaxeUtil;
    }

    /**
     * Get the CooldownManager instance
     * @return CooldownManager
     */
    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    /**
     * Reload the plugin
     */
    public void reloadPlugin() {
        // Config is reread first so that PickaxeUtil.reload rebuilds the recipe from the new
        // values; BlockBreakListener reads config on every event and needs no extra step.
        reloadConfig();
        pickaxeUtil.reload();
    }
}
