// Stand-in for the host client's ItemManager: only what this plug-in calls.
package net.runelite.client.game;

import com.google.inject.Singleton;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
public class ItemManager
{
	private static final ItemStats ONE_HANDED = new ItemStats(new ItemEquipmentStats(false));

	private final Map<Integer, ItemStats> stats = new ConcurrentHashMap<>();

	// Items never set count as one-handed equipment. allowNote is not used here.
	public ItemStats getItemStats(int id, boolean allowNote)
	{
		// RuneLite's version gives null for items without stats.
		return stats.getOrDefault(id, ONE_HANDED);
	}

	public void setItemStats(int id, ItemStats itemStats)
	{
		stats.put(id, itemStats);
	}

	public void setTwoHanded(int id, boolean twoHanded)
	{
		setItemStats(id, new ItemStats(new ItemEquipmentStats(twoHanded)));
	}
}
