// Stand-in for the host's scripting API Equipment: queries the worn items of the in-memory world.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Equipment
{
	private Equipment()
	{
	}

	private static Item[] items()
	{
		return Static.getClient().getItemContainer(InventoryID.EQUIPMENT).getItems();
	}

	/** The item worn in the slot, or null. */
	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		Item[] items = items();
		return slot.getSlotIdx() < items.length && items[slot.getSlotIdx()].getId() != -1 ? items[slot.getSlotIdx()] : null;
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return Arrays.stream(items()).filter(i -> i.getId() != -1).anyMatch(filter);
	}
}
