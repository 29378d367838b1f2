/*
 * On each join, passes the joining player to TradeDisabled.generatePlayerConfig; the handler is
 * static and does nothing else.
 */
package com.alrolin.trade.events;

import com.alrolin.trade.configuration.TradeDisabled;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PLoginEvent implements Listener
{
	@EventHandler
	public static void onJoinEvent(PlayerJoinEvent event)
	{
		TradeDisabled.generatePlayerConfig(event.getPlayer());
	}
}
