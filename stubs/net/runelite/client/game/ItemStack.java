// Stand-in for the host client's ItemStack: only what this plug-in calls.
package net.runelite.client.game;

public class ItemStack
{
	private final int id;
	private final int quantity;

	public ItemStack(int id, int quantity)
	{
		this.id = id;
		this.quantity = quantity;
	}

	public int getId()
	{
		return id;
	}

	public int getQuantity()
	{
		return quantity;
	}

	@Override
	public String toString()
	{
		return "ItemStack(" + id + " x" + quantity + ")";
	}
}
