// Stand-in for the Minecraft server: it loads one plug-in, does the host's part, and its console
// (main) lets a person act as players; the README lists the lines it reads.
package org.bukkit;

import java.io.InputStream;
import java.net.*;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final Path pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Random random = new Random();
    private JavaPlugin plugin;
    public final World world = new World();

    public Server(Path pluginsFolder) { this.pluginsFolder = pluginsFolder; }

    /** The console: loads the plug-in jar given, reads lines until "stop" or the end, then disables it. */
    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(Path.of("plugins"));
        server.load(new URLClassLoader(new URL[] {Path.of(args[0]).toUri().toURL()}, Server.class.getClassLoader()));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) {
                    server.run(line.trim().split("\\s+"), line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: cannot read '" + line + "': " + e);
            }
        }
        server.disable();
    }

    public JavaPlugin load(ClassLoader loader) throws Exception {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, description, pluginsFolder.resolve(description.getName()));
        }
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        // This only calls onDisable; Bukkit's disabling also unregisters the plug-in's listeners
        // and tasks.
        plugin.onDisable();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public ItemStack craft(Material... grid) {
        return recipes.values().stream().filter(recipe -> recipe.matches(grid)).findFirst().map(ShapedRecipe::getResult).orElse(null);
    }

    public Player join(String name, String... permissions) {
        Player player = new Player(name, Set.of(permissions));
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public Player getPlayer(String name) {
        // This matches exact names only, ignoring case; Bukkit's getPlayer also matches an online
        // player whose name starts with the text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        // Bukkit's dispatchCommand returns whether a command ran; this one returns nothing and
        // looks only among the loaded plug-in's commands.
        plugin.getCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return plugin.getCommand(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BlockBreakEvent breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        // A broken spawner gives 15 to 43 experience.
        event.setExpToDrop(block.getType() == Material.SPAWNER ? 15 + random.nextInt(29) : 0);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // An uncancelled break only turns the block to air; no item drops or experience from
            // the event appear, unlike on a Bukkit server.
            block.setType(Material.AIR);
        }
        return event;
    }

    public void placeBlock(Player player, Block block) {
        ItemStack item = player.getInventory().getItemInMainHand();
        Material before = block.getType();
        block.setType(item.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, item, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            block.setType(before);
        } else {
            // The whole stack leaves the hand because stacks here have no amount, whereas a Bukkit
            // server takes one item.
            player.getInventory().setItemInMainHand(null);
        }
    }

    private void run(String[] words, String line) {
        Player player = getPlayer(words[0]);
        PlayerInventory inventory = player == null ? null : player.getInventory();
        if (player != null) {
            words = Arrays.copyOfRange(words, 1, words.length);
        }
        switch (words[0]) {
            case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "setblock" -> {
                block(words).setType(Material.valueOf(words[4]));
                if (words.length > 5) {
                    CreatureSpawner spawner = (CreatureSpawner) block(words).getState();
                    spawner.setSpawnedType(EntityType.valueOf(words[5]));
                    spawner.update();
                }
            }
            case "look" -> System.out.println(block(words).getType() + (block(words).getState() instanceof CreatureSpawner spawner ? " mob=" + spawner.getSpawnedType() : ""));
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[1]));
                for (int i = 2; i < words.length; i += 2) {
                    Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(words[i]));
                    item.addEnchantment(Objects.requireNonNull(enchantment, words[i]), Integer.parseInt(words[i + 1]));
                }
                inventory.setItemInMainHand(item);
            }
            case "craft" -> {
                ItemStack result = craft(Arrays.stream(words, 1, 10).map(Material::valueOf).toArray(Material[]::new));
                if (result != null) {
                    inventory.setItemInMainHand(result);
                }
                System.out.println(result == null ? "no recipe matches" : "crafted " + result);
            }
            case "break" -> breakBlock(player, block(words));
            case "place" -> placeBlock(player, block(words));
            case "pickup" -> {
                inventory.addItem(world.drops.toArray(new ItemStack[0]));
                world.drops.clear();
            }
            case "tab" -> System.out.println(tabComplete(player, line.substring(line.indexOf(" tab ") + 5)));
            case "inv" -> System.out.println("hand: " + inventory.getItemInMainHand() + ", carried: " + inventory.contents);
            default -> {
                if (!words[0].startsWith("/")) {
                    throw new IllegalArgumentException("unknown player or action " + words[0]);
                }
                dispatchCommand(player == null ? new CommandSender("CONSOLE", Set.of("op")) : player, line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private Block block(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
