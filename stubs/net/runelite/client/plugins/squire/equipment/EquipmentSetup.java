// Stand-in for the host client's EquipmentSetup: only what this plug-in calls.
package net.runelite.client.plugins.squire.equipment;

// A saved gear setup: the item ids to wear.
public class EquipmentSetup
{
	private final int[] ids;

	public EquipmentSetup(int... ids)
	{
		this.ids = ids.clone();
	}

	public int[] getIds()
	{
		return ids.clone();
	}
}
