// Stand-in for the host client's BankLoadout: only what this plug-in calls.
package net.runelite.client.plugins.squire.bankloadouts;

import net.unethicalite.api.items.Inventory;

// A saved bank loadout: the item ids the inventory should hold.
public class BankLoadout
{
	private final int[] ids;

	public BankLoadout(int... ids)
	{
		this.ids = ids.clone();
	}

	public int[] getIds()
	{
		return ids.clone();
	}

	// True when some item of the loadout is missing from the inventory.
	public boolean needsToBank()
	{
		for (int id : ids)
		{
			if (!Inventory.contains(id))
			{
				return true;
			}
		}
		return false;
	}
}
