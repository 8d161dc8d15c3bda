/*
 * Drinks ambrosia only inside an instance, and only in two cases: health is low with no food or
 * nectar left, or prayer is at zero with no tears of elidinis left.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking ambrosia", priority = 50)
public class DrinkAmbrosiaTask extends AutoToaTask
{
	@Inject
	protected DrinkAmbrosiaTask(final Client client)
	{
		super(client);
	}

	// Ambrosia restores health and prayer in full: the last resort once the cheaper supplies are gone
	@Override
	public boolean run()
	{
		if (!client.isInInstancedRegion() || !lootTracker.isTimeoutElapsed())
		{
			return false;
		}

		// Food is any item with an Eat action; while food or nectar remains, low health alone does
		// not trigger ambrosia.
		boolean outOfHealth = lootTracker.isLowHealth()
			&& !Inventory.contains(item -> item.hasAction("Eat") || Consumable.NECTAR.matches(item.getId()));
		boolean outOfPrayer = Prayers.getPoints() == 0
			&& !Inventory.contains(item -> Consumable.TEARS_OF_ELIDINIS.matches(item.getId()));
		if (!outOfHealth && !outOfPrayer)
		{
			return false;
		}

		Item ambrosia = Inventory.getFirst(item -> Consumable.AMBROSIA.matches(item.getId()));
		if (ambrosia == null)
		{
			return false;
		}

		// Records this drink's tick on lootTracker, whose timeout each supply task checks before
		// drinking.
		lootTracker.updateChangeTick();
		ambrosia.interact("Drink");
		return true;
	}
}
