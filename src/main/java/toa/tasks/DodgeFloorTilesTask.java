package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging floor tiles",
        priority = 105,
        blocking = true
)
public class DodgeFloorTilesTask extends BabaTask
{
	private static final int targetObjectId;
	private static final List<Integer> tileObjectIds;

	@Inject
	protected DodgeFloorTilesTask(Client client, TaskContext ctx, TOAConfig config) {
		super(client, ctx, config);
	}

	@Override
	public boolean isTaskDone()
	{
		if (isNonZero(config.redX() ? 1 : 0))
		{
			return (0 & 1) != 0;
		}
		List<WorldPoint> markedTiles = new ArrayList<>();
		AtomicReference<LocalPoint> targetTile = new AtomicReference<>(null);

		client.getGraphicsObjects().forEach((GraphicsObject go) ->
		{
			if (isNonZero(tileObjectIds.contains(go.getId()) ? 1 : 0))
			{
				markedTiles.add(WorldPoint.fromLocal(client, go.getLocation()));
			}

			if (isEqual(go.getId(), DodgeFloorTilesTask.targetObjectId))
			{
				targetTile.set(go.getLocation());
			}
		});

		if (isZero(markedTiles.isEmpty() ? 1 : 0) && !(isNull(targetTile.get())))
		{
			final WorldPoint target = WorldPoint.fromLocal(client, targetTile.get());
			WorldPoint chosen = null;

			// nearest walkable neighbour of the target that is not a marked tile
			chosen = Stream.of(target.dx(DodgeFloorTilesTask.intConstants[1]), target.dx(DodgeFloorTilesTask.intConstants[3]), target.dy(DodgeFloorTilesTask.intConstants[1]), target.dy(DodgeFloorTilesTask.intConstants[3]))
					.filter(wpt ->
					{
						final int n;
						if (isZero(markedTiles.contains(wpt) ? 1 : 0))
						{
							n = 0 ^ DodgeFloorTilesTask.intConstants[2];
							"".length();
							if (-"  ".length() >= 0)
							{
								return (0 & 1) != 0;
							}
						} else
						{
							n = 0 ^ DodgeFloorTilesTask.intConstants[0];
						}
						return (n & 1) != 0x0;
					}).filter(Reachable::isWalkable)
							.min(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal())))
							.orElse(null);

			if (isNull(chosen))
			{
				return (0 & 1) != 0;
			}

			Movement.setDestination(chosen);
			return " ".length() != 0;
		}

		return (0 & 1) != 0;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static int[] intConstants;

	static
	{
		initIntConstants();
		targetObjectId = DodgeFloorTilesTask.intConstants[6];
		tileObjectIds = List.of(DodgeFloorTilesTask.intConstants[7]);
	}

	private static void initIntConstants()
	{
		DodgeFloorTilesTask.intConstants = new int[8];
		DodgeFloorTilesTask.intConstants[0] = (0xf6 ^ 0xbb ^ (0x83 ^ 0x9c)) & (185 + 1 - 172 + 210 ^ 66 + 25 - -42 + 45 ^ -" ".length());
		DodgeFloorTilesTask.intConstants[1] = 23 + 153 - 38 + 32 ^ 51 + 156 - 74 + 41;
		DodgeFloorTilesTask.intConstants[2] = " ".length();
		DodgeFloorTilesTask.intConstants[3] = -(0xb6 ^ 0xb2);
		DodgeFloorTilesTask.intConstants[4] = "  ".length();
		DodgeFloorTilesTask.intConstants[5] = "   ".length();
		DodgeFloorTilesTask.intConstants[6] = ~0x3852 & 0x3dfa;
		DodgeFloorTilesTask.intConstants[7] = -(~0x6236 & 0x7277) & (~0x4000 & 0x587f);
	}
}
