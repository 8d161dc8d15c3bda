// Stand-in for the host client's TileObject: a scene object standing on a tile.
package net.runelite.api;

import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public abstract class TileObject extends Entity
{
	protected TileObject(Client client, int id, String name, WorldPoint location)
	{
		super(client, id, name, location);
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(client, getWorldLocation());
	}

	public Polygon getCanvasTilePoly()
	{
		return Perspective.getCanvasTilePoly(client, getLocalLocation());
	}
}
