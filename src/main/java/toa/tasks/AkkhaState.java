package toa.tasks;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

// Akkha's four quadrants, one an element. Their tiles are the
// centres of the four quarters of the arena (region 14676), the smallest set the callers need.
public enum AkkhaState
{
	DEATH(26, 38),
	FIRE(38, 38),
	AIR(26, 26),
	LIGHTNING(38, 26);

	/**
	 * Region-local tile coordinates in region 14676, each 0 to 63.
	 */
	private final int x;
	private final int y;

	AkkhaState(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	// The quadrant whose centre is nearest to the tile.
	public static AkkhaState nearest(Client client, WorldPoint point)
	{
		// On a tie the earliest constant in declaration order wins, DEATH first.
		return Arrays.stream(values())
			.min(Comparator.comparingInt(state -> state.toWorldPoint(client).distanceTo2D(point)))
			.orElse(null);
	}

	public WorldPoint toWorldPoint(Client client)
	{
		// Maps the template tile into the instance the player is in and takes the first copy
		// found.
		return WorldPoint.toLocalInstance(client, new RegionPoint(x, y, client.getPlane(), 14676).toWorld())
			.stream()
			.findFirst()
			.orElse(null);
	}
}
