// Stand-in for the host client's NPC.
package net.runelite.api;

import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor
{
	private int healthRatio = 30;
	private int healthScale = 30;
	private int orientation;

	public NPC(Client client, int id, String name, WorldPoint location)
	{
		super(client, id, name, location);
	}

	public int getAnimationFrame()
	{
		return getAnimation() == -1 ? -1 : 0;
	}

	/**
	 * Gives just the NPC's tile square, unlike the client, whose hull follows the model's outline.
	 */
	public Shape getConvexHull()
	{
		return Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, getWorldLocation()));
	}

	public int getHealthRatio()
	{
		return healthRatio;
	}

	public int getHealthScale()
	{
		return healthScale;
	}

	public void setHealth(int ratio, int scale)
	{
		this.healthRatio = ratio;
		this.healthScale = scale;
	}

	// An NPC that turns into another keeps its place under the new id.
	public void setId(int id)
	{
		this.id = id;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}
}
