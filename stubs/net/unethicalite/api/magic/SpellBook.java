// Stand-in for the host's scripting API SpellBook: the spellbooks the in-memory world can be on.
package net.unethicalite.api.magic;

public enum SpellBook
{
	STANDARD,
	ANCIENT
}
