// Stand-in for the host's scripting API Tabs: which side-panel tab the in-memory world shows.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Tabs
{
	private Tabs()
	{
	}

	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().getOpenTab() == tab;
	}

	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.act("open tab " + tab.name());
		client.setOpenTab(tab);
	}
}
