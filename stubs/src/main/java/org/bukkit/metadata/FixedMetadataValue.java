// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in only asks whether a key is set, so the value is not kept. */
public class FixedMetadataValue {

    public FixedMetadataValue(JavaPlugin owner, Object value) {
    }
}
