// Stand-in for the host's scripting API Bank: whether the in-memory world shows the bank or its PIN window.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public final class Bank
{
	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isBankOpen();
	}

	public static boolean isPinWindowOpen()
	{
		return Static.getClient().isBankPinOpen();
	}
}
