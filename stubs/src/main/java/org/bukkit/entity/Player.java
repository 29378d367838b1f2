// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends Entity implements CommandSender {

    private final String name;
    /** 36 storage slots, then four armour slots and the off hand. */
    private final Inventory inventory = new Inventory(41, "container.inventory", 36);
    private final Inventory crafting = new Inventory(5, "container.crafting");
    private final Map<String, FixedMetadataValue> metadata = new HashMap<String, FixedMetadataValue>();
    private final Location location = new Location();
    private InventoryView view = new InventoryView(this, crafting);
    private ItemStack cursor = new ItemStack(Material.AIR);
    private boolean sneaking;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getPlayerListName() {
        return name;
    }

    /** Fixed by the name, as an offline-mode server does. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public void removeMetadata(String key, JavaPlugin owner) {
        metadata.remove(key);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().tell(name, message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Fires InventoryOpenEvent; unless it is cancelled, closes the window open before and opens this one. */
    public InventoryView openInventory(Inventory top) {
        InventoryView next = new InventoryView(this, top);
        InventoryOpenEvent event = new InventoryOpenEvent(next);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        if (view.getTopInventory() != crafting) {
            closeInventory();
        }
        view = next;
        return view;
    }

    /** Fires InventoryCloseEvent while the view is still the one being closed, then leaves no window open. */
    public void closeInventory() {
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view = new InventoryView(this, crafting);
    }

    /** Nothing to resend: the stand-in has no client that could show stale slots. */
    public void updateInventory() {
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? new ItemStack(Material.AIR) : item;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().tell(name, "sound " + sound);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return Bukkit.getServer().getWorld();
    }
}
