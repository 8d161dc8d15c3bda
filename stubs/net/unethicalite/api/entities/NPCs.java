// Stand-in for the host's scripting API NPCs: queries the NPCs of the in-memory world.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Matches.filter(Static.getClient().getNpcs(), filter);
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(n -> Matches.hasId(n, ids));
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(n -> Matches.hasName(n, names));
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Matches.nearest(getAll(filter));
	}

	public static NPC getNearest(int... ids)
	{
		return Matches.nearest(getAll(ids));
	}

	public static NPC getNearest(String... names)
	{
		return Matches.nearest(getAll(names));
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return Matches.nearest(to, getAll(filter));
	}

	public static NPC getNearest(WorldPoint to, String... names)
	{
		return Matches.nearest(to, getAll(names));
	}
}
