// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit;

public enum Sound {
    BLOCK_WOOD_BUTTON_CLICK_OFF, ENTITY_BLAZE_HURT
}
