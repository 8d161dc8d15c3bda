// Stand-in for the host's scripting API Dialog: the chat dialog of the in-memory world.
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean isOpen()
	{
		return canContinue() || isViewingOptions();
	}

	public static boolean canContinue()
	{
		return Static.getClient().canContinueDialog();
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().getDialogOptions().isEmpty();
	}

	public static void continueSpace()
	{
		Client client = Static.getClient();
		client.act("continue dialog");
		client.setDialogContinue(false);
	}

	/** Chooses the option at the 1-based index; nothing happens when there is none. */
	public static void chooseOption(int index)
	{
		List<String> options = Static.getClient().getDialogOptions();
		if (index >= 1 && index <= options.size())
		{
			choose(options.get(index - 1));
		}
	}

	/** Chooses the first listed option equal to one of the texts; nothing happens when none is. */
	public static void chooseOption(String... texts)
	{
		if (texts == null)
		{
			return;
		}
		for (String option : Static.getClient().getDialogOptions())
		{
			for (String text : texts)
			{
				if (option != null && option.equals(text))
				{
					choose(option);
					return;
				}
			}
		}
	}

	private static void choose(String option)
	{
		Client client = Static.getClient();
		client.act("choose option " + option);
		client.getDialogOptions().clear();
	}
}
