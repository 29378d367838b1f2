/*
 * Checks the refusals and edge cases under the trade jobs, using the same typed actions as
 * JobsTest. The cases are clicks outside the clicker's own side, acceptances dropped when an offer
 * changes, too little room, stacks dropped at the feet, refused trade requests, the pickup delay
 * after a close, and hits that do no damage. The accept state is read from a button's durability,
 * which these assertions expect to be 8 before an accept and 10 after one. fill packs a player's
 * free storage with stone, so that anything handed back must fall into the world instead.
 */
package com.alrolin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** The rules and error paths the jobs rest on. */
public class RulesTest extends PluginTestBase {

    @Test
    public void clicksOutsideTheOwnSideAreRefused() throws Exception {
        openTrade();
        // Both players now hold their stack on the cursor, so each refused click below must leave
        // it there.
        play("click Alice 27", "click Bob 27");
        // the other side, the divider, a right click on the own side
        assertEquals(Collections.emptyList(), play("click Alice 5", "click Bob 1", "click Alice 4", "click Alice 1 right"));
        // Each player's own button sits on their own side; clicking the other player's button
        // gives a message and changes nothing.
        assertEquals(lines("[Alice] That is the other player's button."), play("click Alice 8"));
        assertEquals(lines("[Bob] That is the other player's button."), play("click Bob 0"));
        assertEquals(lines("0=INK_SACK x1", "4=THIN_GLASS x1", "8=INK_SACK x1", "13=THIN_GLASS x1", "22=THIN_GLASS x1"),
                contents(window("Alice")));
        // Both buttons stay at 8, so no click above counted as an accept.
        assertEquals(8, window("Alice").getItem(0).getDurability());
        assertEquals(8, window("Alice").getItem(8).getDurability());
        assertEquals("DIAMOND", player("Alice").getItemOnCursor().getType().name());
        assertEquals("GOLD_INGOT", player("Bob").getItemOnCursor().getType().name());
    }

    @Test
    public void aChangeAfterAnAcceptDropsBothAcceptances() throws Exception {
        openTrade();
        // Alice offers her diamonds and accepts, and Bob lifts his gold onto the cursor.
        play("click Alice 27 shift", "click Alice 0", "click Bob 27");
        // Alice's button at 0 reads 10 once she has accepted.
        assertEquals(10, window("Alice").getItem(0).getDurability());
        assertEquals(lines("[Bob] You changed the trade: both must accept again.",
                "[Alice] Bob changed the trade: both must accept again."), play("click Bob 5"));
        assertEquals(8, window("Alice").getItem(0).getDurability());
        assertEquals(8, window("Alice").getItem(8).getDurability());
        // A shift-click after an accept still lands on the clicker's own side.
        play("give Bob IRON_INGOT 2", "click Alice 0", "click Bob 27 shift");
        // Bob's iron lands in 6, the first free slot on his side after the gold at 5.
        assertEquals("IRON_INGOT", window("Bob").getItem(6).getType().name());
        play("click Bob 8");
        assertEquals("GOLD_INGOT", window("Bob").getItem(5).getType().name());
        // Alice's button reads 8 even though she clicked it, because Bob's shift-click after her
        // accept reset it.
        assertEquals(8, window("Bob").getItem(0).getDurability());
        assertTrue(play("click Alice 0").contains("[Alice] Trade complete."));
        // Alice receives the gold and the iron in her first two storage slots.
        assertEquals(lines("0=GOLD_INGOT x3", "1=IRON_INGOT x2"), contents(player("Alice").getInventory()));
    }

    @Test
    public void tooLittleRoomEndsTheTradeAndHandsBack() throws Exception {
        openTradeAndOffer();
        // Bob's storage is full before either player accepts.
        fill("Bob");
        // The first four printed lines are skipped and the next four are checked: the no-room
        // notices come before the cancel notices.
        assertEquals(lines("[Bob] You have no room for the items of Alice: trade cancelled.",
                "[Alice] Bob has no room for your items: trade cancelled.", "[Alice] Trade cancelled.",
                "[Bob] Alice cancelled the trade."), play("click Alice 0", "click Bob 8").subList(4, 8));
        assertEquals(lines("0=DIAMOND x5"), contents(player("Alice").getInventory()));
        // Bob's gold found no slot to go back to, so it lies in the world.
        assertEquals("GOLD_INGOT", server.getWorld().getItems().get(0).getType().name());
        assertEquals(36, contents(player("Bob").getInventory()).size());
        assertEquals("container.crafting", window("Alice").getTitle());
    }

