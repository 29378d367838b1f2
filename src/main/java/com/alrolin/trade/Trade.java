/*
 * Bukkit plugin entry point that lets two players trade items through one shared chest window.
 * onEnable stores the instance in a static field, registers the event listeners and the
 * toggletrade command, loads the trade template and writes the default config. The static maps
 * hold the state of running trades and are read and changed by the listeners, so the pairing of
 * every trade lives here rather than in the listeners.
 */
package com.alrolin.trade;

import com.alrolin.trade.commands.CToggleTrade;
import com.alrolin.trade.events.EDamageEvent;
import com.alrolin.trade.events.EEntityInteractEvent;
import com.alrolin.trade.events.PDropItemEvent;
import com.alrolin.trade.events.PInventoryClickEvent;
import com.alrolin.trade.events.PInventoryCloseEvent;
import com.alrolin.trade.events.PInventoryDragEvent;
import com.alrolin.trade.events.PInventoryOpenEvent;
import com.alrolin.trade.events.PLoginEvent;
import com.alrolin.trade.events.PPickUpItemEvent;
import com.alrolin.trade.events.PQuitEvent;
import com.alrolin.trade.methods.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Trade extends JavaPlugin implements Listener {

    /**
     * Set first in onEnable; Configuration and TradeDisabled build file paths from it, so it must
     * be assigned before either of them is used.
     */
    public static Trade plugin;
    public static Inventory TradeWindowTemplate;

    /**
     * Holds each trading player as a key with the other as value, in both directions, so
     * containsKey tells whether a player is in a trade.
     */
    public static HashMap<Player, Player> tradeMap = new HashMap<Player, Player>();
    /**
     * Keyed only by the player who started the trade; the damage handler uses this to tell which
     * half of the window belongs to whom.
     */
    public static HashMap<Player, Player> tradePartners = new HashMap<Player, Player>();
    public static HashMap<Player, Inventory> tradeSecure = new HashMap<Player, Inventory>();
    public static HashMap<String, Long> lastInventoryClose = new HashMap<String, Long>();
    public static List<String> inInventory = new ArrayList<String>();

    public static ItemStack divider = Methods.generateCustomItem(Material.THIN_GLASS, " ", 1, (byte) 0);
    public static ItemStack grayButton = Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW.toString() + "Click to ACCEPT Trade", "");
    public static ItemStack greenButton = Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 10), ChatColor.GREEN.toString() + "Trade ACCEPTED.", ChatColor.GRAY.toString() + "Modify the trade to unaccept.");

    @Override
    public void onEnable() {
        plugin = this;
        registerEventsAndListeners();
        Methods.loadTradeTemplate();
        saveDefaultConfig();
    }

    @Override
    public void onDisable() {
    }

    private void registerEventsAndListeners() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new EDamageEvent(), this);
        pm.registerEvents(new PPickUpItemEvent(), this);
        pm.registerEvents(new PDropItemEvent(), this);
        pm.registerEvents(new PInventoryCloseEvent(), this);
        pm.registerEvents(new PInventoryOpenEvent(), this);
        pm.registerEvents(new PInventoryClickEvent(), this);
        pm.registerEvents(new PInventoryDragEvent(), this);
        pm.registerEvents(new PQuitEvent(), this);
        pm.registerEvents(new PLoginEvent(), this);
        pm.registerEvents(new EEntityInteractEvent(), this);
        getCommand("toggletrade").setExecutor(new CToggleTrade());
    }
}
