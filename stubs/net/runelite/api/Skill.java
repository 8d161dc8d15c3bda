// Stand-in for the host client's Skill: the skills this plug-in reads.
package net.runelite.api;

public enum Skill
{
	STRENGTH,
	HITPOINTS,
	RANGED,
	PRAYER,
	MINING
}
