/*
 * Attacks the nearest warden with id 11755 or 11758 in the mageP2Warden setup whenever isUp
 * accepts it and the player is not already attacking it. Each run that gives the attack order
 * returns true.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking second warden", priority = 10)
public class WardenP2Task extends WardenTaskBase
{
	// The warden forms that WardenP1Task's gear choice does not name
	private static final int[] secondWardenIds = {11755, 11758};

	@Inject
	protected WardenP2Task(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// The setup WardenP1Task picks for the forms it does not name
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.mageP2Warden();
	}

	@Override
	public boolean execute()
	{
		NPC warden = NPCs.getNearest(secondWardenIds);

		if (!isUp(warden)) return false;
		// Already on this warden: not clicking again keeps the attack from being restarted every
		// run.
		if (warden.equals(Players.getLocal().getInteracting())) return false;

		// Gear is put on in the same run, before the attack click.
		equipGear();
		warden.interact("Attack");
		return true;
	}
}
