/*
 * In the loot room (region 14672), uses up leftover supplies. Prayer is topped up first with tears
 * of elidinis, then health with nectar. It takes one drink per call, spaced by lootTracker's
 * timeout, and does nothing once both are full or neither supply is held.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Filling up on leftover supplies", priority = 5)
public class FillerTask extends AutoToaTask
{
	private static final int LOOT_ROOM_REGION = 14672;

	@Inject
	protected FillerTask(final Client client)
	{
		super(client);
	}

	// The raid's supplies do not leave the raid: in the loot room what is left of them fills prayer and health back up
	@Override
	public boolean run()
	{
		if (!isInMapRegion(LOOT_ROOM_REGION) || !lootTracker.isTimeoutElapsed())
		{
			return false;
		}

		Item supply = null;
		// Any missing prayer point counts, so tears are drunk even when only a little prayer is
		// missing.
		if (Prayers.getPoints() < Skills.getLevel(Skill.PRAYER))
		{
			supply = Inventory.getFirst(item -> Consumable.TEARS_OF_ELIDINIS.matches(item.getId()));
		}
		// Nectar is tried only if no tears were picked, either because prayer is full or because
		// none are held.
		if (supply == null && Combat.getMissingHealth() > 0)
		{
			supply = Inventory.getFirst(item -> Consumable.NECTAR.matches(item.getId()));
		}
		if (supply == null)
		{
			return false;
		}

		lootTracker.updateChangeTick();
		supply.interact("Drink");
		return true;
	}
}
