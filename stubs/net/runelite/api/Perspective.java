// Stand-in for the host client's Perspective: a flat top-down view centred on the local player,
// TILE_SIZE pixels a tile, north up, so that tile overlays draw on the canvas.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Perspective
{
	public static final int TILE_SIZE = 32;

	public static Point localToCanvas(Client client, int x, int y, int z)
	{
		LocalPoint centre = client.getLocalPlayer().getLocalLocation();
		int cx = centre == null ? 0 : centre.getX();
		int cy = centre == null ? 0 : centre.getY();
		return new Point(client.getCanvas().getWidth() / 2 + (x - cx) * TILE_SIZE / 128,
			client.getCanvas().getHeight() / 2 - (y - cy) * TILE_SIZE / 128);
	}

	/**
	 * The plane argument is ignored and the height is taken as zero here, unlike the client, which
	 * projects from the tile's height on that plane.
	 */
	public static Point localToCanvas(Client client, LocalPoint point, int plane)
	{
		return point == null ? null : localToCanvas(client, point.getX(), point.getY(), 0);
	}

	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		if (point == null)
		{
			return null;
		}
		Point sw = localToCanvas(client, point.getX() - 64, point.getY() - 64, 0);
		Point ne = localToCanvas(client, point.getX() + 64, point.getY() + 64, 0);
		Polygon poly = new Polygon();
		poly.addPoint(sw.getX(), sw.getY());
		poly.addPoint(ne.getX(), sw.getY());
		poly.addPoint(ne.getX(), ne.getY());
		poly.addPoint(sw.getX(), ne.getY());
		return poly;
	}

	public static Point tileCenter(Client client, WorldPoint point)
	{
		return localToCanvas(client, LocalPoint.fromWorld(client, point), point.getPlane());
	}

	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		Point centre = localToCanvas(client, point, client.getPlane());
		if (centre == null || text == null)
		{
			return null;
		}
		return new Point(centre.getX() - graphics.getFontMetrics().stringWidth(text) / 2, centre.getY() - zOffset);
	}
}
