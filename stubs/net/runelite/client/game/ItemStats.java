// Stand-in for the host client's ItemStats: only what this plug-in calls.
package net.runelite.client.game;

public class ItemStats
{
	private final ItemEquipmentStats equipment;

	public ItemStats(ItemEquipmentStats equipment)
	{
		this.equipment = equipment;
	}

	public ItemEquipmentStats getEquipment()
	{
		return equipment;
	}
}
