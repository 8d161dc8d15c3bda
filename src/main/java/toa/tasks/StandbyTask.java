/*
 * In the swarm phase (TaskType.SWARM), moves the player to the nearest walkable safe spot that is
 * not a hazard tile. hasRequiredState returns true only on the call that sets the walk and false
 * in every other case.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Standing by", priority = 5, blocking = true)
public class StandbyTask extends KephriTask
{
	@Inject
	protected StandbyTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config, TaskType.SWARM);
	}

	// While Kephri cannot be attacked and nothing else is being fought, wait on the nearest safe spot
	@Override
	protected boolean hasRequiredState()
	{
		Player local = Players.getLocal();
		// A walk set earlier is left to finish rather than re-aimed each tick.
		if (null != local.getInteracting() || local.isMoving()) return false;

		WorldPoint ourLoc = local.getWorldLocation();
		List<WorldPoint> safeSpots = getSafeSpotTiles();
		// Any safe spot counts, even one that is now a hazard tile, as this comes before the
		// hazard filter.
		if (safeSpots.contains(ourLoc)) return false;

		Set<WorldPoint> hazards = getHazardTiles();
		WorldPoint spot = safeSpots.stream()
								   .filter(Objects::nonNull)
								   .filter(wp -> !hazards.contains(wp))
								   .filter(Reachable::isWalkable)
								   .min(Comparator.comparingInt(wp -> wp.distanceTo(ourLoc)))
								   .orElse(null);

		// No safe spot passes the filters, so the player stays put.
		if (null == spot) return false;

		Movement.setDestination(spot);
		return true;
	}
}
