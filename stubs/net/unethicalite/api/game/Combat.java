// Stand-in for the host's scripting API Combat: hitpoints, special attack and poison from the in-memory world.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Combat
{
	private static final int SPEC_ENERGY_VARP = 300;
	private static final int SPEC_ENABLED_VARP = 301;
	private static final int POISON_VARP = 102;
	private static final int VENOM_THRESHOLD = 1000000;

	private Combat()
	{
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
	}

	public static int getMissingHealth()
	{
		Client client = Static.getClient();
		return client.getRealSkillLevel(Skill.HITPOINTS) - client.getBoostedSkillLevel(Skill.HITPOINTS);
	}

	/** Special attack energy in percent (the varp holds tenths). */
	public static int getSpecEnergy()
	{
		return Static.getClient().getVarpValue(SPEC_ENERGY_VARP) / 10;
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().getVarpValue(SPEC_ENABLED_VARP) == 1;
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		client.act("toggle special attack");
		// Flips at once; in the game the server updates this varp later.
		client.setVarp(SPEC_ENABLED_VARP, isSpecEnabled() ? 0 : 1);
	}

	public static boolean isPoisoned()
	{
		return Static.getClient().getVarpValue(POISON_VARP) > 0;
	}

	public static boolean isVenomed()
	{
		return Static.getClient().getVarpValue(POISON_VARP) >= VENOM_THRESHOLD;
	}
}
