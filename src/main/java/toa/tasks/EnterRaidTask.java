package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Starting the raid", priority = 50, blocking = true)
public class EnterRaidTask extends ToaTask
{
	@Inject
	protected EnterRaidTask(final Client client, final TOAConfig config)
	{
		super(client, config);
	}

	// With the loadout complete, the raid's interface in the lobby is pressed to start the raid
	@Override
	public boolean executeTask()
	{
		BankLoadout loadout = config.loadout().selected(BankLoadout.class);
		// Only once banking is done; BankTask handles the opposite case.
		if (loadout == null || loadout.needsToBank())
		{
			return false;
		}

		// ToaTask's raid widget, the one WorldHopTask will not hop over, stands for the start button
		Widget start = client.getWidget(raidWidgetId);
		if (!Widgets.isVisible(start))
		{
			return false;
		}

		start.interact("Enter");
		return true;
	}
}
