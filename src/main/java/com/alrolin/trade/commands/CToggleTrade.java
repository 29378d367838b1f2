/*
 * Handles the toggletrade command by flipping a per-player tradeDisabled flag stored in
 * players/<uuid>.yml under the plugin's data folder, and tells the player the new state with
 * configured message lines.
 */
package com.alrolin.trade.commands;

import com.alrolin.trade.Trade;
import com.alrolin.trade.configuration.Configuration;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CToggleTrade implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only a player has a trade flag, so any other sender, such as the console, is told so.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can toggle trading.");
            return true;
        }
        Player p = (Player) sender;
        File playerConfigFile = new File(Trade.plugin.getDataFolder() + File.separator + "players", p.getUniqueId() + ".yml");
        // A missing file loads as an empty configuration, whose getBoolean gives false, so a
        // player's first toggle disables trading.
        YamlConfiguration playerConfigYml = YamlConfiguration.loadConfiguration(playerConfigFile);
        // Any argument shows the help lines instead of toggling; the flag changes only when the
        // command has no arguments.
        if (args.length != 0) {
            // In every line sent, %player% is replaced with the display name and & colour codes
            // are translated.
            for (String s : Configuration.getCommandHelpMsg()) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                        .replace("%player%", p.getDisplayName())));
            }
            return true;
        } else {
            if (playerConfigYml.getBoolean("tradeDisabled")) {
                playerConfigYml.set("tradeDisabled", false);
                // The message goes out before the save, so the player sees the new state even when
                // saving fails and the file keeps the old one.
                for (String s : Configuration.getCommandEnabledMsg()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                            .replace("%player%", p.getDisplayName())));
                }
                try {
                    playerConfigYml.save(playerConfigFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
            } else {
                playerConfigYml.set("tradeDisabled", true);
                for (String s : Configuration.getCommandDisabledMsg()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', s
                            .replace("%player%", p.getDisplayName())));
                }
                try {
                    playerConfigYml.save(playerConfigFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
                return true;
            }
        }
        // Returning true in every branch keeps Bukkit from printing the command's usage text.
        return true;
    }
}
