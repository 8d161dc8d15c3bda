// Stand-in for the host client's ItemContainer: a fixed row of item slots; an empty slot holds an item of id -1 and quantity 0.
package net.runelite.api;

import java.util.Arrays;

public class ItemContainer
{
	private final Item[] items;

	public ItemContainer(Client client, int size)
	{
		this.items = new Item[size];
		Arrays.fill(items, new Item(client, -1, 0, ""));
	}

	public Item[] getItems()
	{
		return items;
	}
}
