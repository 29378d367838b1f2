package com.alrolin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

/** One test for each job of the plug-in, played as players play it. */
public class JobsTest extends PluginTestBase {

    /**
     * The left accept button as contents() prints it; the right one appears at slot 8 in the same
     * form.
     */
    private static final String GRAY = "0=INK_SACK x1";
    /**
     * The middle-column panes that the template places, which stay in every open trade window.
     */
    private static final String[] DIVIDERS = {"4=THIN_GLASS x1", "13=THIN_GLASS x1", "22=THIN_GLASS x1"};

    @Test
    public void loadWritesEveryMessageTheCodeReadsAndRegistersToggleTrade() throws Exception {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        // The source is read by a path relative to the working directory, so the test must run
        // from the project root.
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/alrolin/trade/configuration/Configuration.java")),
                StandardCharsets.UTF_8);
        // Every quoted key of the form message.word in the Configuration source must have a
        // non-empty string list in the config.yml written on load.
        Matcher key = Pattern.compile("\"(message\\.\\w+)\"").matcher(source);
        int keys = 0;
        for (; key.find(); keys++) {
            assertFalse(key.group(1), config.getStringList(key.group(1)).isEmpty());
        }
        // The key count is fixed, so adding or removing a message key in Configuration means
        // changing this number as well.
        assertEquals(23, keys);
        play("join Alice");
        // toggletrade answering proves the command declared in plugin.yml reached the plug-in.
        assertEquals(lines("[Alice] Trading disabled."), play("cmd Alice toggletrade"));
    }

    @Test
    public void joinWritesThePlayerFileOnceAndKeepsTheFlag() throws Exception {
        play("join Alice");
        File file = new File(dataFolder, "players/" + player("Alice").getUniqueId() + ".yml");
        // A fresh player file holds only the flag, set to false.
        assertEquals("tradeDisabled: false", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        // The flag set by toggletrade survives a quit and a rejoin, so joining again does not
        // rewrite the existing file.
        play("cmd Alice toggletrade", "quit Alice", "join Alice");
        assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean("tradeDisabled"));
    }

    @Test
    public void toggleTradeDisablesThenEnablesAndAnArgumentOnlyShowsHelp() throws Exception {
        play("join Alice");
        File file = new File(dataFolder, "players/" + player("Alice").getUniqueId() + ".yml");
        assertEquals(lines("[Alice] Trading disabled."), play("cmd Alice toggletrade"));
        assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean("tradeDisabled"));
        // Any argument, even "on", leaves the flag as it was and prints only the help line.
        assertEquals(lines("[Alice] /toggletrade turns trading with other players off or on."), play("cmd Alice toggletrade on"));
        assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean("tradeDisabled"));
        assertEquals(lines("[Alice] Trading enabled."), play("cmd Alice toggletrade"));
        assertFalse(YamlConfiguration.loadConfiguration(file).getBoolean("tradeDisabled"));
    }

    @Test
    public void sneakRightClickOpensOneSharedWindow() throws Exception {
        play("join Alice", "join Bob", "interact Alice Bob");
        // Without sneaking, the right click opens nothing, and Alice's view keeps the title it has
        // when no window is open.
        assertEquals("container.crafting", window("Alice").getTitle());

        assertEquals(lines("[Alice] sound BLOCK_WOOD_BUTTON_CLICK_OFF", "[Bob] sound BLOCK_WOOD_BUTTON_CLICK_OFF",
                "[Alice] You are now trading with Bob.", "[Bob] You are now trading with Alice."),
                play("sneak Alice on", "interact Alice Bob"));
        Inventory window = window("Alice");
        // Both players hold the same Inventory object, so a change by one is seen by the other.
        assertSame(window, window("Bob"));
        assertEquals(27, window.getSize());
        assertTrue(window.getTitle().contains("Alice") && window.getTitle().contains("Bob"));
        assertEquals(lines(GRAY, DIVIDERS[0], "8=INK_SACK x1", DIVIDERS[1], DIVIDERS[2]), contents(window));
    }

    @Test
    public void offeredStacksLandOnTheOwnSideOnly() throws Exception {
        openTrade();
        // Alice's left click on 27 lifts her diamonds onto the cursor and her click on 10 places
        // them on her side. Bob's shift-click sends his gold to the first free slot on his side,
        // slot 5.
        play("click Alice 27", "click Alice 10", "click Bob 27 shift");
        assertEquals(lines(GRAY, DIVIDERS[0], "5=GOLD_INGOT x3", "8=INK_SACK x1", "10=DIAMOND x5", DIVIDERS[1], DIVIDERS[2]),
                contents(window("Alice")));
        // Both inventories are empty because every offered stack now sits in the shared window.
        assertEquals(Collections.emptyList(), contents(player("Alice").getInventory()));
        assertEquals(Collections.emptyList(), contents(player("Bob").getInventory()));
    }

    @Test
    public void bothAcceptingSwapsTheOffers() throws Exception {
        openTradeAndOffer();
        Inventory window = window("Alice");
        // Alice's accept is announced to both players. Bob's accept then completes the trade, and
        // each player gets a sound and a message.
        assertEquals(lines("[Alice] sound ENTITY_BLAZE_HURT", "[Alice] You accepted the trade.", "[Bob] Alice accepted the trade.",
                "[Bob] sound ENTITY_BLAZE_HURT", "[Bob] Trade complete.", "[Bob] sound ENTITY_BLAZE_HURT",
                "[Alice] sound ENTITY_BLAZE_HURT", "[Alice] Trade complete."), play("click Alice 0", "click Bob 8"));
        // Each player receives the other's stack in their first storage slot.
        assertEquals(lines("0=GOLD_INGOT x3"), contents(player("Alice").getInventory()));
        assertEquals(lines("0=DIAMOND x5"), contents(player("Bob").getInventory()));
        // The shared window is left with no items at all, buttons and dividers included, and both
        // views are closed.
        assertEquals(Collections.emptyList(), contents(window));
        assertEquals("container.crafting", window("Alice").getTitle());
        assertEquals("container.crafting", window("Bob").getTitle());
    }

    @Test
    public void closingHandsEveryStackBackToItsOwner() throws Exception {
        openTrade();
        // Alice offers her diamonds and her own two glass panes by shift-click. Bob's left click
        // on 27 leaves his gold on his cursor.
        play("give Alice THIN_GLASS 2", "click Alice 27 shift", "click Alice 28 shift", "click Bob 27");
        assertEquals(lines("[Alice] Trade cancelled.", "[Bob] Alice cancelled the trade."), play("close Alice"));
        // Alice's own glass comes back to her and is not kept as a divider, since only the named
        // pane counts as a divider.
        assertEquals(lines("0=DIAMOND x5", "1=THIN_GLASS x2"), contents(player("Alice").getInventory()));
        assertEquals(lines("0=GOLD_INGOT x3"), contents(player("Bob").getInventory()));
        // Bob's cursor stack was put back into his inventory, leaving the cursor empty.
        assertEquals("AIR", player("Bob").getItemOnCursor().getType().name());
        assertEquals("container.crafting", window("Bob").getTitle());
        // Bob is free again, so Carol can open a new trade with him.
        assertTrue(play("join Carol", "sneak Carol on", "interact Carol Bob").contains("[Carol] You are now trading with Bob."));
    }

    @Test
    public void damageCancelsTheTrade() throws Exception {
        openTradeAndOffer();
        // Bob, who was hit, is told first and Alice second; both offers go back to their owners.
        assertEquals(lines("[Bob] Trade cancelled: you took damage.", "[Alice] Trade cancelled: Bob took damage."),
                play("damage Bob 2"));
        assertEquals(lines("0=DIAMOND x5"), contents(player("Alice").getInventory()));
        assertEquals(lines("0=GOLD_INGOT x3"), contents(player("Bob").getInventory()));
        assertEquals("container.crafting", window("Alice").getTitle());
        assertEquals("container.crafting", window("Bob").getTitle());
    }

    @Test
    public void quittingHandsBackAndTellsThePartner() throws Exception {
        openTradeAndOffer();
        // Bob is held before he quits because player("Bob") finds no one once he has left.
        Player bob = player("Bob");
        // The partner's window closes while both are still trading, so the close lines come first.
        assertEquals(lines("[Alice] Trade cancelled.", "[Bob] Alice cancelled the trade.", "[Alice] Bob logged out, trade cancelled.",
                "[Alice] Trade with Bob cancelled: they disconnected."), play("quit Bob"));
        assertEquals(lines("0=DIAMOND x5"), contents(player("Alice").getInventory()));
        assertEquals(lines("0=GOLD_INGOT x3"), contents(bob.getInventory()));
        assertEquals("container.crafting", window("Alice").getTitle());
    }

    @Test
    public void dragOpenPickupAndDropAreRefusedWhileTrading() throws Exception {
        // Carol drops a stone before any trade exists, so the drop goes through and one item lies
        // in the world.
        play("join Carol", "give Carol STONE 1", "drop Carol 0");
        openTrade();
        // While trading, Alice holds her diamonds on the cursor and tries to drag them to slot 1,
        // open another window, pick up the stone and drop a new iron ingot. Each of these is
        // refused.
        play("click Alice 27", "drag Alice 1", "open Alice", "pickup Alice", "give Alice IRON_INGOT 1", "drop Alice 0");
        assertEquals(lines(GRAY, DIVIDERS[0], "8=INK_SACK x1", DIVIDERS[1], DIVIDERS[2]), contents(window("Alice")));
        // The refused drag leaves the diamonds on Alice's cursor.
        assertEquals("DIAMOND", player("Alice").getItemOnCursor().getType().name());
        assertEquals(lines("0=IRON_INGOT x1"), contents(player("Alice").getInventory()));
        // Only Carol's stone lies in the world: Alice neither picked it up nor dropped her ingot.
        assertEquals(1, server.getWorld().getItems().size());
    }
}
