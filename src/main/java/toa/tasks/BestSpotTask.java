/*
 * Decides whether the player should step to a better melee tile beside the nearest NPC, and if so
 * sets the movement destination. It does this only when there is an NPC, no spot animation on the
 * player, no active swarm and no hazard tiles. Candidate tiles ring the NPC's area and must be
 * walkable, in melee range and not among the safe-spot tiles. Of these, the one with the shortest
 * path to the nearer of two fixed spots wins, and the choice feeds getTargetPoint.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving to best spot", priority = 20)
public class BestSpotTask extends KephriTask
{
	/**
	 * Two fixed region points that differ only in their second coordinate; getTargetPoint compares
	 * them to pick the side to stand on.
	 */
	private static final RegionPoint LEFT_SPOT;
	private static final RegionPoint RIGHT_SPOT;

	/**
	 * Shared integer table filled once by initConstants; index 0 is 0 and acts as false, index 1
	 * is 1 and acts as true or a one-tile offset, index 2 is 2.
	 */
	private static int[] constants;

	/**
	 * Returns true only after it has set a destination, so the task runs only when a move is
	 * needed; every other path returns false.
	 */
	@Override
	protected boolean hasRequiredState()
	{
		Players.getLocal();
		final NPC nearestNpc = this.getNearestNpc();
		if (isNull(nearestNpc))
		{
			return BestSpotTask.constants[0] != 0;
		}
		if (isZero(this.hasSpotAnim() ? 1 : 0) && !isNonZero(this.isSwarmActive() ? 1 : 0))
		{
			// Any hazard tile present ends the check with false, so repositioning only happens
			// while the hazard list is empty.
			if (isZero(this.getHazardTiles().isEmpty() ? 1 : 0))
			{
				return BestSpotTask.constants[0] != 0;
			}
			// Both values are read once before the stream so the filter and comparator below use
			// the same snapshot.
			final List<WorldPoint> safeSpotTiles = this.getSafeSpotTiles();
			final WorldPoint targetPoint = this.getTargetPoint();
			// Walkable melee tile next to the NPC, not a safe-spot tile, closest to the target point
			final WorldPoint meleeTile = nearestNpc.getWorldArea().offset(BestSpotTask.constants[1]).toWorldPointList().stream().filter(tile -> {
				int n;
				// Rejects tiles inside the NPC's own area, leaving only the one-tile ring around
				// it.
				if (isZero(nearestNpc.getWorldArea().contains(tile) ? 1 : 0))
				{
					n = BestSpotTask.constants[1];
					"".length();
					if (" ".length() == "  ".length())
					{
						return ((0xA9 ^ 0xA4) & ~(0xE3 ^ 0xAE)) != 0x0;
					}
				}
				else
				{
					n = BestSpotTask.constants[0];
				}
				return (n & " ".length()) != 0x0;
			}).filter(tile -> nearestNpc.getWorldArea().isInMeleeDistance(tile)).filter(Reachable::isWalkable).filter(tile -> {
				int n;
				if (isZero(safeSpotTiles.contains(tile) ? 1 : 0))
				{
					n = BestSpotTask.constants[1];
					"".length();
					if (-" ".length() >= ("   ".length() ^ (0xC7 ^ 0xB3) ^ (0xCD ^ 0xC2)))
					{
						return ((0x57 ^ 0x70) & ~(0xD ^ 0x2C) & " ".length()) != 0x0;
					}
				}
				else
				{
					n = BestSpotTask.constants[0];
				}
				return (n & " ".length()) != 0x0;
			}).min(Comparator.comparingDouble(o -> ((WorldPoint) o).distanceToPath(this.client, targetPoint)).thenComparing(o -> ((WorldPoint) o).distanceTo2DHypotenuse(targetPoint))).orElse(null);
			// Moves only when the best tile is more than 2 tiles away, e.g. distance 3 sets a
			// destination but distance 2 or less returns false, which avoids re-walking to a tile
			// the player is almost on.
			if (isNotNull(meleeTile) && !isAtMost(meleeTile.distanceTo2D(Players.getLocal().getWorldLocation()), BestSpotTask.constants[2]))
			{
				Movement.setDestination(meleeTile);
				return BestSpotTask.constants[1] != 0;
			}
			return BestSpotTask.constants[0] != 0;
		}
		return BestSpotTask.constants[0] != 0;
	}

	@Inject
	protected BestSpotTask(final Client client, final TaskContext taskContext, final TOAConfig toaConfig)
	{
		super(client, taskContext, toaConfig, TaskType.ATTACK);
	}

	// The one of the two spots nearer the player
	private WorldPoint getTargetPoint()
	{
		final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
		final WorldPoint leftSpot = this.toWorldPoint(BestSpotTask.LEFT_SPOT);
		final WorldPoint rightSpot = this.toWorldPoint(BestSpotTask.RIGHT_SPOT);
		// Ties go to the left spot; if the right spot is null the left one is returned even when
		// it is null too.
		if (isNull(rightSpot) || (isNotNull(leftSpot) && isAtMost(leftSpot.distanceTo2D(worldLocation), rightSpot.distanceTo2D(worldLocation))))
		{
			return leftSpot;
		}
		return rightSpot;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isAtMost(final int n, final int n2)
	{
		return n <= n2;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	/**
	 * Must run before the static fields are built, since the spot coordinates are read from this
	 * table.
	 */
	private static void initConstants()
	{
		(BestSpotTask.constants = new int[7])[0] = (0x44 ^ 0x1b ^ (8 ^ 0x5d)) & (0x98 ^ 0xba ^ (0x64 ^ 0x4c) ^ -" ".length());
		BestSpotTask.constants[1] = " ".length();
		BestSpotTask.constants[2] = "  ".length();
		BestSpotTask.constants[3] = "  ".length() ^ (0xbd ^ 0x9d);
		BestSpotTask.constants[4] = 55 + 128 - 27 + 6 ^ 101 + 57 - 55 + 26;
		BestSpotTask.constants[5] = ~0x83 & 0x37d7;
		BestSpotTask.constants[6] = 0x38 ^ 0x5f ^ (0x7c ^ 6);
	}

	/**
	 * Order matters: the table is filled first, then both spots are built from entries 3 to 6.
	 */
	static
	{
		BestSpotTask.initConstants();
		LEFT_SPOT = new RegionPoint(BestSpotTask.constants[3], BestSpotTask.constants[4], BestSpotTask.constants[0], BestSpotTask.constants[5]);
		RIGHT_SPOT = new RegionPoint(BestSpotTask.constants[3], BestSpotTask.constants[6], BestSpotTask.constants[0], BestSpotTask.constants[5]);
	}
}
