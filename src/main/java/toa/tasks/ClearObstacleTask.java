package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Clearing obstacle", priority = 10)
public class ClearObstacleTask extends WardenTaskBase
{
	@Inject
	protected ClearObstacleTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// The room base holds its tasks back while its obstacle stands; this task runs only then
	@Override
	public boolean isPathClear()
	{
		return !super.isPathClear();
	}

	@Override
	public boolean execute()
	{
		// The obstacle: the room's NPC that is no warden (the wardens are 11753 to 11758)
		NPC obstacle = NPCs.getNearest(npc -> !npc.isDead() && (npc.getId() < 11753 || npc.getId() > 11758));

		if (null == obstacle) return false;
		// Already attacking it, so there is nothing new to do and other tasks can run.
		if (obstacle.equals(Players.getLocal().getInteracting())) return false;

		obstacle.interact("Attack");
		return true;
	}
}
