// Stand-in for the host's scripting API Magic: the current spellbook of the in-memory world.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public final class Magic
{
	private Magic()
	{
	}

	public static SpellBook getCurrentSpellBook()
	{
		return Static.getClient().getSpellBook();
	}
}
