package toa.tasks;

import java.awt.Point;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

// A board of the Het light puzzle (region 14674), in region tiles: where its mirrors stand and
// which way each must face, the tiles to act on, and where the light is turned. This is the one
// board the task is known to need, two mirrors across the room.
public enum PuzzleBoard
{
	/**
	 * Tiles are region-local (x, y) in region 14674: mirrors at (30, 32) and (34, 32) take the
	 * facings 0 and 512.
	 */
	TWO_MIRRORS(List.of(new Point(28, 32)), Map.of(new Point(30, 32), 0, new Point(34, 32), 512), new Point(32, 30));

	private static final int REGION = 14674;

	private final List<Point> actionPoints;
	private final Map<Point, Integer> orientations;
	private final Point rotationPoint;

	PuzzleBoard(List<Point> actionPoints, Map<Point, Integer> orientations, Point rotationPoint)
	{
		this.actionPoints = actionPoints;
		// in a fixed order, by x then y: Map.of keeps none, and the task's sort leaves ties in this order
		this.orientations = new TreeMap<>(Comparator.comparingInt((Point p) -> p.x).thenComparingInt(p -> p.y));
		this.orientations.putAll(orientations);
		this.rotationPoint = rotationPoint;
	}

	// The board of the puzzle room the player is in, or null outside it.
	public static PuzzleBoard getCurrent()
	{
		// Any loaded region counts, so the room is found from anywhere it is loaded.
		for (int region : Static.getClient().getMapRegions())
		{
			if (region == REGION)
			{
				return TWO_MIRRORS;
			}
		}
		return null;
	}

	public Iterable<Point> getActionPoints()
	{
		return actionPoints;
	}

	public Map<Point, Integer> getOrientations()
	{
		return orientations;
	}

	public Point getRotationPoint()
	{
		return rotationPoint;
	}

	public WorldPoint toWorldPoint(Point point)
	{
		// An instance copies the template region elsewhere; the first matching instance tile is
		// taken on the current plane, or null if none.
		return WorldPoint.toLocalInstance(Static.getClient(), new RegionPoint(point.x, point.y, Static.getClient().getPlane(), REGION).toWorld())
			.stream()
			.findFirst()
			.orElse(null);
	}

	// True when the tile is one of the board's mirror tiles.
	public boolean contains(WorldPoint point)
	{
		// Each mirror tile is converted again on every call; a null conversion never equals the
		// given point.
		return orientations.keySet().stream().anyMatch(p -> point.equals(toWorldPoint(p)));
	}
}
