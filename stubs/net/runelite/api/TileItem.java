// Stand-in for the host client's TileItem: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class TileItem extends Entity
{
	private final int quantity;

	public TileItem(Client client, int id, int quantity, WorldPoint location)
	{
		super(client, id, "", location);
		this.quantity = quantity;
	}

	public int getQuantity()
	{
		return quantity;
	}
}
