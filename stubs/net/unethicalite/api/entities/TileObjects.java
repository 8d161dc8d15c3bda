// Stand-in for the host's scripting API TileObjects: queries the scene objects of the in-memory world.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Matches.filter(Static.getClient().getTileObjects(), filter);
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(o -> Matches.hasId(o, ids));
	}

	public static List<TileObject> getAll(String... names)
	{
		return getAll(o -> Matches.hasName(o, names));
	}

	/** The first object standing exactly on the tile with one of the names, or null. */
	public static TileObject getFirstAt(WorldPoint tile, String... names)
	{
		List<TileObject> found = getAll(o -> tile != null && tile.equals(o.getWorldLocation()) && Matches.hasName(o, names));
		return found.isEmpty() ? null : found.get(0);
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Matches.nearest(getAll(filter));
	}

	public static TileObject getNearest(int... ids)
	{
		return Matches.nearest(getAll(ids));
	}

	public static TileObject getNearest(String... names)
	{
		return Matches.nearest(getAll(names));
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return Matches.nearest(to, getAll(filter));
	}

	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return Matches.nearest(to, getAll(ids));
	}
}
