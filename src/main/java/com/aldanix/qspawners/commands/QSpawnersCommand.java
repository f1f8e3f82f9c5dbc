/*
 * Checks the permission first, then picks a branch by argument count and first word, ignoring
 * case, and sends the usage text for any other shape. Each reply comes from the config's messages
 * section, falls back to a built-in default, and goes through color. Tab completion builds its
 * candidates the same way and then keeps only those that start with the word being typed.
 */
package com.aldanix.qspawners.commands;

import com.aldanix.qspawners.QSpawners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /qspawners reload and /qspawners give &lt;player&gt;, for holders of qspawners.admin.
 */
public class QSpawnersCommand implements CommandExecutor, TabCompleter {

    private final QSpawners plugin;

    public QSpawnersCommand(QSpawners plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This is checked before the arguments are read, so a sender without the permission gets
        // the refusal even for a malformed line.
        if (!sender.hasPermission("qspawners.admin")) {
            sender.sendMessage(color(plugin.getConfig().getString("messages.no-permission", "&cYou don't have permission to do that!")));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadPlugin();
            sender.sendMessage(color(plugin.getConfig().getString("messages.reloaded", "&aqSpawners reloaded.")));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            Player target = plugin.getServer().getPlayer(args[1]);
            if (target == null) {
                // No player was found, so %player% is filled with the name exactly as typed.
                sender.sendMessage(color(plugin.getConfig().getString("messages.player-not-found", "&cPlayer &6%player% &cis not online.").replace("%player%", args[1])));
                return true;
            }
            target.getInventory().addItem(plugin.getPickaxeUtil().createPickaxe());
            // Here %player% gets the online player's own name, not the text that was typed.
            sender.sendMessage(color(plugin.getConfig().getString("messages.pickaxe-given", "&aGave a spawner pickaxe to &6%player%&a.").replace("%player%", target.getName())));
            target.sendMessage(color(plugin.getConfig().getString("messages.pickaxe-received", "&aYou received a spawner pickaxe!")));
        } else {
            sender.sendMessage(color(plugin.getConfig().getString("messages.usage", "&eUsage: /qspawners <reload|give <player>>")));
        }
        // This returns true in every case, so Bukkit never adds the plugin.yml usage line; the
        // else branch sends the usage text instead.
        return true;
    }

    /**
     * Complete the sub-command, or after give an online player's name
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.add("reload");
            options.add("give");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            plugin.getServer().getOnlinePlayers().forEach(player -> options.add(player.getName()));
        }
        // The last argument is the word being typed. It is empty after a trailing space, and then
        // every option is kept. For example, "give ad" keeps Admin and drops Alex.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }

    private String color(String msg) {
        // Only an & followed by a colour or format letter becomes a section sign; any other &
        // stays as typed.
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
}
