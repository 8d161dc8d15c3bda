// Stand-in for the host client's StatChanged event.
package net.runelite.api.events;

import net.runelite.api.Skill;

public class StatChanged
{
	/**
	 * RuneLite's event also carries xp, level and boosted level.
	 */
	private final Skill skill;

	public StatChanged(Skill skill)
	{
		this.skill = skill;
	}

	public Skill getSkill()
	{
		return skill;
	}
}
