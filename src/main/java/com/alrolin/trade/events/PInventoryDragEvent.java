/*
 * Denies every drag inside an inventory whose title contains the dragging player's name, so items
 * in such a window cannot be spread by dragging.
 */
package com.alrolin.trade.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryDragEvent;

public class PInventoryDragEvent implements Listener
{
	@EventHandler
	public void invDragEvent(InventoryDragEvent e)
	{
		Player p = (Player) e.getWhoClicked();
		if(!e.getInventory().getTitle().contains(p.getName()))
			return;
		e.setResult(Event.Result.DENY);
	}
}
