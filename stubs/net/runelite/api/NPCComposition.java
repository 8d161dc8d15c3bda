// Stand-in for the host client's NPCComposition: what an NPC was before it changed.
package net.runelite.api;

public class NPCComposition
{
	private final int id;

	public NPCComposition(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
