package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping extra supplies", priority = 1001, blocking = true)
public class ExtraTask extends LootingChestTask
{
	@Inject
	protected ExtraTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// The raid's supplies do not leave the raid: with the inventory full, one is dropped to make room for the loot
	@Override
	public boolean execute()
	{
		// With a free slot there is room for loot, so nothing is dropped.
		if (!Inventory.isFull())
		{
			return false;
		}

		// Drops any supply dose, the first found in inventory order.
		Item supply = Inventory.getFirst(item -> Consumable.fromId(item.getId()) != null);
		if (supply == null)
		{
			return false;
		}

		supply.interact("Drop");
		return true;
	}

	// Talking to the room's NPC stays LootingChestTask's job
	@Override
	public boolean handleDialogOrNpc()
	{
		return false;
	}
}
