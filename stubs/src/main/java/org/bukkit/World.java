// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

    private final List<ItemStack> items = new ArrayList<ItemStack>();

    public void dropItemNaturally(Location location, ItemStack item) {
        items.add(item);
    }

    /** The stacks lying in the world, first dropped first. */
    public List<ItemStack> getItems() {
        return items;
    }
}
