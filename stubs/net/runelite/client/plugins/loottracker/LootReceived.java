// Stand-in for the host client's LootReceived: only what this plug-in calls.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;
import java.util.List;
import net.runelite.client.game.ItemStack;

// Event: loot was received from the named source.
public class LootReceived
{
	private final String name;
	private final Collection<ItemStack> items;

	public LootReceived(String name, Collection<ItemStack> items)
	{
		this.name = name;
		this.items = List.copyOf(items);
	}

	public String getName()
	{
		return name;
	}

	public Collection<ItemStack> getItems()
	{
		return items;
	}
}
