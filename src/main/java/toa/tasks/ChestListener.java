/*
 * Logs each item in the raid's reward chest when the chest window (widget group 771) loads,
 * reading the chest's item container through the client.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.util.Log;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.client.eventbus.Subscribe;

// Logs what the raid's reward chest holds when its window opens.
@Singleton
public class ChestListener
{
	private static final int REWARD_CHEST_GROUP_ID = 771;

	private final Client client;

	@Inject
	public ChestListener(Client client)
	{
		this.client = client;
	}

	@Subscribe
	public void onWidgetLoaded(WidgetLoaded event)
	{
		if (event.getGroupId() != REWARD_CHEST_GROUP_ID)
		{
			return;
		}

		ItemContainer chest = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		for (Item item : chest.getItems())
		{
			// A slot with id -1 holds nothing and is skipped.
			if (item.getId() != -1)
			{
				Log.info("Reward chest: {} x{}", item.getId(), item.getQuantity());
			}
		}
	}
}
