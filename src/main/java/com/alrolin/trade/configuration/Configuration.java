/*
 * Serves the plugin's chat message texts from config.yml in the data folder, each getter returning
 * the string list under one message key. The YAML is read once, when this class first initializes,
 * and each getter reads that in-memory copy, so later edits to the file are not picked up by these
 * getters. Callers send each line after replacing %player% and %partner% and translating & colour
 * codes.
 */
package com.alrolin.trade.configuration;

import com.alrolin.trade.Trade;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {

    /**
     * Static initialization reads Trade.plugin, so this class must not be touched before onEnable
     * has assigned it.
     */
    public static File globalConfigFile = new File(Trade.plugin.getDataFolder(), "config.yml");
    /**
     * If config.yml does not exist yet, this loads as an empty configuration and every message
     * list is empty.
     */
    public static YamlConfiguration globalConfigYml = YamlConfiguration.loadConfiguration(globalConfigFile);

    public static List<String> getCommandHelpMsg() {
        // getStringList gives an empty list for a missing key, so a caller's send loop then sends
        // nothing rather than failing.
        return globalConfigYml.getStringList("message.commandHelp");
    }

    public static List<String> getCommandEnabledMsg() {
        return globalConfigYml.getStringList("message.commandTradeEnabled");
    }

    public static List<String> getCommandDisabledMsg() {
        return globalConfigYml.getStringList("message.commandTradeDisabled");
    }

    public static List<String> getDisabledMsg() {
        return globalConfigYml.getStringList("message.tradeDisabled");
    }

    public static List<String> getBusyMsg() {
        return globalConfigYml.getStringList("message.tradeBusy");
    }

    public static List<String> getBusyOtherMsg() {
        return globalConfigYml.getStringList("message.tradeBusyOther");
    }

    public static List<String> getAcceptedMsg() {
        return globalConfigYml.getStringList("message.tradeAccepted");
    }

    public static List<String> getDisconnectMsg() {
        return globalConfigYml.getStringList("message.tradeDisconnect");
    }

    public static List<String> getWrongButtonMsg() {
        // This key starts with a capital W, unlike the others, and must be written that way in the
        // file.
        return globalConfigYml.getStringList("message.WrongButton");
    }

    public static List<String> getCancelMsg() {
        return globalConfigYml.getStringList("message.tradeCancel");
    }

    public static List<String> getModifiedMsg() {
        return globalConfigYml.getStringList("message.tradeModified");
    }

    public static List<String> getPartnerModifiedMsg() {
        // The Partner variants are the lines sent to the other player of the pair, as the damage
        // and interact handlers do with their Partner lists.
        return globalConfigYml.getStringList("message.tradePartnerModified");
    }

    public static List<String> getPartnerCancelMsg() {
        return globalConfigYml.getStringList("message.tradePartnerCancel");
    }

    public static List<String> getTradingWithMsg() {
        return globalConfigYml.getStringList("message.tradeTradingWith");
    }

    public static List<String> getPartnerTradingWithMsg() {
        return globalConfigYml.getStringList("message.tradePartnerTradingWith");
    }

    public static List<String> getCancelCombatMsg() {
        return globalConfigYml.getStringList("message.tradeCancelCombat");
    }

    public static List<String> getPartnerCancelCombatMsg() {
        return globalConfigYml.getStringList("message.tradePartnerCancelCombat");
    }

    public static List<String> getNoRoomMsg() {
        return globalConfigYml.getStringList("message.tradeNoRoom");
    }

    public static List<String> getPartnerNoRoomMsg() {
        return globalConfigYml.getStringList("message.tradePartnerNoRoom");
    }

    public static List<String> getNoRoomPartnerMsg() {
        return globalConfigYml.getStringList("message.tradeNoRoomPartner");
    }

    public static List<String> getPartnerNoRoomPartnerMsg() {
        return globalConfigYml.getStringList("message.tradePartnerNoRoomPartner");
    }

    public static List<String> getAcceptMsg() {
        return globalConfigYml.getStringList("message.tradeAccept");
    }

    public static List<String> getPartnerAcceptMsg() {
        return globalConfigYml.getStringList("message.tradePartnerAccept");
    }

}
