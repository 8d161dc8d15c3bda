package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking nectar", priority = 80)
public class DrinkBrewTask extends AutoToaTask
{
	@Inject
	protected DrinkBrewTask(final Client client)
	{
		super(client);
	}

	// The raid's brew: nectar heals over the maximum, drunk below the room's health threshold
	@Override
	public boolean run()
	{
		// Held back while autoTOA reports ready, and outside an instance.
		if (autoTOA.isReady() || !client.isInInstancedRegion())
		{
			return false;
		}

		// shouldFight() holds the health thresholds: 50 near its named NPC, 70 at the Wardens, else 40 under attack or 30
		if (!lootTracker.isTimeoutElapsed() || !lootTracker.shouldFight())
		{
			return false;
		}

		Item nectar = Inventory.getFirst(item -> Consumable.NECTAR.matches(item.getId()));
		if (nectar == null)
		{
			return false;
		}

		// Restarting the shared timeout keeps the other supply tasks from drinking in the same
		// window.
		lootTracker.updateChangeTick();
		nectar.interact("Drink");
		return true;
	}
}
