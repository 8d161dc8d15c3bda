// Stand-in for the host client's GameObject: a tile object that may span several tiles.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	private int size = 1;
	private int orientation;

	public GameObject(Client client, int id, String name, WorldPoint location)
	{
		super(client, id, name, location);
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location.getX(), location.getY(), size, size, location.getPlane());
	}
}
