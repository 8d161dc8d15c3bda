// Stand-in for the host client's GroundObject: a flat object on a tile's floor.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject
{
	public GroundObject(Client client, int id, String name, WorldPoint location)
	{
		super(client, id, name, location);
	}
}
