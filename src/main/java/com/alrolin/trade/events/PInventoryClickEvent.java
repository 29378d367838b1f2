/*
 * Enforces the rules of a two-player trade window on every inventory click by a player. The trader
 * found in Trade.tradePartners works the left block of top slots, the other trader the right
 * block, and clicks on the other block are cancelled. Any item change after an accept returns both
 * accept buttons to grey through the shared tradeSecure map. Shift-clicks from the player's own
 * inventory are moved by hand into the first free slot of the clicker's block. When the accept
 * buttons in slots 0 and 8 are both green, each player's free space is checked, the offered stacks
 * are placed in the other player's inventory, and the entries for both players in tradeMap,
 * tradePartners and tradeSecure are removed before both views close.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.Trade;
import com.alrolin.trade.configuration.Configuration;
import com.alrolin.trade.methods.Methods;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class PInventoryClickEvent implements Listener {

	/**
	 * Handles one click in three phases: guard clauses that cancel disallowed clicks, item-change
	 * handling with the manual shift-move, and accept-button handling, which can finish the trade.
	 */
	@EventHandler
	public void onPlayerInventoryClick(InventoryClickEvent event) {

		if (event.getWhoClicked().getType() != EntityType.PLAYER) {
			return;
		}

		Player player = (Player) event.getWhoClicked();

		 // This is null when the clicker is not trading, but the return below happens before any
		 // message uses it.
		 Player partner = Trade.tradeMap.get(player);

		// Applies only while the top inventory's title contains the clicker's name.
		if (event.getInventory().getTitle().contains(player.getName())) {
			String playerName = player.getName();
			// A clicker who already carries the "clickEvent" flag has the click cancelled and the
			// client view resynced.
			if (player.hasMetadata("clickEvent")) {
				event.setCancelled(true);
				player.updateInventory();
				return;
			} else {
				if (!player.getOpenInventory().getTitle().equalsIgnoreCase("container.crafting")) {
					player.setMetadata("clickEvent", new FixedMetadataValue(Trade.plugin, true));
				}
			}
			// The flag set above is removed again here, through a lookup by the player's name,
			// before the rest of the handler runs.
			if (Bukkit.getPlayer(playerName) != null) {
				Bukkit.getPlayer(playerName).removeMetadata("clickEvent", Trade.plugin);
			}
		}

		// A clicker outside any trade has their view closed when their own inventory's name
		// contains their name; the click itself is not cancelled.
		if (!Trade.tradeMap.containsKey(player)) {
			if (player.getInventory().getName().contains(player.getName())) {
				player.closeInventory();
			}
			return;
		}

		// The top inventory of the view is the shared trade window, where raw slots 0 to 26 are
		// its three rows of nine.
		Inventory tradeWin = event.getInventory();
		// AIR stands for an empty clicked slot, so the item-change test below can treat null and
		// empty the same way.
		Material material = Material.AIR;
		if(event.getCurrentItem() != null)
		 material = event.getCurrentItem().getType();

		// Prevent double clicks
		if (event.isLeftClick() && event.isRightClick()) {
			event.setCancelled(true);
			player.updateInventory();
			return;
		}

		Material cursor = event.getCursor().getType();

		// Set by the side checks below and used later to choose the side for shift-moves and the
		// direction of the final exchange.
		boolean leftSide = false;

		// Prevent single right clicks

		if (event.isRightClick()) {
			event.setCancelled(true);
			player.updateInventory();
			return;
		}

		// Prevent ANY clicks on a divider
		if (Methods.isDivider(event.getCurrentItem())) {
			event.setCancelled(true);
			player.updateInventory();
			return;
		}

		// Raw slots number the 27 top slots first, so any value of 27 or more is a slot in the
		// clicker's own inventory.
		int slotNumber = event.getRawSlot();

		// Do NOT allow shift-clicking into the wrong side of a trade,
		if (Trade.tradePartners.containsKey(player)) {
			// The trade leader owns the left block: columns 0 to 3 of each row, which are slots
			// 0-3, 9-12 and 18-21, with its accept button in slot 0.
			leftSide = true;
			// True for every click except a shift-click in the player's own inventory. For
			// example, a plain click on slot 30 returns at once, while a shift-click on slot 30
			// skips this block and is moved by hand later.
			if (!event.isShiftClick() || (event.isShiftClick() && slotNumber < 27)) {
				if (slotNumber >= 27) {
					// The player is clicking in their own inventory, allow it
					return;
				} else {
					// Any top slot outside the left block is refused. For example, the leader
					// clicking slot 8, the partner's accept button, is cancelled and also triggers
					// the wrong-button message.
					if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3 && slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12
							&& slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21 && slotNumber <= 27) {

						event.setCancelled(true);
						player.updateInventory();
						if (Methods.isButton(event.getCurrentItem())) {
							for (String s : Configuration.getWrongButtonMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}

						}
						return;
					}
				}
			}
		}
		// The player is not the trade leader
		if (!Trade.tradePartners.containsKey(player)) {

			// The other trader owns the right block: columns 5 to 8, which are slots 5-8, 14-17
			// and 23-26, with its accept button in slot 8.
			leftSide = false;
			if (!event.isShiftClick() || (event.isShiftClick() && slotNumber < 27)) {

				// The right-side checks run only while slot 0 holds an ink sack; otherwise the
				// handler returns without cancelling the click.
				if (event.getInventory().getItem(0).getType() == Material.INK_SACK) {
					if (slotNumber >= 27) {
						// The player is clicking in their own inventory, allow it
						return;
					} else {
						// The mirror of the leader's check: a top slot outside the right block,
						// such as the leader's button in slot 0, is cancelled.
						if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8 && slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17
								&& slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26 && slotNumber <= 27) {

							event.setCancelled(true);
							player.updateInventory();
							if (Methods.isButton(event.getCurrentItem())) {
								for (String s : Configuration.getWrongButtonMsg()) {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
								}
							}
							return;
						}
					}
				} else {
					return;
				}
			}

		}

		// A click counts as an item change unless it hits a button or both the clicked slot and
		// the cursor are empty; placing a cursor stack into an empty slot 1, for example, counts.
		if (!Methods.isButton(event.getCurrentItem()) && (!(material == Material.AIR && cursor == Material.AIR))) {

			// An entry here means at least one side has accepted, so a change revokes the accept
			// for both players.
			if (Trade.tradeSecure.containsKey(player)) {
				Trade.tradeSecure.remove(player);
				Trade.tradeSecure.remove(Trade.tradeMap.get(player));

				// Both buttons return to the grey state with durability 8, the only value the
				// accept handling below responds to.
				tradeWin.setItem(0, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW + "Click to ACCEPT Trade", ""));
				tradeWin.setItem(8, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW + "Click to ACCEPT Trade", ""));

				for (String s : Configuration.getModifiedMsg()) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
				}
				for (String s : Configuration.getPartnerModifiedMsg()) {
					// The tradeMap value for the clicker is the same player as partner.
					Trade.tradeMap.get(player).sendMessage(
							ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
				}

				// Update both inventories
				player.updateInventory();
				Trade.tradeMap.get(player).updateInventory();
				// A shift-click from the own inventory goes on to the manual move below, so the
				// stack still lands on the clicker's own side.
				if (!event.isShiftClick() || slotNumber < 27) {
					return;
				}
			}
		}

		// The default shift-click is cancelled and redone here so that the stack can only land on
		// the clicker's own block.
		if (event.isShiftClick() && (slotNumber >= 27 && !event.isCancelled())) {
			event.setCancelled(true);
			ItemStack toMove = event.getCurrentItem();
			if (toMove == null) {
				return;
			}
			// getSlot numbers the slot inside the player's own inventory, which is what clear and
			// setItem on that inventory need, unlike the raw slot.
			int localToMoveSlot = event.getSlot();
			int x = -1;
			if (leftSide) {

				// x starts at -1 and is incremented before use, so it visits 0 to 28; the filter
				// keeps only left-block slots, checked in the order 0, 1, 2, 3, 9 and onward.
				for (; x <= 27;) {
					x++;

					if (x != 0 && x != 1 && x != 2 && x != 3 && x != 9 && x != 10 && x != 11 && x != 12 && x != 18 && x != 19 && x != 20 && x != 21)
						continue;

					ItemStack i = tradeWin.getItem(x);
					if (i == null || i.getType() == Material.AIR) {
						// The first empty slot takes the whole stack and the source slot is
						// emptied. If the block is full, nothing moves and the click stays
						// cancelled.
						tradeWin.setItem(x, toMove);
						player.getInventory().clear(localToMoveSlot);
						player.getInventory().setItem(localToMoveSlot, new ItemStack(Material.AIR));
						player.updateInventory();
						break;
					}

				}
			}
			if (!leftSide) {

				for (; x <= 27;) {
					x++;

					// Same search over the right block, in the order 5, 6, 7, 8, 14 and onward.
					if (x != 5 && x != 6 && x != 7 && x != 8 && x != 14 && x != 15 && x != 16 && x != 17 && x != 23 && x != 24 && x != 25 && x != 26)
						continue;
					ItemStack item = tradeWin.getItem(x);

					if (item == null || item.getType() == Material.AIR) {
						tradeWin.setItem(x, toMove);
						player.getInventory().clear(localToMoveSlot);
						player.getInventory().setItem(localToMoveSlot, new ItemStack(Material.AIR));
						player.updateInventory();
						break;
					}

				}
			}

		}

		// Button clicks are always cancelled, so a button can never be picked up.
		if (Methods.isButton(event.getCurrentItem())) {
			event.setCancelled(true);
			// A button click is ignored while the cursor holds an item, so that the accept can't
			// be combined with carrying a stack.
			if (player.getItemOnCursor() != null && player.getItemOnCursor().getType() != Material.AIR) {
				player.updateInventory();
				return;
			}

			// Only a grey button accepts; clicking a button with any other durability does nothing
			// beyond the cancel.
			if (event.getCurrentItem().getDurability() == 8) {

				event.getCurrentItem().setDurability((short) 10);
				event.setCurrentItem(Trade.greenButton);

				// Play a sound for the clicker
				player.playSound(player.getLocation(), Sound.ENTITY_BLAZE_HURT, 1, 2);

				// The trade completes only when both button slots read durability 10. For example,
				// the leader's first accept leaves slot 8 at 8, so the else branch records the
				// accept; the partner's later click on slot 8 completes the trade.
				if (tradeWin.getItem(0).getDurability() == 10 && tradeWin.getItem(8).getDurability() == 10) {
					// Both traders have accepted the trade.
					int partnerSlots = 0;
					int playerSlots = 0;
					int partnerSlotsNeeded = 0;
					int playerSlotsNeeded = 0;

					// Free space counts null or air entries in each player's storage slots, the
					// slots that firstEmpty searches; armour and off-hand slots do not count.
					for (ItemStack itemStack : partner.getInventory().getStorageContents()) {
						if (itemStack == null || itemStack.getType() == Material.AIR) {
							partnerSlots += 1;
						}
					}
					for (ItemStack itemStack : player.getInventory().getStorageContents()) {
						if (itemStack == null || itemStack.getType() == Material.AIR) {
							playerSlots += 1;
						}
					}

					// Here the clicker is the leader: left-block stacks go to the partner and
					// right-block stacks go to the clicker.
					if (leftSide) {
						slotNumber = -1;

						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3 && slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12
									&& slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
								continue;
							ItemStack i = tradeWin.getItem(slotNumber);

							if (i != null && i.getType() != Material.AIR) {
								if (!(Methods.isButton(i) || Methods.isDivider(i))) {
									// The button in slot 0 and any dividers are not counted, so
									// each counted item is one stack needing one free slot.
									partnerSlotsNeeded++;
								}
							}

						}

						// For example, a partner with 2 free slots and 3 offered left-block stacks
						// gives 2 < 3, so the trade is refused and both windows close without any
						// items moved.
						if (partnerSlots < partnerSlotsNeeded) {
							for (String s : Configuration.getNoRoomMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							for (String s : Configuration.getPartnerNoRoomMsg()) {
								partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							// These close events are only dispatched through the plugin manager so
							// close listeners run. The close listener closes the clicker's view, and
							// the partner's view is closed here after them.
							InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
							InventoryCloseEvent closeClicker = new InventoryCloseEvent(player.getOpenInventory());
							Bukkit.getServer().getPluginManager().callEvent(closePartner);
							Bukkit.getServer().getPluginManager().callEvent(closeClicker);
							partner.closeInventory();
							return;
						}
						slotNumber = -1;

						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8 && slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17
									&& slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
								continue;
							ItemStack i = tradeWin.getItem(slotNumber);

							if (i != null && i.getType() != Material.AIR) {
								if (!(Methods.isButton(i) || Methods.isDivider(i))) {
									playerSlotsNeeded++;
								}
							}

						}

						// The partner's room is checked before the clicker's, so only one refusal
						// message pair is sent even when neither side has room.
						if (playerSlots < playerSlotsNeeded) {
							for (String s : Configuration.getNoRoomPartnerMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							for (String s : Configuration.getPartnerNoRoomPartnerMsg()) {
								partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
							InventoryCloseEvent closeClicker = new InventoryCloseEvent(player.getOpenInventory());
							Bukkit.getServer().getPluginManager().callEvent(closePartner);
							Bukkit.getServer().getPluginManager().callEvent(closeClicker);
							partner.closeInventory();
							return;
						}

						// This runs only after both room checks pass, so there is at least one
						// empty slot for each stack placed through firstEmpty.
						slotNumber = -1;

						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3 && slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12
									&& slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
								continue;
							ItemStack item = tradeWin.getItem(slotNumber);
							if (item == null) {
								continue;
							}
							if (!((item.getType() == Material.AIR) || (Methods.isButton(item)) || Methods.isDivider(item))) {
								partner.getInventory().setItem(partner.getInventory().firstEmpty(), item);
							}
						}
						for (String s : Configuration.getAcceptedMsg()) {
							partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
									s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
						}

						partner.playSound(partner.getLocation(), Sound.ENTITY_BLAZE_HURT, 1, 1.5F);

						// Slot ranges that will be added to the trader's inventory
						slotNumber = -1;

						// The right-block stacks, the partner's offer, now go to the clicker.
						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8 && slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17
									&& slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
								continue;
							ItemStack i = tradeWin.getItem(slotNumber);
							if (i == null) {
								continue;
							}
							if (!((i.getType() == Material.AIR) || (Methods.isButton(i)) || Methods.isDivider(i))) {
								player.getInventory().setItem(player.getInventory().firstEmpty(), i);
							}
						}
						for (String s : Configuration.getAcceptedMsg()) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
						}

						player.playSound(player.getLocation(), Sound.ENTITY_BLAZE_HURT, 1, 1.5F);

					}
					// The mirror case: the clicker is the right-side trader, so the clicker
					// receives the left block and the partner receives the right block; the
					// clicker's room is checked first.
					if (!leftSide) {

						slotNumber = -1;

						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3 && slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12
									&& slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
								continue;
							ItemStack item = tradeWin.getItem(slotNumber);
							if (item == null) {
								continue;
							}
							if (!((item.getType() == Material.AIR) || Methods.isButton(item) || Methods.isDivider(item))) {
								playerSlotsNeeded++;
							}
						}

						if (playerSlots < playerSlotsNeeded) {
							for (String s : Configuration.getNoRoomPartnerMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							for (String s : Configuration.getPartnerNoRoomPartnerMsg()) {
								partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
							InventoryCloseEvent closeClicker = new InventoryCloseEvent(player.getOpenInventory());
							Bukkit.getServer().getPluginManager().callEvent(closePartner);
							Bukkit.getServer().getPluginManager().callEvent(closeClicker);
							partner.closeInventory();
							return;
						}
						slotNumber = -1;

						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8 && slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17
									&& slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
								continue;
							ItemStack item = tradeWin.getItem(slotNumber);
							if (item == null) {
								continue;
							}
							if (!((item.getType() == Material.AIR) || Methods.isButton(item) || Methods.isDivider(item))) {
								partnerSlotsNeeded++;
							}
						}

						if (partnerSlots < partnerSlotsNeeded) {
							for (String s : Configuration.getNoRoomMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							for (String s : Configuration.getPartnerNoRoomMsg()) {
								partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
							}
							InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
							InventoryCloseEvent closeClicker = new InventoryCloseEvent(player.getOpenInventory());
							Bukkit.getServer().getPluginManager().callEvent(closePartner);
							Bukkit.getServer().getPluginManager().callEvent(closeClicker);
							partner.closeInventory();
							return;
						}

						// The left-block stacks, the leader's offer, go to the clicker once both
						// room checks have passed.
						slotNumber = -1;

						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3 && slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12
									&& slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
								continue;
							ItemStack item = tradeWin.getItem(slotNumber);
							if (item == null) {
								continue;
							}
							if (!((item.getType() == Material.AIR) || Methods.isButton(item) || Methods.isDivider(item))) {
								player.getInventory().setItem(player.getInventory().firstEmpty(), item);
							}
						}

						for (String s : Configuration.getAcceptedMsg()) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
						}

						player.playSound(player.getLocation(), Sound.ENTITY_BLAZE_HURT, 1, 1.5F);

						slotNumber = -1;

						// The right-block stacks, the clicker's own offer, go to the partner.
						for (; slotNumber <= 27;) {
							slotNumber++;

							if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8 && slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17
									&& slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
								continue;
							ItemStack item = tradeWin.getItem(slotNumber);
							if (item == null) {
								continue;
							}
							if (!((item.getType() == Material.AIR) || Methods.isButton(item) || Methods.isDivider(item))) {
								partner.getInventory().setItem(partner.getInventory().firstEmpty(), item);
							}
						}

						partner.playSound(partner.getLocation(), Sound.ENTITY_BLAZE_HURT, 1, 1.5F);
						for (String s : Configuration.getAcceptedMsg()) {
							partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
									s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
						}

					}

					// Clearing before the close calls below means the window holds no offered
					// stacks when the views close.
					if (!tradeWin.getName().equalsIgnoreCase("container.crafting")) {
						tradeWin.clear();
					}
					partner.updateInventory();
					player.updateInventory();

					// Clean up all variables used in this trade so both players can trade again
					Trade.tradeMap.remove(player);
					// Entries are removed under both players' keys, because each map holds one
					// entry per trader.
					Trade.tradeMap.remove(partner);
					Trade.tradePartners.remove(player);
					Trade.tradePartners.remove(partner);
					Trade.tradeSecure.remove(player);
					Trade.tradeSecure.remove(partner);

					// Both views close only after the maps are cleared, so any handler that reacts
					// to the close no longer finds this trade.
					partner.closeInventory();
					player.closeInventory();
				}

				else {
					// A first accept, while the other side has not accepted yet, records the shared window
					// for both players. The modification check above then revokes this on the next item
					// change.
					Trade.tradeSecure.put(player, tradeWin);
					Trade.tradeSecure.put(Trade.tradeMap.get(player), tradeWin);

					// The clicker is told their accept was recorded, and the partner is told the
					// other side has accepted.
					for (String s : Configuration.getAcceptMsg()) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
					}
					for (String s : Configuration.getPartnerAcceptMsg()) {
						Trade.tradeMap.get(player).sendMessage(
								ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
					}

				}

			}

		}

	}
}
