// Stand-in for the host's scripting API Prices: item prices held by the in-memory world.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class Prices
{
	private Prices()
	{
	}

	public static int getItemPrice(int itemId)
	{
		return Static.getClient().getPrice(itemId);
	}
}
