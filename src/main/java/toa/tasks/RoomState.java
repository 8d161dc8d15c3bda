package toa.tasks;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.runelite.api.GroundObject;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;

// The state of the room being solved: how far the puzzle has come, the path still to walk,
// and the ground objects, tiles and projectiles the overlays mark.
@Singleton
public class RoomState
{
	/**
	 * One list serves both as the queue PressureOrderTask polls and as the points the overlay
	 * reads, so a poll also removes a point from the overlay.
	 */
	private final LinkedList<WorldPoint> path = new LinkedList<>();
	private final Set<GroundObject> groundObjects = new HashSet<>();
	/**
	 * Numbers start at 1 and follow the map's size at the time each is added.
	 */
	private final Map<GroundObject, Integer> primaryLabeledObjects = new HashMap<>();
	private final Map<GroundObject, Integer> secondaryLabeledObjects = new HashMap<>();
	private final Set<WorldPoint> markedTiles = new HashSet<>();
	private final List<Projectile> primaryProjectiles = new ArrayList<>();
	private final List<Projectile> secondaryProjectiles = new ArrayList<>();
	/**
	 * Zero means no section is recorded; reset returns it there.
	 */
	private int currentX;

	/**
	 * Everything the overlays draw is cleared; objects come back only through new spawn events.
	 */
	public void reset()
	{
		path.clear();
		groundObjects.clear();
		primaryLabeledObjects.clear();
		secondaryLabeledObjects.clear();
		markedTiles.clear();
		primaryProjectiles.clear();
		secondaryProjectiles.clear();
		currentX = 0;
	}

	public void moveTo(int x)
	{
		currentX = x;
	}

	public int getCurrentX()
	{
		return currentX;
	}

	public Queue<WorldPoint> getPathQueue()
	{
		return path;
	}

	public List<WorldPoint> getPathPoints()
	{
		return path;
	}

	// A pressure plate that lights up (45341) away from the player shows the next step of the
	// plate order: its tile joins the path that PressureOrderTask walks. One that lights under the
	// player is the plate just stepped on: it takes its number in the order of the stepped plates
	@Subscribe
	public void onPlateLit(GameObjectSpawned event)
	{
		WorldPoint tile = event.getGameObject().getWorldLocation();
		// A plate already queued is not queued twice; one lit under the player goes to the branch
		// below.
		if (event.getGameObject().getId() == 45341 && !path.contains(tile) && !tile.equals(Players.getLocal().getWorldLocation()))
		{
			path.add(tile);
		}
		else if (event.getGameObject().getId() == 45341 && tile.equals(Players.getLocal().getWorldLocation()))
		{
			// Only plates that onGroundObjectSpawned recorded can be numbered; putIfAbsent keeps
			// the first number, so stepping on plates A, B, A gives A 1 and B 2.
			groundObjects.stream().filter(plate -> plate.getWorldLocation().equals(tile)).findFirst()
				.ifPresent(plate -> primaryLabeledObjects.putIfAbsent(plate, primaryLabeledObjects.size() + 1));
		}
	}

	// The objects (45335) by whose columns BasePuzzleTask tells the room's sections: their tiles are marked
	@Subscribe
	public void onMarkerSpawned(GameObjectSpawned event)
	{
		if (event.getGameObject().getId() == 45335)
		{
			markedTiles.add(event.getGameObject().getWorldLocation());
		}
	}

	// The room's ground objects that its tasks read: PressureOrderTask's pressure plates (45340) are
	// marked, LightPuzzleTask2's light-puzzle tiles (45344) numbered in the order they appear
	@Subscribe
	public void onGroundObjectSpawned(GroundObjectSpawned event)
	{
		GroundObject object = event.getGroundObject();
		if (object.getId() == 45340)
		{
			groundObjects.add(object);
		}
		else if (object.getId() == 45344)
		{
			// Numbers follow arrival order: the first such object gets 1, the second 2.
			secondaryLabeledObjects.put(object, secondaryLabeledObjects.size() + 1);
		}
	}

	public Set<GroundObject> getGroundObjects()
	{
		return groundObjects;
	}

	public Map<GroundObject, Integer> getPrimaryLabeledObjects()
	{
		return primaryLabeledObjects;
	}

	public Map<GroundObject, Integer> getSecondaryLabeledObjects()
	{
		return secondaryLabeledObjects;
	}

	public Set<WorldPoint> getMarkedTiles()
	{
		return markedTiles;
	}

	public List<Projectile> getPrimaryProjectiles()
	{
		return primaryProjectiles;
	}

	public List<Projectile> getSecondaryProjectiles()
	{
		return secondaryProjectiles;
	}

	// The two projectiles ToaCombatAutomation dodges by their target tiles (primary 1555, the other
	// 2194): ProjectileOverlay marks where they land
	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned event)
	{
		Projectile projectile = event.getProjectile();
		// The lists only grow; projectiles that have landed stay in them until reset.
		if (projectile.getId() == 1555)
		{
			primaryProjectiles.add(projectile);
		}
		else if (projectile.getId() == 2194)
		{
			secondaryProjectiles.add(projectile);
		}
	}
}
