package toa.tasks;

import java.util.List;

import net.runelite.api.Point;

// The loop walked around Akkha in the final phase, and the tiles on it to attack from.
// It is a loop two tiles off the arena's centre (32, 32).
public class ButterflyLayout
{
	/**
	 * The path goes round the centre in a fixed order. The attack points are its four corner
	 * tiles, every second path tile from the first.
	 */
	public static final ButterflyLayout AROUND_CENTRE = new ButterflyLayout(
		List.of(new Point(29, 35), new Point(32, 36), new Point(35, 35), new Point(36, 32),
			new Point(35, 29), new Point(32, 28), new Point(29, 29), new Point(28, 32)),
		List.of(new Point(29, 35), new Point(35, 35), new Point(35, 29), new Point(29, 29)));

	private final List<Point> path;
	private final List<Point> attackPoints;

	public ButterflyLayout(List<Point> path, List<Point> attackPoints)
	{
		this.path = path;
		this.attackPoints = attackPoints;
	}

	public List<Point> getPath()
	{
		return path;
	}

	/**
	 * The AROUND_CENTRE lists come from List.of and cannot be modified.
	 */
	public Iterable<Point> getAttackPoints()
	{
		return attackPoints;
	}
}
