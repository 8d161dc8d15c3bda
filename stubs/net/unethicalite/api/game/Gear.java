// Stand-in for the host's scripting API Gear: checks and swaps the worn equipment of the in-memory world.
package net.unethicalite.api.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.game.ItemStats;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

public final class Gear
{
	// Slot rule: an item goes back to the slot it was last seen worn in (learned from the
	// equipment container, per client); an item never seen worn goes to the WEAPON slot.
	private static final Map<Integer, EquipmentInventorySlot> KNOWN_SLOTS = new HashMap<>();
	private static Client knownFor;

	private Gear()
	{
	}

	/** True if every id is worn (so also for no ids). */
	public static boolean isEquipped(int... ids)
	{
		Item[] worn = Static.getClient().getItemContainer(InventoryID.EQUIPMENT).getItems();
		for (int id : ids)
		{
			if (indexOf(worn, id) < 0)
			{
				return false;
			}
		}
		return true;
	}

	/** The ids of the setup selected in the box; empty when there is none. */
	public static int[] matching(ConfigStorageBox<EquipmentSetup> box)
	{
		EquipmentSetup setup = box == null ? null : box.selected(EquipmentSetup.class);
		int[] ids = setup == null ? null : setup.getIds();
		return ids == null ? new int[0] : ids;
	}

	/**
	 * Equips each id found in the inventory; what it displaces goes back to the inventory,
	 * first into the slot the item left. Without room for all of it nothing moves.
	 */
	public static void swapTo(int... ids)
	{
		Client client = Static.getClient();
		Item[] inventory = client.getItemContainer(InventoryID.INVENTORY).getItems();
		Item[] worn = client.getItemContainer(InventoryID.EQUIPMENT).getItems();
		for (int id : ids)
		{
			learn(client, worn);
			int from = indexOf(inventory, id);
			if (from < 0)
			{
				continue;
			}
			Item item = inventory[from];
			client.act("equip " + item);
			// The slot is guessed from where the item was last worn, else WEAPON; the game takes
			// it from the item's definition.
			int slot = KNOWN_SLOTS.getOrDefault(id, EquipmentInventorySlot.WEAPON).getSlotIdx();
			List<Integer> off = new ArrayList<>(List.of(slot));
			int weapon = EquipmentInventorySlot.WEAPON.getSlotIdx();
			int shield = EquipmentInventorySlot.SHIELD.getSlotIdx();
			if (slot == weapon && isTwoHanded(id))
			{
				off.add(shield);
			}
			if (slot == shield && isTwoHanded(worn[weapon].getId()))
			{
				off.add(weapon);
			}
			List<Item> displaced = new ArrayList<>();
			for (int s : off)
			{
				if (worn[s].getId() != -1)
				{
					displaced.add(worn[s]);
				}
			}
			if (displaced.size() > 1 + freeSlots(inventory))
			{
				continue;
			}
			Item empty = new Item(client, -1, 0, "");
			inventory[from] = empty;
			for (int s : off)
			{
				worn[s] = empty;
			}
			// Replaces the worn stack; the game merges matching stackable ammunition instead.
			worn[slot] = item;
			for (Item back : displaced)
			{
				inventory[inventory[from].getId() == -1 ? from : indexOf(inventory, -1)] = back;
			}
		}
		learn(client, worn);
	}

	private static void learn(Client client, Item[] worn)
	{
		if (knownFor != client)
		{
			KNOWN_SLOTS.clear();
			knownFor = client;
		}
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
		{
			Item item = worn[slot.getSlotIdx()];
			if (item.getId() != -1)
			{
				KNOWN_SLOTS.put(item.getId(), slot);
			}
		}
	}

	private static boolean isTwoHanded(int id)
	{
		ItemStats stats = Static.getItemManager().getItemStats(id, false);
		return stats != null && stats.getEquipment() != null && stats.getEquipment().isTwoHanded();
	}

	private static int freeSlots(Item[] items)
	{
		int free = 0;
		for (Item item : items)
		{
			if (item.getId() == -1)
			{
				free++;
			}
		}
		return free;
	}

	/** The index of the first item with the id; with id -1, the first empty slot. */
	private static int indexOf(Item[] items, int id)
	{
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getId() == id)
			{
				return i;
			}
		}
		return -1;
	}
}
