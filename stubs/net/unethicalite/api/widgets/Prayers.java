// Stand-in for the host's scripting API Prayers: prayer points and active prayers of the in-memory world.
package net.unethicalite.api.widgets;

import java.util.Set;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Prayers
{
	private Prayers()
	{
	}

	public static int getPoints()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getActivePrayers().isEmpty();
	}

	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().getActivePrayers().contains(prayer);
	}

	/** Turns the prayer on when off (if there are points left) and off when on, and logs it. */
	public static void toggle(Prayer prayer)
	{
		Set<Prayer> active = Static.getClient().getActivePrayers();
		if (active.remove(prayer))
		{
			Static.getClient().act("prayer " + prayer.name() + " off");
		}
		else if (getPoints() > 0)
		{
			active.add(prayer);
			Static.getClient().act("prayer " + prayer.name() + " on");
		}
	}
}
