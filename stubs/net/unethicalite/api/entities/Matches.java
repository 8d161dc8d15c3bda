// Stand-in helper for the host's entity queries: id/name matching and picking the nearest match.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Entity;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

final class Matches
{
	private Matches()
	{
	}

	static <T> List<T> filter(List<T> all, Predicate<? super T> filter)
	{
		return all.stream().filter(Objects::nonNull).filter(filter).collect(Collectors.toList());
	}

	static boolean hasId(Entity entity, int... ids)
	{
		if (ids != null)
		{
			for (int id : ids)
			{
				if (entity.getId() == id)
				{
					return true;
				}
			}
		}
		return false;
	}

	/** Exact name match; a null name among the arguments matches nothing. */
	static boolean hasName(Entity entity, String... names)
	{
		if (names != null)
		{
			for (String name : names)
			{
				if (name != null && name.equals(entity.getName()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** The candidate closest to the point (ties: the first in list order), or null. */
	static <T extends Locatable> T nearest(WorldPoint point, List<T> candidates)
	{
		if (point == null)
		{
			return null;
		}
		T best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (T candidate : candidates)
		{
			WorldPoint at = candidate.getWorldLocation();
			int distance = at == null ? Integer.MAX_VALUE : at.distanceTo(point);
			if (best == null || distance < bestDistance)
			{
				best = candidate;
				bestDistance = distance;
			}
		}
		return best;
	}

	/** The candidate closest to the local player. */
	static <T extends Locatable> T nearest(List<T> candidates)
	{
		return nearest(Static.getClient().getLocalPlayer().getWorldLocation(), candidates);
	}
}
