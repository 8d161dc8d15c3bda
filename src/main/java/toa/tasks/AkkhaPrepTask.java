package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Preparing for Akkha", priority = 100, blocking = true)
public class AkkhaPrepTask extends BaseTask2
{
	/**
	 * Set once per room visit and cleared only by reset(), so the gear is put on only before the
	 * first hit.
	 */
	private boolean fightBegun;

	@Inject
	protected AkkhaPrepTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// Before the fight begins, puts on the room's Akkha gear
	@Override
	public boolean execute()
	{
		NPC akkha = getBoss();
		if (null == akkha || akkha.isDead()) return false;

		// The fight has begun once Akkha's shown health bar is no longer full; a bar hidden later (ratio -1) changes nothing
		if (akkha.getHealthRatio() >= 0 && akkha.getHealthRatio() < akkha.getHealthScale()) fightBegun = true;
		if (fightBegun) return false;

		int[] gear = taskContext.getSelectedIds(getGearConfig());
		// Nothing to do when the gear is already worn or is not in the inventory.
		if (Gear.isEquipped(gear) || !Inventory.contains(gear)) return false;

		equipGear();
		return true;
	}

	@Override
	public void reset()
	{
		// Called when the player leaves Akkha's region, so the next visit puts the gear on again.
		fightBegun = false;
	}
}
