// Stand-in for the host's scripting API Inventory: queries the inventory of the in-memory world (slots of id -1 are empty).
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory
{
	private Inventory()
	{
	}

	private static Item[] slots()
	{
		return Static.getClient().getItemContainer(InventoryID.INVENTORY).getItems();
	}

	private static Predicate<Item> ids(int... ids)
	{
		return i -> ids != null && Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}

	/** Exact names; a null name among the arguments matches nothing. */
	private static Predicate<Item> names(String... names)
	{
		return i -> names != null && Arrays.stream(names).anyMatch(n -> n != null && n.equals(i.getName()));
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Arrays.stream(slots()).filter(i -> i.getId() != -1).filter(filter).collect(Collectors.toList());
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return contains(ids(ids));
	}

	public static boolean contains(String... names)
	{
		return contains(names(names));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		List<Item> found = getAll(filter);
		return found.isEmpty() ? null : found.get(0);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(ids(ids));
	}

	public static Item getFirst(String... names)
	{
		return getFirst(names(names));
	}

	/** The summed quantity of the items with those ids. */
	public static int getCount(int... ids)
	{
		return getAll(ids(ids)).stream().mapToInt(Item::getQuantity).sum();
	}

	public static int getFreeSlots()
	{
		return (int) Arrays.stream(slots()).filter(i -> i.getId() == -1).count();
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}
}
