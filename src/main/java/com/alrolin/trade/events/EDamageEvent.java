/*
 * Cancels a running trade when either trader takes damage, handing every offered item back to the
 * side that offered it. The handler finds the partner through Trade.tradeMap, uses
 * Trade.tradePartners to learn which half of the shared 27-slot window each player owns, passes
 * each real item to Methods.giveOrDrop for its owner, then empties the window, removes the pair
 * from all three trade maps, closes both views and sends each player a cancel message. Items are
 * told apart from buttons and dividers with Methods.isButton and Methods.isDivider.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.Trade;
import com.alrolin.trade.configuration.Configuration;
import com.alrolin.trade.methods.Methods;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;

public class EDamageEvent implements Listener {

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerHit(EntityDamageEvent event) {
        // Damage to non-players, zero or negative damage, and hits already cancelled by an earlier
        // handler leave the trade running.
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        if (event.getDamage() <= 0) {
            return;
        }
        if (event.isCancelled()) {
            return;
        }
        Player player = (Player) event.getEntity();
        // partner is null when the player is not trading; it is only used inside the containsKey
        // branch below.
        Player partner = Trade.tradeMap.get(player);
        if (Trade.tradeMap.containsKey(player)) {
            boolean leftSide = false;
            // Starts at -1 because each loop increments before testing, so the first slot looked
            // at is 0.
            int slotNumber = -1;
            // Both players opened the same Inventory object, so the damaged player's top inventory
            // is the shared trade window.
            Inventory tradeInv = player.getOpenInventory().getTopInventory();
            // The left half belongs to whoever started the trade, which is the key in
            // tradePartners. If the damaged player started it, leftSide ends true; if the partner
            // started it, the second check sets it false. Example: A shift-right-clicks B, so
            // tradePartners holds A to B; when B is hit, tradePartners contains A, so leftSide is
            // false.
            if (Trade.tradePartners.containsKey(player)) {
                leftSide = true;
            }
            if (Trade.tradePartners.containsKey(partner)) {
                leftSide = false;
            }
            // Damaged player started the trade: left items (0-3, 9-12, 18-21) go back to the
            // player, right items (5-8, 14-17, 23-26) go to the partner.
            if (leftSide) {
                // The loop runs slotNumber through 0 to 28; only the listed slot numbers are read,
                // so 27 and 28, which lie past the 27-slot window, are never passed to getItem.
                while (slotNumber <= 27) {
                    slotNumber++;
                    if (slotNumber == 0 || slotNumber == 1 ||
                            slotNumber == 2 || slotNumber == 3) {
                        // Empty slots, AIR and button or divider items are skipped; slot 0 holds
                        // the accept button, which isButton filters out.
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(player, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber == 9 || slotNumber == 10 ||
                            slotNumber == 11 || slotNumber == 12) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(player, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber == 18 || slotNumber == 19 ||
                            slotNumber == 20 || slotNumber == 21) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(player, tradeInv.getItem(slotNumber));
                        }
                    }
                }
                // Reset so the right-half scan starts at slot 0 again; the first loop left
                // slotNumber at 28.
                slotNumber = -1;
                while (slotNumber <= 27) {
                    slotNumber++;
                    if (slotNumber == 5 || slotNumber == 6 ||
                            slotNumber == 7 || slotNumber == 8) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(partner, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber ==14 || slotNumber ==15 ||
                            slotNumber ==16 || slotNumber ==17) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(partner, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber == 23 || slotNumber == 24 ||
                            slotNumber == 25 || slotNumber == 26) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(partner, tradeInv.getItem(slotNumber));
                        }
                    }
                }
            }
            // Reached with slotNumber still -1 only when leftSide is false: the partner started
            // the trade, so left items go to the partner and right items to the damaged player.
            // When leftSide is true slotNumber is 28 here, but this block is skipped anyway.
            if (!leftSide) {
                while (slotNumber <= 27) {
                    slotNumber++;
                    if (slotNumber == 0 || slotNumber == 1 ||
                            slotNumber == 2 || slotNumber == 3) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(partner, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber == 9 || slotNumber == 10 ||
                            slotNumber == 11 || slotNumber == 12) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(partner, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber == 18 || slotNumber == 19 ||
                            slotNumber == 20 || slotNumber == 21) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(partner, tradeInv.getItem(slotNumber));
                        }
                    }
                }
                slotNumber = -1;
                while (slotNumber <= 27) {
                    slotNumber++;
                    if (slotNumber == 5 || slotNumber == 6 ||
                            slotNumber == 7 || slotNumber == 8) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(player, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber ==14 || slotNumber ==15 ||
                            slotNumber ==16 || slotNumber ==17) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(player, tradeInv.getItem(slotNumber));
                        }
                    } else if (slotNumber == 23 || slotNumber == 24 ||
                            slotNumber == 25 || slotNumber == 26) {
                        if (tradeInv.getItem(slotNumber) != null &&
                                tradeInv.getItem(slotNumber).getType() !=
                                        Material.AIR &&
                                !Methods.isButton(tradeInv.getItem(slotNumber)) &&
                                !Methods.isDivider(tradeInv.getItem(slotNumber))) {
                            Methods.giveOrDrop(player, tradeInv.getItem(slotNumber));
                        }
                    }
                }
            }
            // Emptied after the items have been handed out, so the stacks are not left in the
            // window as well; a top inventory whose title lacks the player's name is not cleared.
            if (player.getOpenInventory().getTopInventory()
                    .getName().contains(player.getName())) {
                player.getOpenInventory().getTopInventory().clear();
            }
            if (partner.getOpenInventory().getTopInventory()
                    .getName().contains(partner.getName())) {
                partner.getOpenInventory().getTopInventory().clear();
            }
            // Both players are removed from every map, since tradeMap and tradeSecure may hold
            // either one and tradePartners holds only the starter. This happens before the windows
            // close, so when their close events fire the pair is no longer listed as trading.
            Trade.tradeMap.remove(player);
            Trade.tradeMap.remove(partner);
            Trade.tradePartners.remove(player);
            Trade.tradePartners.remove(partner);
            Trade.tradeSecure.remove(player);
            Trade.tradeSecure.remove(partner);
            player.closeInventory();
            partner.closeInventory();
            // The damaged player gets tradeCancelCombat and the partner tradePartnerCancelCombat;
            // in each line %player% is the damaged player and %partner% the other, whichever of
            // them started the trade.
            for (String s : Configuration.getCancelCombatMsg()) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                        .replace("%player%", player.getDisplayName())
                        .replace("%partner%", partner.getDisplayName())));
            }
            for (String s : Configuration.getPartnerCancelCombatMsg()) {
                partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                        .replace("%player%", player.getDisplayName())
                        .replace("%partner%", partner.getDisplayName())));
            }
        }
    }

}
