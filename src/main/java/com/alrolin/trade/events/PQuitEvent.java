/*
 * Settles an open trade when one trader logs out. The quitter's close timestamp is dropped first,
 * and players not in Trade.tradeMap stop there. Otherwise the same two passes as the close handler
 * return the left-column and right-column items to their owners. Both named windows are then
 * cleared, the partner's window is closed, and both players leave tradeMap, tradePartners and
 * tradeSecure. The partner gets a fixed logout notice plus the configured disconnect lines. Cursor
 * items are not handled here.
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
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PQuitEvent implements Listener
{
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();
		// partner is fetched before the membership check and is null for a player who is not
		// trading; it is only used after that check.
		Player partner = Trade.tradeMap.get(p);
		Trade.lastInventoryClose.remove(p.getName());
		if(!Trade.tradeMap.containsKey(p))
			return;
		int i = -1;
		boolean leftSide = false;
		Inventory inv = p.getOpenInventory().getTopInventory();
		// The side rule matches the close handler: leftSide holds only when the quitter is a
		// tradePartners key and the partner is not.
		if(Trade.tradePartners.containsKey(p))
			leftSide = true;
		if(Trade.tradePartners.containsKey(partner))
			leftSide = false;
		if(leftSide)
		{
			while(i <= 27)
			{
				i++;
				if(i == 0 || i == 1 || i == 2 || i == 3 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 21)
				{
					ItemStack item = inv.getItem(i);
					if(item == null || item.getType() == Material.AIR || Methods.isButton(item) || Methods.isDivider(item))
						continue;
					Methods.giveOrDrop(p, item);
				}
			}
			// The reset is needed because after the first pass i is 28, and the second loop would
			// not run.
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
		if(p.getOpenInventory().getTopInventory().getName().contains(p.getName()))
			p.getOpenInventory().getTopInventory().clear();
		if(partner.getOpenInventory().getTopInventory().getName().contains(partner.getName()))
			partner.getOpenInventory().getTopInventory().clear();
		partner.closeInventory();
		Trade.tradeMap.remove(p);
		Trade.tradeMap.remove(partner);
		Trade.tradePartners.remove(p);
		Trade.tradePartners.remove(partner);
		Trade.tradeSecure.remove(p);
		Trade.tradeSecure.remove(partner);
		partner.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + p.getName() + ChatColor.RED + " logged out, trade cancelled.");
		// Placeholders are filled as in the close handler: %player% is the quitter and %partner%
		// is the trader still online.
		for(String s : Configuration.getDisconnectMsg())
			partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", p.getDisplayName()).replace("%partner%", partner.getDisplayName())));
	}
}
