/*
 * Moves the player to the tile at y+1 when they stand on a tile from getGraphicsTilesFromFrame(8)
 * and are neither moving nor busy.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ba-ba boulder", priority = 101)
public class DodgeBaBaBoulder extends ToaBaseTask
{
	@Inject
	protected DodgeBaBaBoulder(Client client, TaskContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public boolean execute()
	{
		// Each early return of false means no destination was set on this call.
		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
			return false;

		if (isNonZero(isBusy() ? 1 : 0))
			return false;

		Set<WorldPoint> tiles = getGraphicsTilesFromFrame(8);

		if (isNonZero(tiles.isEmpty() ? 1 : 0))
			return false;

		WorldPoint location = Players.getLocal().getWorldLocation();
		if (isZero(tiles.contains(location) ? 1 : 0))
			return false;

		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
			return false;

		// Only the tile at y+1 is tried; if it is not walkable, moveTo is null and the player does
		// not move.
		WorldPoint moveTo = Stream.of(location.dy(1))
			.filter(Reachable::isWalkable)
			.findFirst()
			.orElse(null);

		if (isNull(moveTo))
			return false;

		Movement.setDestination(moveTo);
		// The task returns true only after a destination has been set.
		return true;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

}
