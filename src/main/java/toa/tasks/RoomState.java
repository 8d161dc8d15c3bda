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

// The state of the room being solved: how far the puzzle has come, the path still to walk,
// and the ground objects, tiles and projectiles the overlays mark.
@Singleton
public class RoomState
{
	private final LinkedList<WorldPoint> path = new LinkedList<>();
	private final Set<GroundObject> groundObjects = new HashSet<>();
	private final Map<GroundObject, Integer> primaryLabeledObjects = new HashMap<>();
	private final Map<GroundObject, Integer> secondaryLabeledObjects = new HashMap<>();
	private final Set<WorldPoint> markedTiles = new HashSet<>();
	private final List<Projectile> primaryProjectiles = new ArrayList<>();
	private final List<Projectile> secondaryProjectiles = new ArrayList<>();
	private int currentX;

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
}
