// Stand-in for the host's static access point: hands out the in-memory world (the Client).
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public final class Static
{
	private static volatile Client client;

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client client)
	{
		Static.client = client;
	}

	public static ItemManager getItemManager()
	{
		return client.getItemManager();
	}
}
