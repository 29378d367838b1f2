/*
 * Adds the player's name to Trade.inInventory only if it is not already there. While the player is
 * in Trade.tradeMap, it cancels opening any inventory whose name lacks that name, compared
 * case-insensitively.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.Trade;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;

public class PInventoryOpenEvent implements Listener
{
	@EventHandler
	public void onInventoryOpenEvent(InventoryOpenEvent e)
	{
		Player p = (Player) e.getPlayer();
		if(!Trade.inInventory.contains(p.getName()))
		Trade.inInventory.add(p.getName());
		if(Trade.tradeMap.containsKey(p) && !(e.getInventory().getName().toLowerCase().contains(p.getName().toLowerCase())))
			e.setCancelled(true);
	}
}
