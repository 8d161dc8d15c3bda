package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Waiting for prayer", priority = 70, blocking = true)
public class WaitForPrayerTask extends AutoToaTask
{
	@Inject
	protected WaitForPrayerTask(final Client client)
	{
		super(client);
	}

	// Out of prayer points with nothing to drink for them: the prayers go off and the fight waits
	@Override
	public boolean run()
	{
		if (!client.isInInstancedRegion() || Prayers.getPoints() > 0 || !Prayers.anyActive())
		{
			return false;
		}

		// Tears or ambrosia bring the points back: the drinking tasks go first
		if (Inventory.contains(item -> Consumable.TEARS_OF_ELIDINIS.matches(item.getId())
			|| Consumable.AMBROSIA.matches(item.getId())))
		{
			return false;
		}

		for (Prayer prayer : Prayer.values())
		{
			if (Prayers.isEnabled(prayer))
			{
				Prayers.toggle(prayer);
			}
		}
		return true;
	}
}
