// Stand-in for a Minecraft server that runs Bukkit plug-ins, written for this plug-in; it is not
// Bukkit. It loads one plug-in from its plugin.yml, keeps the online players and turns typed player
// actions into the events a server sends, carrying out what the plug-in leaves uncancelled.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this stub is a concrete class that also loads the plug-in and
 * plays typed actions.
 */
public class Server {

    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final World world = new World();
    private static final List<String> ACTIONS = Arrays.asList("join", "quit", "give", "sneak", "interact", "click", "drag",
            "open", "close", "damage", "drop", "pickup", "cmd", "show", "wait");
    private JavaPlugin plugin;

    /** The server of this process from now on; plugins/ lies under root, and what players see goes to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        // Each new stub server silently replaces the last, unlike Bukkit.setServer, which throws
        // when a server is already set.
        Bukkit.server = this;
    }

    /** java -jar stand-in.jar plugin.jar: loads the plug-in, then plays one action a line from standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar <stand-in jar> <plug-in jar>");
            System.exit(2);
        }
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
        server.plugin.onDisable();
    }

    /** Loads the plug-in in a jar or class folder in a class loader of its own, as its plugin.yml says, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String name : declared.keySet()) {
                commands.put(name, new Command(name));
            }
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(new File(root, "plugins" + File.separator + description.get("name")), commands);
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /**
     * Bukkit's Server looks a world up by name or UUID; this stub takes no argument and keeps a
     * single world.
     */
    public World getWorld() {
        return world;
    }

    /** Prints what a player receives, colour codes taken out. */
    public void tell(String name, String text) {
        out.println("[" + name + "] " + text.replaceAll("\u00A7.", ""));
    }

    /** Plays one action; a wrong one, or a listener that fails, prints one line saying what is wrong. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            act(words);
        } catch (RuntimeException e) {
            out.println("error: " + line.trim() + ": " + e + (e.getCause() != null ? ", caused by " + e.getCause() : ""));
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private void act(String[] words) {
        String action = words[0];
        if (!ACTIONS.contains(action)) {
            throw new IllegalArgumentException("unknown action " + action);
        }
        if (action.equals("wait")) {
            try {
                Thread.sleep(Long.parseLong(words[1]));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        if (action.equals("join")) {
            if (players.containsKey(words[1])) {
                throw new IllegalArgumentException(words[1] + " is online already");
            }
            players.put(words[1], new Player(words[1]));
            pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
            return;
        }
        Player player = player(words[1]);
        switch (action) {
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(player.getName());
                break;
            case "give":
                player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
                break;
            case "sneak":
                player.setSneaking(words[2].equals("on"));
                break;
            case "interact":
                pluginManager.callEvent(new PlayerInteractEntityEvent(player, player(words[2])));
                break;
            case "click":
                click(player, Integer.parseInt(words[2]), words.length > 3 ? words[3] : "left");
                break;
            case "drag":
                drag(player, Integer.parseInt(words[2]));
                break;
            case "open":
                String title = words.length > 2 ? String.join(" ", Arrays.copyOfRange(words, 2, words.length)) : "container.chest";
                player.openInventory(Bukkit.createInventory(null, 27, title));
                break;
            case "close":
                player.closeInventory();
                break;
            case "damage":
                pluginManager.callEvent(new EntityDamageEvent(player, Double.parseDouble(words[2])));
                break;
            case "drop":
                drop(player, Integer.parseInt(words[2]));
                break;
            case "pickup":
                pickup(player);
                break;
            case "cmd":
                Command command = commands.get(words[2]);
                if (command == null) {
                    out.println("[" + player.getName() + "] Unknown command: " + words[2]);
                } else {
                    command.execute(player, Arrays.copyOfRange(words, 3, words.length));
                }
                break;
            case "show":
                show(player);
                break;
        }
    }

    /** left swaps the cursor and the slot; shift moves the stack to the first empty slot of the other inventory. */
    private void click(Player player, int rawSlot, String click) {
        if (!Arrays.asList("left", "shift", "right").contains(click)) {
            throw new IllegalArgumentException("a click is left, shift or right");
        }
        Inventory top = player.getOpenInventory().getTopInventory();
        if (rawSlot < 0 || rawSlot >= top.getSize() + player.getInventory().getStorageContents().length) {
            throw new IllegalArgumentException("no raw slot " + rawSlot + " in this view");
        }
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, click);
        pluginManager.callEvent(event);
        ItemStack current = event.getCurrentItem();
        if (event.isCancelled() || click.equals("right")) {
            return;
        }
        if (click.equals("left")) {
            event.setCurrentItem(player.getItemOnCursor());
            player.setItemOnCursor(current);
            return;
        }
        Inventory other = event.getClickedInventory() == top ? player.getInventory() : top;
        if (current != null && other.firstEmpty() != -1) {
            other.setItem(other.firstEmpty(), current);
            event.setCurrentItem(null);
        }
    }

    private void drag(Player player, int rawSlot) {
        Inventory clicked = player.getOpenInventory().getInventory(rawSlot);
        int slot = player.getOpenInventory().convertSlot(rawSlot);
        InventoryDragEvent event = new InventoryDragEvent(player.getOpenInventory());
        pluginManager.callEvent(event);
        if (!event.isCancelled() && clicked.getItem(slot) == null) {
            clicked.setItem(slot, player.getItemOnCursor());
            player.setItemOnCursor(null);
        }
    }

    private void drop(Player player, int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null) {
            throw new IllegalArgumentException("slot " + slot + " is empty");
        }
        PlayerDropItemEvent event = new PlayerDropItemEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.getInventory().clear(slot);
            world.dropItemNaturally(player.getLocation(), stack);
        }
    }

    private void pickup(Player player) {
        if (world.getItems().isEmpty()) {
            throw new IllegalArgumentException("nothing lies in the world");
        }
        PlayerPickupItemEvent event = new PlayerPickupItemEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            world.getItems().addAll(player.getInventory().addItem(world.getItems().remove(0)).values());
        }
    }

    private void show(Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        out.println(player.getName() + " window \"" + top.getTitle() + "\":" + slots(top));
        out.println(player.getName() + " inventory:" + slots(player.getInventory()));
        out.println(player.getName() + " cursor: " + player.getItemOnCursor());
    }

    private static String slots(Inventory inventory) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                text.append(" ").append(i).append("=").append(inventory.getItem(i));
            }
        }
        return text.toString();
    }
}
