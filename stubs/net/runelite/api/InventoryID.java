// Stand-in for the host client's InventoryID: the item containers the world holds.
package net.runelite.api;

public enum InventoryID
{
	INVENTORY(28),
	EQUIPMENT(14),
	BANK(800),
	TOA_REWARD_CHEST(28);

	private final int size;

	InventoryID(int size)
	{
		this.size = size;
	}

	public int getSize()
	{
		return size;
	}
}
