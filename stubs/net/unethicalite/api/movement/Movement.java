// Stand-in for the host's scripting API Movement: walking and running in the in-memory world.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement
{
	private Movement()
	{
	}

	/** Logs the walk and sets the destination the player reaches on the next tick; null clears it. */
	public static void setDestination(WorldPoint point)
	{
		Client client = Static.getClient();
		if (point != null)
		{
			client.act("walk to " + point.getX() + "," + point.getY());
		}
		client.setDestination(point);
	}

	public static void walkTo(WorldPoint point)
	{
		setDestination(point);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		boolean enable = !client.isRunEnabled();
		client.act("toggle run " + (enable ? "on" : "off"));
		client.setRunEnabled(enable);
	}
}
