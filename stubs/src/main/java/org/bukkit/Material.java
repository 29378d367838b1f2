// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, GOLD_INGOT, IRON_INGOT, THIN_GLASS, INK_SACK
}
