package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking liquid adrenaline")
public class ConsumeTask extends AutoToaTask
{
	@Inject
	protected ConsumeTask(final Client client)
	{
		super(client);
	}

	// Liquid adrenaline halves the special attack's cost: drunk once a boss's health bar is up
	@Override
	public boolean run()
	{
		// Nothing happens outside an instance, while the varp is zero or below, or while the
		// status is already active.
		if (!client.isInInstancedRegion() || getVarp() <= 0 || isStatusActive())
		{
			return false;
		}

		// handleTurn() already drinks it at the Wardens when dehydration is on
		if (config.dehydration() && isInToaHub())
		{
			return false;
		}

		Item adrenaline = Inventory.getFirst(item -> Consumable.LIQUID_ADRENALINE.matches(item.getId()));
		// Like the other supply tasks, it waits out the shared timeout and restarts it when it
		// drinks.
		if (adrenaline == null || !lootTracker.isTimeoutElapsed())
		{
			return false;
		}

		lootTracker.updateChangeTick();
		adrenaline.interact("Drink");
		return true;
	}
}
