/*
 * Inside an instance, drinks one dose of tears of elidinis when prayer points fall below a third
 * of the Prayer level. It waits for lootTracker's timeout between drinks, the same timeout the
 * other supply tasks check.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking tears of elidinis", priority = 90)
public class DrinkPotionTask extends AutoToaTask
{
	@Inject
	protected DrinkPotionTask(final Client client)
	{
		super(client);
	}

	// The raid's prayer potion: drunk once the prayer points fall below a third of the Prayer level
	@Override
	public boolean run()
	{
		if (!client.isInInstancedRegion() || !lootTracker.isTimeoutElapsed())
		{
			return false;
		}

		// Integer division: at Prayer level 70 the bar is 23, so tears are drunk at 22 points or
		// fewer. Below level 3 the bar is 0, and no drink is ever taken.
		if (Prayers.getPoints() >= Skills.getLevel(Skill.PRAYER) / 3)
		{
			return false;
		}

		Item tears = Inventory.getFirst(item -> Consumable.TEARS_OF_ELIDINIS.matches(item.getId()));
		if (tears == null)
		{
			return false;
		}

		// Marks the drink on lootTracker before interacting, as the other supply tasks do.
		lootTracker.updateChangeTick();
		tears.interact("Drink");
		return true;
	}
}
