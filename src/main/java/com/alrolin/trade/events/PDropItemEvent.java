/*
 * Cancels an item drop while the player is in Trade.tradeMap or has a window open whose title
 * contains their name, as a trade window's title does.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.Trade;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class PDropItemEvent implements Listener
{
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e)
	{
		Player p = e.getPlayer();
		
		if(Trade.tradeMap.containsKey(p) || p.getOpenInventory().getTitle().contains(p.getName())) 
			e.setCancelled(true);
	}
}
