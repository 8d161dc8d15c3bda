// Stand-in for the host client's Prayer: the protection and offensive prayers this plug-in uses.
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	PIETY,
	RIGOUR,
	AUGURY
}
