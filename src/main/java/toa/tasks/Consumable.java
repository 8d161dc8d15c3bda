/*
 * Maps each raid supply to its dose ids. Tasks use matches to find a supply in the inventory, and
 * fromId to tell whether any item is a supply.
 */
package toa.tasks;

import java.util.List;

// The raid's supplies. The item ids are the game's: each dose of a supply has its own id.
public enum Consumable
{
	NECTAR("Nectar", 27315, 27317, 27319, 27321),
	SILK_DRESSING("Silk dressing", 27323, 27325),
	TEARS_OF_ELIDINIS("Tears of elidinis", 27327, 27329, 27331, 27333),
	LIQUID_ADRENALINE("Liquid adrenaline", 27339, 27341),
	SMELLING_SALTS("Smelling salts", 27343, 27345),
	AMBROSIA("Ambrosia", 27347, 27349);

	private final String name;
	private final List<Integer> itemIds;

	Consumable(String name, Integer... itemIds)
	{
		this.name = name;
		// List.of keeps the ids in declared order and unmodifiable.
		this.itemIds = List.of(itemIds);
	}

	public String getName()
	{
		return name;
	}

	public List<Integer> getItemIds()
	{
		return itemIds;
	}

	public boolean matches(int itemId)
	{
		return itemIds.contains(itemId);
	}

	/**
	 * Searches the supplies in declared order and returns null for an id that belongs to none;
	 * ExtraTask relies on that null to skip non-supply items.
	 */
	public static Consumable fromId(int itemId)
	{
		for (Consumable consumable : values())
		{
			if (consumable.matches(itemId))
			{
				return consumable;
			}
		}
		return null;
	}
}
