// Stand-in for the host client's Player: the local player of the in-memory world.
package net.runelite.api;

import java.util.HashSet;
import java.util.Set;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	private final Set<Integer> spotAnims = new HashSet<>();
	private boolean moving;

	public Player(Client client, String name, WorldPoint location)
	{
		super(client, -1, name, location);
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(client, getWorldLocation());
	}

	public boolean hasSpotAnim(int id)
	{
		return spotAnims.contains(id) || getGraphic() == id;
	}

	public Set<Integer> getSpotAnims()
	{
		return spotAnims;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}
}
