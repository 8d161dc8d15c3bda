// Stand-in for the host client's ItemContainer: a fixed row of item slots (null = empty).
package net.runelite.api;

public class ItemContainer
{
	private final Item[] items;

	public ItemContainer(int size)
	{
		this.items = new Item[size];
	}

	public Item[] getItems()
	{
		return items;
	}
}
