// Stand-in for the host client's Tile: the objects standing on one scene tile.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

public class Tile
{
	private final List<GameObject> gameObjects = new ArrayList<>();
	private GroundObject groundObject;

	public GameObject[] getGameObjects()
	{
		return gameObjects.toArray(new GameObject[0]);
	}

	public GroundObject getGroundObject()
	{
		return groundObject;
	}

	void add(TileObject object)
	{
		if (object instanceof GameObject)
		{
			gameObjects.add((GameObject) object);
		}
		else if (object instanceof GroundObject)
		{
			groundObject = (GroundObject) object;
		}
	}
}
