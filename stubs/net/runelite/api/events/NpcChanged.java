// Stand-in for the host client's NpcChanged event: an NPC that turned into another.
package net.runelite.api.events;

import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;

public class NpcChanged
{
	private final NPC npc;
	private final NPCComposition old;

	public NpcChanged(NPC npc, NPCComposition old)
	{
		this.npc = npc;
		this.old = old;
	}

	public NPC getNpc()
	{
		return npc;
	}

	public NPCComposition getOld()
	{
		return old;
	}
}
