package com.alrolin.trade;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in from target/classes through the stand-in server, as its start does (plugin.yml,
 * Trade.onEnable), in a fresh folder and class loader for each test, and plays player actions.
 */
public abstract class PluginTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected Server server;
    protected File dataFolder;

    @Before
    public void loadPlugin() throws Exception {
        server = new Server(folder.getRoot(), new PrintStream(printed, true, "UTF-8"));
        server.load(new File("target/classes"));
        dataFolder = new File(folder.getRoot(), "plugins/Trade");
    }

    /** Plays the actions and returns the lines they printed; none may be an error. */
    protected List<String> play(String... actions) throws UnsupportedEncodingException {
        printed.reset();
        for (String action : actions) {
            server.run(action);
        }
        List<String> lines = new ArrayList<String>();
        for (String line : printed.toString("UTF-8").split("\n")) {
            assertFalse(line, line.startsWith("error:"));
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Alice (5 diamonds) has opened a trade with Bob (3 gold ingots): Alice owns the left side. */
    protected List<String> openTrade() throws UnsupportedEncodingException {
        return play("join Alice", "join Bob", "give Alice DIAMOND 5", "give Bob GOLD_INGOT 3", "sneak Alice on",
                "interact Alice Bob");
    }

    /** Both offer their whole stack by shift-click: diamonds land in slot 1, gold in slot 5. */
    protected List<String> openTradeAndOffer() throws UnsupportedEncodingException {
        openTrade();
        return play("click Alice 27 shift", "click Bob 27 shift");
    }

    protected Player player(String name) {
        return server.getPlayer(name);
    }

    protected Inventory window(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    /** What the inventory holds, slot by slot, as "slot=MATERIAL xAMOUNT". */
    protected static List<String> contents(Inventory inventory) {
        List<String> slots = new ArrayList<String>();
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                slots.add(i + "=" + item.getType() + " x" + item.getAmount());
            }
        }
        return slots;
    }

    protected static List<String> lines(String... lines) {
        return Arrays.asList(lines);
    }
}
