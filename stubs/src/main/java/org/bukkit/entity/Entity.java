// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.entity;

/** Players are the only entities in the stand-in. */
public class Entity {

    public EntityType getType() {
        return EntityType.PLAYER;
    }
}
