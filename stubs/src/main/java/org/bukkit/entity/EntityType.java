// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
