// Stand-in for the host client's ItemEquipmentStats: only what this plug-in calls.
package net.runelite.client.game;

public class ItemEquipmentStats
{
	private final boolean twoHanded;

	public ItemEquipmentStats(boolean twoHanded)
	{
		this.twoHanded = twoHanded;
	}

	public boolean isTwoHanded()
	{
		return twoHanded;
	}
}
