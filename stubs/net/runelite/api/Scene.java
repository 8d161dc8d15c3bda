// Stand-in for the host client's Scene: the tiles around the player, built from the world's objects.
package net.runelite.api;

public class Scene
{
	private final Tile[][][] tiles;

	Scene(Client client)
	{
		tiles = new Tile[4][Client.SCENE_SIZE][Client.SCENE_SIZE];
		for (Tile[][] plane : tiles)
		{
			for (Tile[] row : plane)
			{
				for (int y = 0; y < row.length; y++)
				{
					row[y] = new Tile();
				}
			}
		}
		for (TileObject object : client.getTileObjects())
		{
			int x = object.getWorldX() - client.getBaseX();
			int y = object.getWorldY() - client.getBaseY();
			if (x >= 0 && y >= 0 && x < Client.SCENE_SIZE && y < Client.SCENE_SIZE)
			{
				tiles[object.getWorldLocation().getPlane()][x][y].add(object);
			}
		}
	}

	public Tile[][][] getTiles()
	{
		return tiles;
	}
}
