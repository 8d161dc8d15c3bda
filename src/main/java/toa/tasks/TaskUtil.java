package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

// Also injected into TileDodgeTask and LightningDodgeTask, which call its (static) sleep
@TaskDesc(name = "Attacking final warden", priority = 10)
public class TaskUtil extends ToaBaseTask
{
	@Inject
	protected TaskUtil(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean execute()
	{
		NPC warden = findNearestNpc();

		// Nothing to attack without a living warden.
		if (null == warden || warden.isDead()) return false;
		// Already attacking this warden, so there is no repeat click and no gear swap.
		if (warden.equals(Players.getLocal().getInteracting())) return false;

		// The room's gear: finalWardenGear, or finalWardenSpec while the special attack is on
		equipGear();
		warden.interact("Attack");
		// True tells the framework that an attack was ordered this run.
		return true;
	}
}
