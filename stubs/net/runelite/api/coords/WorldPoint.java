// Stand-in for the host client's WorldPoint: a tile of the world (x, y, plane).
// The stand-in world has no instance copies: a template tile and its instance tile are the same.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldPoint implements Locatable
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		return fromScene(client, local.getSceneX(), local.getSceneY(), client.getPlane());
	}

	public static WorldPoint fromLocalInstance(Client client, LocalPoint local)
	{
		// RuneLite's version maps an instance tile to its template tile. This stub returns the
		// tile unchanged.
		return fromLocal(client, local);
	}

	public static WorldPoint fromScene(Client client, int x, int y, int plane)
	{
		return new WorldPoint(client.getBaseX() + x, client.getBaseY() + y, plane);
	}

	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point)
	{
		// RuneLite's version lists every instance copy of a template tile. This stub lists only
		// the tile itself.
		return Collections.singletonList(point);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return this;
	}

	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	@Override
	public int distanceTo(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : distanceTo2D(other);
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public double distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Double.MAX_VALUE : Math.hypot(other.x - x, other.y - y);
	}

	/** The area of the given radius around this tile. */
	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
	}

	/** The area of the given size whose south-west tile is this one. */
	public WorldArea createWorldArea(int width, int height)
	{
		return new WorldArea(x, y, width, height, plane);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(x, y, 1, 1, plane);
	}

	public boolean isInScene(Client client)
	{
		int sx = x - client.getBaseX();
		int sy = y - client.getBaseY();
		return plane == client.getPlane() && sx >= 0 && sy >= 0 && sx < Client.SCENE_SIZE && sy < Client.SCENE_SIZE;
	}

	/** The tiles walked from here to the target (this tile left out), or an empty list if no way leads there. */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		Map<WorldPoint, WorldPoint> previous = new HashMap<>();
		Deque<WorldPoint> queue = new ArrayDeque<>();
		previous.put(this, this);
		queue.add(this);
		while (!queue.isEmpty() && !previous.containsKey(target))
		{
			WorldPoint current = queue.poll();
			for (WorldPoint next : current.createWorldArea(1).toWorldPointList())
			{
				if (!previous.containsKey(next) && client.isWalkable(next))
				{
					previous.put(next, current);
					queue.add(next);
				}
			}
		}
		List<WorldPoint> path = new ArrayList<>();
		if (!previous.containsKey(target))
		{
			return path;
		}
		for (WorldPoint step = target; !step.equals(this); step = previous.get(step))
		{
			path.add(0, step);
		}
		return path;
	}

	public int distanceToPath(Client client, WorldPoint target)
	{
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() && !equals(target) ? Integer.MAX_VALUE : path.size();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y, plane);
	}

	@Override
	public String toString()
	{
		return "WorldPoint(" + x + ", " + y + ", " + plane + ")";
	}
}
