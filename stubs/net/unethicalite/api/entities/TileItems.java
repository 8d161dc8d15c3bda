// Stand-in for the host's scripting API TileItems: queries the items lying on the ground.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems
{
	private TileItems()
	{
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Matches.filter(Static.getClient().getTileItems(), filter);
	}

	public static TileItem getNearest(int... ids)
	{
		return Matches.nearest(getAll(i -> Matches.hasId(i, ids)));
	}
}
