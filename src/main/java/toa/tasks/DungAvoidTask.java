/*
 * Moves the player away from dropped objects while the player carries a particular spot animation
 * and the nearest NPC has just played a particular animation. It first walks the ordered
 * spawn-point list, taking the entry after the one the player is on or nearest to. Failing that,
 * it scores walkable tiles around the player by their distance to the two nearest matching
 * objects. lastAnimationTick ties the NPC animation to the moment of the move, and stepCount
 * counts moves. It is reset whenever the spot animation is gone or reset is called.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving away from all dung", priority = 40, blocking = true, register = true)
public class DungAvoidTask extends KephriTask
{
	/**
	 * Game tick of the last time the nearest NPC played ANIMATION_ID; a move is allowed only
	 * within one tick of it.
	 */
	private int lastAnimationTick;
	/**
	 * Number of destinations set since the spot animation appeared; zeroed when it goes away and
	 * by reset.
	 */
	private int stepCount;

	private static final int ANIMATION_ID;
	private static final int SPOT_ANIM_ID;

	/**
	 * Integer table filled by the static block before any instance exists, so the constructor can
	 * read entry 0 (zero) safely.
	 */
	private static int[] constants;

	@Inject
	protected DungAvoidTask(final Client client, final TaskContext taskContext, final TOAConfig toaConfig)
	{
		super(client, taskContext, toaConfig, TaskType.ATTACK);
		this.stepCount = DungAvoidTask.constants[0];
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isAbove(final int n, final int n2)
	{
		return n > n2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isBelow(final int n, final int n2)
	{
		return n < n2;
	}

	private static void initConstants()
	{
		DungAvoidTask.constants = new int[8];
		DungAvoidTask.constants[0] = (0x2e ^ 8 ^ (0x1e ^ 0x78)) & (126 + 1 - 119 + 185 ^ 30 + 53 - 18 + 64 ^ -" ".length());
		DungAvoidTask.constants[1] = -(~0x26e & 0x5aff) & (~0x200 & 0x7ffa);
		DungAvoidTask.constants[2] = 94 + 203 - 191 + 139;
		DungAvoidTask.constants[3] = " ".length();
		DungAvoidTask.constants[4] = 0x95 ^ 0x9f;
		DungAvoidTask.constants[5] = ~0 & 0x7fffffff;
		DungAvoidTask.constants[6] = -(~0x4080 & 0x42be) & (~0x4802 & 0xfbff);
		DungAvoidTask.constants[7] = "   ".length();
	}

	/**
	 * Returns true only after setting a destination, and also turns the swarm flag off once the
	 * spot animation is present.
	 */
	@Override
	protected boolean hasRequiredState()
	{
		final Player localPlayer = this.client.getLocalPlayer();
		if (isNull(localPlayer))
		{
			return DungAvoidTask.constants[0] != 0;
		}
		if (isEqual(this.getNearestNpc().getAnimation(), DungAvoidTask.constants[1]))
		{
			this.lastAnimationTick = this.client.getTickCount();
		}
		// Without the spot animation the move count is cleared and nothing is done.
		if (isZero(localPlayer.hasSpotAnim(DungAvoidTask.constants[2]) ? 1 : 0))
		{
			this.stepCount = DungAvoidTask.constants[0];
			return DungAvoidTask.constants[0] != 0;
		}
		this.setSwarmActive(DungAvoidTask.constants[0] != 0);
		// Acts only if at most 1 tick has passed since the NPC animation, e.g. seen at tick 100:
		// ticks 100 and 101 proceed, tick 102 returns false.
		if (isAbove(this.client.getTickCount() - this.lastAnimationTick, DungAvoidTask.constants[3]))
		{
			return DungAvoidTask.constants[0] != 0;
		}
		WorldPoint worldPoint = this.findNearestSafeTile();
		if (isNull(worldPoint))
		{
			// Fallback when no spawn point is found: scans tiles in an enlarged area around the
			// player.
			final List<TileObject> tileObjects = this.getTileObjects();
			worldPoint = localPlayer.getWorldArea().offset(DungAvoidTask.constants[4]).toWorldPointList().stream().filter(tile -> {
				int n;
				// Keeps only tiles more than 3 tiles from the nearest NPC's location.
				if (isAbove(this.getNearestNpc().getWorldLocation().distanceTo(tile), DungAvoidTask.constants[7]))
				{
					n = DungAvoidTask.constants[3];
					"".length();
					if ("   ".length() != "   ".length())
					{
						return ((0x4B ^ 0x60) & ~(0xA7 ^ 0xBC)) != 0x0;
					}
				}
				else
				{
					n = DungAvoidTask.constants[0];
				}
				return (n & " ".length()) != 0x0;
			}).filter(tile -> tileObjects.stream().noneMatch(tileObject -> tileObject.getWorldLocation().toWorldArea().isInMeleeDistance(tile))).filter(Reachable::isWalkable).max(Comparator.comparingInt(this::distanceToNearestObject)).orElse(null);
		}
		if (isNull(worldPoint))
		{
			return DungAvoidTask.constants[0] != 0;
		}
		Movement.setDestination(worldPoint);
		this.stepCount += DungAvoidTask.constants[3];
		return DungAvoidTask.constants[3] != 0;
	}

	/**
	 * Scores a tile by its summed distance to the two nearest objects of the tracked ID that lie
	 * in melee range of the NPC; the caller takes the highest score. For example, distances 2 and
	 * 5 give 7, so a tile at 4 and 4 (score 8) is preferred.
	 */
	private int distanceToNearestObject(final WorldPoint worldPoint)
	{
		final NPC nearestNpc = this.getNearestNpc();
		final TileObject nearest = TileObjects.getNearest(worldPoint, tileObject -> {
			int n;
			if (isEqual(tileObject.getId(), DungAvoidTask.constants[6]) && isNonZero(nearestNpc.getWorldArea().isInMeleeDistance(tileObject.getWorldLocation()) ? 1 : 0))
			{
				n = DungAvoidTask.constants[3];
				"".length();
				if (((0x8F ^ 0xB4) & ~(0x64 ^ 0x1B)) != 0x0)
				{
					return ((0x7 ^ 0x4C) & ~(0x94 ^ 0xBB)) != 0x0;
				}
			}
			else
			{
				n = DungAvoidTask.constants[0];
			}
			return (n & " ".length()) != 0x0;
		});
		// With no such object, every tile scores Integer.MAX_VALUE, so any candidate can win the
		// max.
		if (isNull(nearest))
		{
			return DungAvoidTask.constants[5];
		}
		// The second search excludes the first hit by reference, so a single object is never
		// counted twice.
		final TileObject secondNearest = TileObjects.getNearest(worldPoint, tileObject -> {
			int n;
			if (isEqual(tileObject.getId(), DungAvoidTask.constants[6]) && isNonZero(nearestNpc.getWorldArea().isInMeleeDistance(tileObject.getWorldLocation()) ? 1 : 0) && isNotSame(tileObject, nearest))
			{
				n = DungAvoidTask.constants[3];
				"".length();
				if ("   ".length() <= ((0x1a ^ 0x4e) & ~(0x5d ^ 9)))
				{
					return ((0xf2 ^ 0xbe) & ~(0xc7 ^ 0x8b) & 1) != 0x0;
				}
			}
			else
			{
				n = DungAvoidTask.constants[0];
			}
			return (n & " ".length()) != 0x0;
		});
		if (isNull(secondNearest))
		{
			return worldPoint.distanceTo(nearest.getWorldLocation());
		}
		return worldPoint.distanceTo(nearest.getWorldLocation()) + worldPoint.distanceTo(secondNearest.getWorldLocation());
	}

	/**
	 * Only the move count is cleared; lastAnimationTick is kept.
	 */
	@Override
	public void reset()
	{
		this.stepCount = DungAvoidTask.constants[0];
	}

	// Returns the spawn point after the one the player stands on, or after the nearest one
	private WorldPoint findNearestSafeTile()
	{
		int nearestDistance = DungAvoidTask.constants[5];
		final Iterator<Point> iterator = this.spawnPoints.iterator();
		WorldPoint nearestTile = null;
		Point nearestPoint = null;
		// The player location is fetched for each point, and the loop returns at once when the
		// player stands on a spawn point.
		while (isNonZero(iterator.hasNext() ? 1 : 0))
		{
			final Point point = iterator.next();
			final WorldPoint spawnTile = this.toWorldPoint(point);
			final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
			if (isNonZero(worldLocation.equals(spawnTile) ? 1 : 0))
			{
				final int nextIndex = this.spawnPoints.indexOf(point) + DungAvoidTask.constants[3];
				return this.toWorldPoint(this.spawnPoints.get(nextIndex % this.spawnPoints.size()));
			}
			// The strict comparison keeps the first of equally near points; indexOf below also
			// finds the first copy of a duplicated point.
			if (isBelow(worldLocation.distanceTo(spawnTile), nearestDistance))
			{
				nearestDistance = worldLocation.distanceTo(spawnTile);
				nearestTile = spawnTile;
				nearestPoint = point;
			}
		}
		if (isNull(nearestTile))
		{
			return null;
		}
		// Wraps to the start of the list, e.g. with 4 points and the nearest at index 3 the result
		// is index (3+1)%4 = 0; an empty list returns null above.
		final int nextIndex = this.spawnPoints.indexOf(nearestPoint) + DungAvoidTask.constants[3];
		return this.toWorldPoint(this.spawnPoints.get(nextIndex % this.spawnPoints.size()));
	}

	private static boolean isNotSame(final Object o, final Object o2)
	{
		return o != o2;
	}

	@Subscribe
	public void onGameObjectSpawned(final GameObjectSpawned gameObjectSpawned)
	{
		final boolean b = isEqual(gameObjectSpawned.getGameObject().getId(), DungAvoidTask.constants[6]);
	}

	/**
	 * Fills the table first, then copies the two IDs that hasRequiredState and the spawn handler
	 * compare against.
	 */
	static
	{
		DungAvoidTask.initConstants();
		SPOT_ANIM_ID = DungAvoidTask.constants[2];
		ANIMATION_ID = DungAvoidTask.constants[1];
	}
}
