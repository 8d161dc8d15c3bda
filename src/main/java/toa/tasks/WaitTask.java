package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Waiting for warden", priority = 15)
public class WaitTask extends WardenTaskBase
{
	@Inject
	protected WaitTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean execute()
	{
		NPC warden = findNearestWarden();

		// Waiting: the warden is there but cannot be hit
		if (null == warden || isUp(warden)) return false;

		// Nothing to hit: the offensive prayer only drains points until the warden is up
		boolean changed = false;
		for (Prayer prayer : OFFENSIVE_PRAYERS)
		{
			if (Prayers.isEnabled(prayer))
			{
				Prayers.toggle(prayer);
				changed = true;
			}
		}
		return changed;
	}
}
