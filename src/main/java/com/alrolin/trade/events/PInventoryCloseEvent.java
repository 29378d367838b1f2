/*
 * Ends a trade when either trader closes its window and hands each offered item back to the trader
 * who put it there. The handler first records the close time and removes the name from
 * Trade.inInventory. Only players found in Trade.tradeMap go further: both cursors are emptied,
 * the two four-column halves of the top inventory are handed back, both named windows are cleared,
 * both players leave tradeMap, tradePartners and tradeSecure, the partner's window is closed, and
 * the configured cancel messages are sent.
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
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PInventoryCloseEvent implements Listener
{
	@EventHandler
	public void onInventoryCloseEvent(InventoryCloseEvent e)
	{
		Player p = (Player) e.getPlayer();
		Trade.inInventory.remove(p.getName());
		// PPickUpItemEvent reads this timestamp to block pickups for 2000 ms after any close.
		Trade.lastInventoryClose.put(e.getPlayer().getName(), System.currentTimeMillis());
		if(!Trade.tradeMap.containsKey(p))
			return;
		Player partner = Trade.tradeMap.get(p);
		int i = -1;
		boolean leftSide = false;
		Inventory inv = p.getOpenInventory().getTopInventory();
		// leftSide ends up true only when p is a key of tradePartners and partner is not; if both
		// or neither are keys, the second assignment or the default leaves it false.
		if(Trade.tradePartners.containsKey(p))
			leftSide = true;
		if(Trade.tradePartners.containsKey(partner))
			leftSide = false;
		ItemStack cursor = p.getItemOnCursor();
		ItemStack cursor2 = partner.getItemOnCursor();
		// Both traders' cursor items are cleared before the window is emptied. A cursor item that
		// finds no empty slot is dropped at the owner's feet.
		p.setItemOnCursor(new ItemStack(Material.AIR));
		partner.setItemOnCursor(new ItemStack(Material.AIR));
		if(p.getInventory().firstEmpty() != -1)
		p.getInventory().setItem(p.getInventory().firstEmpty(), cursor);
		else if(cursor.getType() != Material.AIR)
			p.getWorld().dropItemNaturally(p.getLocation(), cursor);
		if(partner.getInventory().firstEmpty() != -1)
		partner.getInventory().setItem(partner.getInventory().firstEmpty(), cursor2);
		else if(cursor2.getType() != Material.AIR)
			partner.getWorld().dropItemNaturally(partner.getLocation(), cursor2);
		// With leftSide true the left columns go back to p and the right columns to partner; the
		// !leftSide branch swaps the two owners.
		if(leftSide)
		{
			// i runs from 0 to 28, but only the listed slots are read. Slots 0-3, 9-12 and 18-21
			// are the left four columns, and 5-8, 14-17 and 23-26 are the right four. Column 4,
			// buttons and the divider are skipped.
			while(i <= 27)
			{
				i++;
				if(i == 0 || i == 1 || i == 2 || i == 3 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 21)
				{
					ItemStack item = inv.getItem(i);
					// Empty slots and the plugin's button and divider items are skipped, so only
					// offered goods are handed back.
					if(item == null || item.getType() == Material.AIR || Methods.isButton(item) || Methods.isDivider(item))
						continue;
					Methods.giveOrDrop(p, item);
				}
			}
			// The reset is needed because the first pass leaves i at 28, and the second loop would
			// then not run at all.
			i = -1;
			while(i <= 27)
			{
				i++;
				if(i == 5 || i == 6 || i == 7 || i == 8 || i == 14 || i == 15 || i == 16 || i == 17 || i == 23 || i == 24 || i == 25 || i == 26)
				{
					ItemStack item = inv.getItem(i);
					if(item == null || item.getType() == Material.AIR || Methods.isButton(item) || Methods.isDivider(item))
						continue;
					Methods.giveOrDrop(partner, item);
				}
			}
		}
		if(!leftSide)
		{
			while(i <= 27)
			{
				i++;
				if(i == 0 || i == 1 || i == 2 || i == 3 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 21)
				{
					ItemStack item = inv.getItem(i);
					if(item == null || item.getType() == Material.AIR || Methods.isButton(item) || Methods.isDivider(item))
						continue;
					Methods.giveOrDrop(partner, item);
				}
			}
			i = -1;
			while(i <= 27)
			{
				i++;
				if(i == 5 || i == 6 || i == 7 || i == 8 || i == 14 || i == 15 || i == 16 || i == 17 || i == 23 || i == 24 || i == 25 || i == 26)
				{
					ItemStack item = inv.getItem(i);
					if(item == null || item.getType() == Material.AIR || Methods.isButton(item) || Methods.isDivider(item))
						continue;
					Methods.giveOrDrop(p, item);
				}
			}
		}
		// Only windows whose name holds the owner's name are cleared, so the items just handed
		// back do not also stay in the trade window.
		if(p.getOpenInventory().getTopInventory().getName().contains(p.getName()))
			p.getOpenInventory().getTopInventory().clear();
		if(partner.getOpenInventory().getTopInventory().getName().contains(partner.getName()))
			partner.getOpenInventory().getTopInventory().clear();
		// The maps are emptied before partner.closeInventory(). The partner's own close event then
		// finds no tradeMap entry and returns after the bookkeeping, instead of handing the items
		// back a second time.
		Trade.tradeMap.remove(p);
		Trade.tradeMap.remove(partner);
		Trade.tradePartners.remove(p);
		Trade.tradePartners.remove(partner);
		Trade.tradeSecure.remove(p);
		Trade.tradeSecure.remove(partner);
		partner.closeInventory();
		// In each configured line, %player% becomes the closer's display name and %partner% the
		// other trader's, then & colour codes are translated.
		for(String s : Configuration.getCancelMsg())
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", p.getDisplayName()).replace("%partner%", partner.getDisplayName())));
		for(String s : Configuration.getPartnerCancelMsg())
			partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", p.getDisplayName()).replace("%partner%", partner.getDisplayName())));
	}
}
