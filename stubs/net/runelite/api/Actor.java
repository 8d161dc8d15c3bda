// Stand-in for the host client's Actor: an NPC or a player in the in-memory world.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor extends Entity
{
	private int animation = -1;
	private int graphic = -1;
	private Actor interacting;
	private boolean dead;
	private int size = 1;

	protected Actor(Client client, int id, String name, WorldPoint location)
	{
		super(client, id, name, location);
	}

	public int getAnimation()
	{
		return animation;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public int getGraphic()
	{
		return graphic;
	}

	public void setGraphic(int graphic)
	{
		this.graphic = graphic;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public void setInteracting(Actor interacting)
	{
		this.interacting = interacting;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location.getX(), location.getY(), size, size, location.getPlane());
	}

	@Override
	public void interact(String... action)
	{
		super.interact(action);
		if (this != client.getLocalPlayer())
		{
			client.getLocalPlayer().setInteracting(this);
		}
	}
}
