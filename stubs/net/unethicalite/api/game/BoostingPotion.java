// Stand-in for the host's scripting API BoostingPotion: how much a boosting potion raises a skill.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public enum BoostingPotion
{
	RANGING_POTION(Skill.RANGED, 4, 10);

	private final Skill skill;
	private final int flat;
	private final int percent;

	BoostingPotion(Skill skill, int flat, int percent)
	{
		this.skill = skill;
		this.flat = flat;
		this.percent = percent;
	}

	/** Flat boost plus a share of the real level for the potion's skill; 0 for other skills. */
	public int getBoostAmount(Skill skill)
	{
		if (skill != this.skill)
		{
			return 0;
		}
		return flat + Static.getClient().getRealSkillLevel(skill) * percent / 100;
	}
}