    @Test
    public void stacksThatFindNoRoomAreDroppedAtTheFeet() throws Exception {
        // Bob holds his gold on the cursor with a full inventory when the trade opens.
        play("join Alice", "join Bob", "give Alice DIAMOND 5", "give Bob GOLD_INGOT 3", "click Bob 5");
        // With every slot full, nothing handed back to Bob can find room in his inventory.
        fill("Bob");
        play("sneak Alice on", "interact Alice Bob", "click Alice 27 shift", "click Bob 27");
        fill("Alice");
        fill("Bob");
        // Bob's cursor stone and Alice's offered diamonds, on closing; then a stone on damage and one on quitting.
        play("close Alice", "interact Alice Bob", "click Alice 27 shift");
        fill("Alice");
        play("damage Bob 1", "interact Alice Bob", "click Bob 27 shift");
        fill("Bob");
        play("quit Alice");
        List<String> dropped = new ArrayList<String>();
        for (ItemStack item : server.getWorld().getItems()) {
            dropped.add(item.getType().name());
        }
        // Five stacks lie in the world in this order, and Bob's inventory is still full, so none
        // of them went back to him.
        assertEquals(lines("GOLD_INGOT", "STONE", "DIAMOND", "STONE", "STONE"), dropped);
        assertEquals(36, contents(player("Bob").getInventory()).size());
    }

    @Test
    public void aTradeIsRefusedWhenDisabledBusyOrInAnotherWindow() throws Exception {
        // Bob turns trading off; Alice and Carol sneak so that their right clicks count as trade
        // requests.
        play("join Alice", "join Bob", "join Carol", "sneak Alice on", "sneak Carol on", "cmd Bob toggletrade");
        assertEquals(lines("[Alice] Trading is disabled for you or Bob."), play("interact Alice Bob"));
        // The refusal reads the same whichever player has trading disabled.
        assertEquals(lines("[Bob] Trading is disabled for you or Alice."), play("sneak Bob on", "interact Bob Alice"));
        play("cmd Bob toggletrade", "interact Alice Bob");
        // Once Alice and Bob are trading, a third player is told that Bob is already trading.
        assertEquals(lines("[Carol] Bob is already trading."), play("interact Carol Bob"));
        play("join Dave", "open Dave");
        // Dave has an ordinary chest open, so he counts as busy and his chest stays open.
        assertEquals(lines("[Carol] Dave is busy."), play("interact Carol Dave"));
        assertEquals("container.chest", player("Dave").getOpenInventory().getTitle());
        // A refused request opens nothing for the player who asked.
        assertEquals("container.crafting", player("Carol").getOpenInventory().getTitle());
    }

    @Test
    public void pickupStaysRefusedFor2000MsAfterAClose() throws Exception {
        // Alice opens and closes a chest, then at once tries to pick up Carol's stone, and the
        // pickup is refused.
        play("join Alice", "join Carol", "give Carol STONE 1", "drop Carol 0", "open Alice", "close Alice", "pickup Alice");
        assertEquals(1, server.getWorld().getItems().size());
        // After a real wait of 2100 ms, longer than the 2000 ms in the test name, the same pickup
        // goes through.
        play("wait 2100", "pickup Alice");
        assertEquals(lines("0=STONE x1"), contents(player("Alice").getInventory()));
    }

    /** Fills every free storage slot of the player's inventory with stone. */
    private void fill(String name) throws Exception {
        // Stops once firstEmpty returns -1, meaning no storage slot is free.
        while (player(name).getInventory().firstEmpty() != -1) {
            play("give " + name + " STONE 1");
        }
    }

    @Test
    public void zeroDamageOrACancelledHitLeavesTheTradeOpen() throws Exception {
        openTradeAndOffer();
        // A hit of 0 damage prints nothing and leaves the trade open.
        assertEquals(Collections.emptyList(), play("damage Alice 0"));
        // A cancelled hit is sent straight through the plugin manager, because the typed damage
        // action cannot send a cancelled event.
        EntityDamageEvent hit = new EntityDamageEvent(player("Alice"), 5);
        hit.setCancelled(true);
        Bukkit.getPluginManager().callEvent(hit);
        // Both offers still sit in the window, and nothing was handed back to Alice.
        assertEquals(lines("0=INK_SACK x1", "1=DIAMOND x5", "4=THIN_GLASS x1", "5=GOLD_INGOT x3"),
                contents(window("Bob")).subList(0, 4));
        assertEquals(Collections.emptyList(), contents(player("Alice").getInventory()));
    }
}
