/*
 * Reads and creates the per-player file players/<uuid>.yml that stores the tradeDisabled flag, the
 * same path the toggle command writes.
 */
package com.alrolin.trade.configuration;

import com.alrolin.trade.Trade;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class TradeDisabled {

    public static boolean getTradeDisabled(Player player) {
        File playerConfigFile = new File(Trade.plugin.getDataFolder() + File.separator + "players", player.getUniqueId() + ".yml");
        YamlConfiguration playerConfigYml = YamlConfiguration.loadConfiguration(playerConfigFile);
        // A missing file or key reads as false, so trading counts as enabled until the player
        // turns it off.
        return playerConfigYml.getBoolean("tradeDisabled");
    }

    public static void generatePlayerConfig(Player player) {
        File playerConfigFile = new File(Trade.plugin.getDataFolder() + File.separator + "players", player.getUniqueId() + ".yml");
        YamlConfiguration playerConfigYml = YamlConfiguration.loadConfiguration(playerConfigFile);
        // An existing file is left alone, so a flag already set by the toggle command is not reset
        // to false.
        if (playerConfigExists(player)) {
            return;
        } else {
            playerConfigYml.set("tradeDisabled", false);
            try {
                playerConfigYml.save(playerConfigFile);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean playerConfigExists(Player player) {
        // Only the file's presence is checked, not whether it holds the flag.
        File playerConfigFile = new File(Trade.plugin.getDataFolder() + File.separator + "players", player.getUniqueId() + ".yml");
        if (playerConfigFile.exists()) {
            return true;
        }
        return false;
    }

}
