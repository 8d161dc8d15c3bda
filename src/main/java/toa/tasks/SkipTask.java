package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Skipping dialogue", priority = 100, blocking = true)
public class SkipTask extends WardenTaskBase
{
	@Inject
	protected SkipTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// Also before the wardens are there, when the room base asks for talk instead of the fight
	@Override
	public boolean handleDialogOrNpc()
	{
		// The same single dialog step is taken as in execute.
		return execute();
	}

	@Override
	public boolean execute()
	{
		if (!Dialog.canContinue()) return false;

		// One step per run; true keeps this blocking task ahead until the dialog ends.
		Dialog.continueSpace();
		return true;
	}
}
