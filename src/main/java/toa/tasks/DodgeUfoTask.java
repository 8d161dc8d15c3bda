package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ufos", priority = 100)
public class DodgeUfoTask extends WardenTaskBase
{
	@Inject
	protected DodgeUfoTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean execute()
	{
		WorldPoint ourLoc = Players.getLocal().getWorldLocation();
		TileObject nearest = TileObjects.getNearest(obj -> watchedObjectIds.contains(obj.getId()) && ((GameObject) obj).getWorldArea().contains(ourLoc));

		if (null == nearest) return false;

		// Closest walkable tile nearby that no watched object covers
		WorldPoint safeTile = ourLoc.createWorldArea(5)
									   .toWorldPointList()
									   .stream()
									   .filter(wp -> null == TileObjects.getNearest(obj -> watchedObjectIds.contains(obj.getId()) && ((GameObject) obj).getWorldArea().contains(wp)))
									   .filter(Reachable::isWalkable)
									   .min(Comparator.comparingInt(wp -> wp.distanceTo(ourLoc)))
									   .orElse(null);

		if (null == safeTile) return false;

		Movement.setDestination(safeTile);
		return true;
	}
}
