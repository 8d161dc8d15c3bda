// Stand-in for the host client's WorldArea: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Locatable;

public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean contains(WorldPoint p)
	{
		return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable locatable)
	{
		return contains(locatable.getWorldLocation());
	}

	public int distanceTo2D(WorldPoint p)
	{
		int dx = p.getX() < x ? x - p.getX() : Math.max(0, p.getX() - (x + width - 1));
		int dy = p.getY() < y ? y - p.getY() : Math.max(0, p.getY() - (y + height - 1));
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable locatable)
	{
		WorldPoint p = locatable.getWorldLocation();
		return p.getPlane() != plane ? Integer.MAX_VALUE : distanceTo2D(p);
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + (width - 1) / 2, y + (height - 1) / 2, plane);
	}

	/** True when the tile touches the area's side (not a corner) from outside. */
	public boolean isInMeleeDistance(WorldPoint p)
	{
		if (p.getPlane() != plane || contains(p))
		{
			return false;
		}
		boolean besideX = p.getX() >= x && p.getX() < x + width && (p.getY() == y - 1 || p.getY() == y + height);
		boolean besideY = p.getY() >= y && p.getY() < y + height && (p.getX() == x - 1 || p.getX() == x + width);
		return besideX || besideY;
	}

	public WorldArea offset(int n)
	{
		return new WorldArea(x - n, y - n, width + 2 * n, height + 2 * n, plane);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int dx = 0; dx < width; dx++)
		{
			for (int dy = 0; dy < height; dy++)
			{
				list.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return list;
	}
}
