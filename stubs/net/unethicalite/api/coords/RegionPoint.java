// Stand-in for the host's scripting API RegionPoint: a tile given relative to its 64x64 map region.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;

public class RegionPoint
{
	private final int x;
	private final int y;
	private final int plane;
	private final int regionId;

	/** The region id is (regionX << 8) | regionY; x and y are offsets inside the region. */
	public RegionPoint(int x, int y, int plane, int regionId)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
		this.regionId = regionId;
	}

	public WorldPoint toWorld()
	{
		return new WorldPoint(((regionId >> 8) << 6) + x, ((regionId & 0xFF) << 6) + y, plane);
	}
}
