// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent extends Event {

    protected final InventoryView view;

    public InventoryEvent(InventoryView view) {
        this.view = view;
    }

    /** The top inventory of the view: the window. */
    public Inventory getInventory() {
        return view.getTopInventory();
    }
}
