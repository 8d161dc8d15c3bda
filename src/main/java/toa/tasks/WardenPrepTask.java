package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Preparing for warden", priority = 20)
public class WardenPrepTask extends WardenTaskBase
{
	@Inject
	protected WardenPrepTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// The setup WardenP1Task picks for a warden that is not up yet
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.mageP2Warden();
	}

	@Override
	public boolean execute()
	{
		NPC warden = findNearestWarden();

		// Only while the warden is there but cannot be hit yet
		if (null == warden || isUp(warden)) return false;
		// Nothing of the setup left in the inventory: it is worn already
		if (!Inventory.contains(taskContext.getSelectedIds(getGearConfig()))) return false;

		equipGear();
		return true;
	}
}
