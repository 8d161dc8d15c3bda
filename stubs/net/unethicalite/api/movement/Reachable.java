// Stand-in for the host's scripting API Reachable: walkability and reach in the in-memory world.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable
{
	private static final int INTERACT_RANGE = 15;

	private Reachable()
	{
	}

	public static boolean isWalkable(WorldPoint point)
	{
		return point != null && Static.getClient().isWalkable(point);
	}

	public static boolean isObstacle(WorldPoint point)
	{
		return !isWalkable(point);
	}

	/** The thing's tile is in the scene and within 15 tiles of the local player. */
	public static boolean isInteractable(Locatable thing)
	{
		Client client = Static.getClient();
		WorldPoint at = thing == null ? null : thing.getWorldLocation();
		WorldPoint me = client.getLocalPlayer().getWorldLocation();
		return at != null && me != null && at.isInScene(client) && at.distanceTo(me) <= INTERACT_RANGE;
	}
}
