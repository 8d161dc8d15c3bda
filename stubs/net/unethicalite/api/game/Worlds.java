// Stand-in for the host's scripting API Worlds: the world list and world hopping of the in-memory world.
package net.unethicalite.api.game;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public final class Worlds
{
	private Worlds()
	{
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().getCurrentWorld();
	}

	/** A random world of the world list that matches, or null. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matches = Static.getClient().getWorlds().stream()
			.filter(Objects::nonNull)
			.filter(filter)
			.collect(Collectors.toList());
		return matches.isEmpty() ? null : matches.get(ThreadLocalRandom.current().nextInt(matches.size()));
	}

	public static void hopTo(World world)
	{
		if (world == null)
		{
			return;
		}
		Client client = Static.getClient();
		client.act("hop to world " + world.getId());
		// Switches at once, without the real client's HOPPING game state in between.
		client.setCurrentWorld(world);
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isHopperOpen();
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.act("open world hopper");
		client.setHopperOpen(true);
	}
}
