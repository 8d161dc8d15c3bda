/*
 * Walks the player to a free tile beside the nearest rubble while the nearest NPC has babaNpcId.
 * isTaskDone returns true only on the call where it sets that walk, and false whenever it does
 * nothing, so the check repeats each call until the player stands within one tile.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving next to rubble", priority = 100, blocking = true)
public class MoveNextToRubbleTask extends BabaTask
{
	// The rubble is found by its name
	private static final String RUBBLE_NAME = "Rubble";

	@Inject
	protected MoveNextToRubbleTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean isTaskDone()
	{
		// Only while Ba-Ba is in the form the attack tasks leave alone and the prayer handler drops protection for
		NPC baba = getNearestNpc();
		if (null == baba || baba.getId() != babaNpcId) return false;

		TileObject rubble = TileObjects.getNearest(RUBBLE_NAME);
		if (null == rubble) return false;

		WorldPoint ourLoc = Players.getLocal().getWorldLocation();
		WorldPoint rubbleLoc = rubble.getWorldLocation();
		// WorldPoint.distanceTo takes the larger of the x and y gaps, so the eight tiles around
		// the rubble, diagonals included, all count as 1.
		if (rubbleLoc.distanceTo(ourLoc) <= 1) return false;

		// Closest walkable tile beside the rubble
		WorldPoint spot = rubbleLoc.createWorldArea(1)
								   .toWorldPointList()
								   .stream()
								   .filter(wp -> !wp.equals(rubbleLoc))
								   .filter(Reachable::isWalkable)
								   .min(Comparator.comparingInt(wp -> wp.distanceTo(ourLoc)))
								   .orElse(null);

		// Every tile around the rubble is blocked or the rubble's own: nothing is set this call.
		if (null == spot) return false;

		// Only the destination is set, and the walk runs over later ticks.
		Movement.setDestination(spot);
		return true;
	}
}
