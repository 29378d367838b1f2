package com.alrolin.trade.methods;

import com.alrolin.trade.Trade;
import com.alrolin.trade.configuration.TradeDisabled;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the trade window's items and tells them apart from a player's own. Trade's static fields
 * call this while the class loads, so nothing here needs the plug-in to be enabled.
 */
public class Methods {

    public static ItemStack generateCustomItem(Material material, String name, int amount, byte data) {
        ItemStack item = new ItemStack(material, amount, data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack createButton(ItemStack item, String name, String lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Only the plug-in's named ink sacks are buttons, so a player's own dye is not one.
     */
    public static boolean isButton(ItemStack item) {
        return item != null && item.getType() == Material.INK_SACK
                && (sameName(item, Trade.grayButton) || sameName(item, Trade.greenButton));
    }

    /**
     * Only the plug-in's named pane is the divider, so a player's own glass is not one.
     */
    public static boolean isDivider(ItemStack item) {
        return item != null && item.getType() == Material.THIN_GLASS && sameName(item, Trade.divider);
    }

    private static boolean sameName(ItemStack item, ItemStack template) {
        return template.getItemMeta().getDisplayName().equals(item.getItemMeta().getDisplayName());
    }

    /**
     * Both names stand in the title, five spaces apart: the listeners look for each trader's name
     * in it, and the interact listener takes a title holding five spaces as a trade window.
     */
    public static String generateTitle(String player, String partner) {
        return player + "     " + partner;
    }

    /**
     * Hands a stack back: into the first empty slot, or at the player's feet when there is none.
     */
    public static void giveOrDrop(Player player, ItemStack item) {
        if (player.getInventory().firstEmpty() == -1) {
            player.getWorld().dropItemNaturally(player.getLocation(), item);
        } else {
            player.getInventory().setItem(player.getInventory().firstEmpty(), item);
        }
    }

    public static boolean isTradeDisabled(Player player) {
        return TradeDisabled.getTradeDisabled(player);
    }

    /**
     * The empty trade window: buttons at 0 and 8, dividers in the middle column at 4, 13 and 22.
     */
    public static void loadTradeTemplate() {
        Trade.TradeWindowTemplate = Bukkit.createInventory(null, 27, "Trade");
        Trade.TradeWindowTemplate.setItem(0, Trade.grayButton);
        Trade.TradeWindowTemplate.setItem(8, Trade.grayButton);
        Trade.TradeWindowTemplate.setItem(4, Trade.divider);
        Trade.TradeWindowTemplate.setItem(13, Trade.divider);
        Trade.TradeWindowTemplate.setItem(22, Trade.divider);
    }
}
