// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a raw slot of a view: raw slots below the window's size are the window, the rest the
 * player's inventory, counted from 0 there.
 */
public class InventoryClickEvent extends InventoryEvent {

    /** left, shift (a shift-left click) or right */
    private final String click;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot, String click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public Inventory getClickedInventory() {
        return view.getInventory(rawSlot);
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return view.convertSlot(rawSlot);
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(getSlot());
    }

    public void setCurrentItem(ItemStack item) {
        getClickedInventory().setItem(getSlot(), item);
    }

    /** AIR when the cursor is empty. */
    public ItemStack getCursor() {
        return view.getPlayer().getItemOnCursor();
    }

    public boolean isLeftClick() {
        return !click.equals("right");
    }

    public boolean isRightClick() {
        return click.equals("right");
    }

    public boolean isShiftClick() {
        return click.equals("shift");
    }
}
