// Stand-in for the host client's LocalPoint: a place in the scene, 128 units a tile.
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint
{
	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** The centre of the tile, or null when the tile is outside the scene. */
	public static LocalPoint fromWorld(Client client, WorldPoint point)
	{
		if (point == null || !point.isInScene(client))
		{
			return null;
		}
		return new LocalPoint(((point.getX() - client.getBaseX()) << 7) + 64, ((point.getY() - client.getBaseY()) << 7) + 64);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getSceneX()
	{
		return x >> 7;
	}

	public int getSceneY()
	{
		return y >> 7;
	}
}
