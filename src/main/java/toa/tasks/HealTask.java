package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying silk dressing")
public class HealTask extends AutoToaTask
{
	// A dressing is not applied again within this many ticks
	private static final int DRESSING_TICKS = 100;
	private static final int MISSING_HEALTH = 20;

	/**
	 * Starts a full interval back, so the first dressing is not held back at tick 0.
	 */
	private int appliedTick = -DRESSING_TICKS;

	@Inject
	protected HealTask(final Client client)
	{
		super(client);
	}

	// The raid's heal over time: a silk dressing once some health is missing and none is still healing
	@Override
	public boolean run()
	{
		if (autoTOA.isReady() || !client.isInInstancedRegion())
		{
			return false;
		}

		// Needs at least 20 health missing and 100 ticks since the last dressing: one applied at
		// tick 500 allows the next no sooner than tick 600.
		if (Combat.getMissingHealth() < MISSING_HEALTH || client.getTickCount() - appliedTick < DRESSING_TICKS)
		{
			return false;
		}

		Item dressing = Inventory.getFirst(item -> Consumable.SILK_DRESSING.matches(item.getId()));
		if (dressing == null)
		{
			return false;
		}

		// The tick is recorded before the click, so even a click that does nothing waits out the
		// full interval.
		appliedTick = client.getTickCount();
		dressing.interact("Apply");
		return true;
	}
}
