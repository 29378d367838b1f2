// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {

    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    /** Null for an empty slot. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /** Null or AIR empties the slot. */
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /** Each stack that is not AIR goes into the first empty slot; with none free it is not taken. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int free = firstEmpty();
            if (item != null && item.getType() != Material.AIR && free != -1) {
                slots[free] = item;
            }
        }
    }

    /** -1 when the inventory is full. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    public void clear(int index) {
        slots[index] = null;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }
}
