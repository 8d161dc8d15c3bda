package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Teleporting out", priority = 300, blocking = true)
public class TeleportTask extends AutoToaTask
{
	@Inject
	protected TeleportTask(final Client client)
	{
		super(client);
	}

	// Low on health with nothing left to heal with: leave the raid before dying in it
	@Override
	public boolean run()
	{
		// Acts only inside an instance and only at low health.
		if (!client.isInInstancedRegion() || !lootTracker.isLowHealth())
		{
			return false;
		}

		// Any food with an "Eat" action, or one of the three supplies, means healing is left, so
		// no teleport.
		if (Inventory.contains(item -> item.hasAction("Eat")
			|| Consumable.NECTAR.matches(item.getId())
			|| Consumable.SILK_DRESSING.matches(item.getId())
			|| Consumable.AMBROSIA.matches(item.getId())))
		{
			return false;
		}

		// The teleport is a tablet: the first item with a "Break" action
		Item teleport = Inventory.getFirst(item -> item.hasAction("Break"));
		if (teleport == null)
		{
			return false;
		}

		// One tablet is broken per run.
		teleport.interact("Break");
		return true;
	}
}
