/*
 * Dodges Kephri's attacks. When the player's tile is in the hazard set from getHazardTiles, it
 * picks the closest walkable tile near the player that is outside the hazards and outside Kephri's
 * area, and sets a walk there.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Keeping alive", priority = 30, blocking = true)
public class KeepAliveTask extends KephriTask
{
	@Inject
	protected KeepAliveTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// Steps off a tile that one of Kephri's attacks is about to land on
	@Override
	protected boolean hasRequiredState()
	{
		WorldPoint ourLoc = Players.getLocal().getWorldLocation();
		Set<WorldPoint> hazards = getHazardTiles();

		// When the player's tile is safe, nothing is done and false is returned.
		if (!hazards.contains(ourLoc)) return false;

		// Closest walkable tile nearby that no attack lands on, outside Kephri
		NPC kephri = getNearestNpc();
		WorldPoint safeTile = ourLoc.createWorldArea(2)
									.toWorldPointList()
									.stream()
									.filter(wp -> !hazards.contains(wp))
									.filter(wp -> null == kephri || !kephri.getWorldArea().contains(wp))
									.filter(Reachable::isWalkable)
									.min(Comparator.comparingInt(wp -> wp.distanceTo(ourLoc)))
									.orElse(null);

		// If no tile passes every filter, the player stays put and the task returns false.
		if (null == safeTile) return false;

		// Only the destination is set; the step happens over the following ticks, and each call
		// checks the hazards again.
		Movement.setDestination(safeTile);
		return true;
	}
}
