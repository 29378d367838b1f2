/*
 * Starts a trade when a sneaking player right-clicks another player. After ruling out NPCs,
 * cancelled events, players with trading disabled and a partner who is busy, it builds a 27-slot
 * window with a divider column and two accept buttons, records the pair in the shared trade maps
 * and opens that one window for both players. EDamageEvent reads the maps filled here to cancel a
 * trade.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.Trade;
import com.alrolin.trade.configuration.Configuration;
import com.alrolin.trade.methods.Methods;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EEntityInteractEvent implements Listener {

    @EventHandler
    public void playerShiftRightClick(PlayerInteractEntityEvent event) {
        Entity entity = event.getRightClicked();
        final Player player = event.getPlayer();
        if (entity instanceof Player) {
            final Player partner = (Player) entity;
            // Right-clicking without sneaking does nothing here, so ordinary interaction with
            // players is untouched.
            if (player.isSneaking()) {
                /* If target player is null, return */
                if (partner == null) {
                    return;
                }

                /* If the target player is an NPC, return */
                if (partner.hasMetadata("NPC")) {
                    return;
                }

                /* If target player has an empty list name, treat it as an NPC and return */
                if (partner != null) {
                    if (partner.getPlayerListName().equalsIgnoreCase("")) {
                        return;
                    }
                }

                /* If the event is cancelled, return */
                if (event.isCancelled()) {
                    return;
                }

                if (partner != null) {

                    /* If target player or clicking player have trade disabled */
                    if (Methods.isTradeDisabled(partner) || Methods.isTradeDisabled(player)) {
                        for (String s : Configuration.getDisabledMsg()) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                                    .replace("%player%", player.getDisplayName())
                                    .replace("%partner%", partner.getDisplayName())));
                        }
                        return;
                    } else {

                        /* If target player is currently trading */
                        if (Trade.tradeMap.containsKey(partner)) {
                            for (String s : Configuration.getBusyMsg()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                                        .replace("%player%", player.getDisplayName())
                                        .replace("%partner%", partner.getDisplayName())));
                            }
                            event.setCancelled(true);
                            player.updateInventory();
                            return;
                        } else if (partner.getOpenInventory().getTopInventory()
                                .getName().contains("     ") ||
                                partner.getOpenInventory().getTopInventory()
                                        .getName().contains("container.chest") ||
                                partner.getOpenInventory().getTopInventory()
                                        .getName().contains("container.bigchest") ||
                                Trade.inInventory.contains(partner.getName())) {
                            for (String s : Configuration.getBusyOtherMsg()) {
                                player.sendMessage(ChatColor
                                        .translateAlternateColorCodes('&', s
                                                .replace("%player%", player.getDisplayName())
                                                .replace("%partner%", partner.getDisplayName())));
                            }
                            event.setCancelled(true);
                            player.updateInventory();
                            return;
                        }

                        /* Generate new trade inventory */
                        Inventory TradeWindow = Bukkit.createInventory(null, 27,
                                Methods.generateTitle(player.getName(), partner.getName()));

                        /* Set dividers */
                        TradeWindow.setItem(4, Trade.divider);
                        TradeWindow.setItem(13, Trade.divider);
                        TradeWindow.setItem(22, Trade.divider);

                        /* Set buttons */
                        TradeWindow.setItem(0, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8),
                                ChatColor.YELLOW.toString() + "Click to ACCEPT Trade", ""));
                        TradeWindow.setItem(8, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8),
                                ChatColor.YELLOW.toString() + "Click to ACCEPT Trade", ""));

                        /* Open trade inventory and perform checks/setup */
                        player.setItemOnCursor(new ItemStack(Material.AIR, 1));
                        if (partner.getItemOnCursor() != null) {
                            // What does not fit in the partner's inventory is dropped at their feet.
                            for (ItemStack left : partner.getInventory().addItem(partner.getItemOnCursor()).values()) {
                                partner.getWorld().dropItemNaturally(partner.getLocation(), left);
                            }
                            partner.setItemOnCursor(new ItemStack(Material.AIR));
                        }
                        // Current views are closed before the pair is recorded, so those windows
                        // close while neither player is yet listed as trading.
                        player.closeInventory();
                        partner.closeInventory();
                        // Only the starter is a tradePartners key, which is how EDamageEvent tells
                        // the sides apart; tradeMap gets both directions.
                        Trade.tradePartners.put(player, partner);
                        Trade.tradeMap.put(player, partner);
                        Trade.tradeMap.put(partner, player);
                        // Both open the same Inventory object, so an item placed by one is seen by
                        // the other.
                        player.openInventory(TradeWindow);
                        partner.openInventory(TradeWindow);
                        player.playSound(player.getLocation(), Sound.BLOCK_WOOD_BUTTON_CLICK_OFF, 1, 0.8F);
                        partner.playSound(partner.getLocation(), Sound.BLOCK_WOOD_BUTTON_CLICK_OFF, 1, 0.8F);
                        for (String s : Configuration.getTradingWithMsg()) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                                    .replace("%player%", player.getDisplayName())
                                    .replace("%partner%", partner.getDisplayName())));
                        }
                        for (String s : Configuration.getPartnerTradingWithMsg()) {
                            partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                                    .replace("%player%", player.getDisplayName())
                                    .replace("%partner%", partner.getDisplayName())));
                        }
                        // Resends the starter's inventory after the cursor was set to AIR so the
                        // client shows it empty.
                        player.updateInventory();
                    }
                }
            }
        }
    }

}
