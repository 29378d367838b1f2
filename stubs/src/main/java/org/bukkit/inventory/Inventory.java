// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

    private final ItemStack[] slots;
    private final int storage;
    private final String title;

    public Inventory(int size, String title) {
        this(size, title, size);
    }

    /** Only the first storage slots take added items; a player's armour and off hand lie after them. */
    public Inventory(int size, String title, int storage) {
        this.slots = new ItemStack[size];
        this.storage = storage;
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

    /** Each stack that is not AIR goes into the first empty slot; those with none free are returned by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (items[i] != null && items[i].getType() != Material.AIR) {
                if (free == -1) {
                    left.put(i, items[i]);
                } else {
                    slots[free] = items[i];
                }
            }
        }
        return left;
    }

    /** The first empty storage slot, -1 when they are full. */
    public int firstEmpty() {
        for (int i = 0; i < storage; i++) {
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

    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(slots, storage);
    }
}
