// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit;

/** A place in the world. The stand-in has no coordinates: every player stands in the one world. */
public class Location {
}
