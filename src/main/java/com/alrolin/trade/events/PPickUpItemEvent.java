/*
 * Cancels pickups while the player is trading or viewing a window titled with their own name, and
 * for 2000 ms after their last close: closing at t blocks a pickup at t+1500 but not at t+2500.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.Trade;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class PPickUpItemEvent implements Listener
{
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent e)
	{
		Player p = e.getPlayer();
		
		if(Trade.tradeMap.containsKey(p) || p.getOpenInventory().getTitle().contains(p.getName())) 
			e.setCancelled(true);
		if(Trade.lastInventoryClose.containsKey(p.getName()) && (System.currentTimeMillis() - Trade.lastInventoryClose.get(p.getName()) <= 2000))
			e.setCancelled(true);
	}
}
