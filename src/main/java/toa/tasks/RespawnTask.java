/*
 * While the local player is dead or at zero health, continues one open dialog per run, and returns
 * true only when it did.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Respawning", priority = 60, blocking = true)
public class RespawnTask extends AutoToaTask
{
	@Inject
	protected RespawnTask(final Client client)
	{
		super(client);
	}

	@Override
	public boolean run()
	{
		// Either sign of death is enough, and only alive with health above zero returns here.
		if (!Players.getLocal().isDead() && Combat.getCurrentHealth() > 0)
		{
			return false;
		}

		// A dead player's open dialog is continued: the smallest step
		if (!Dialog.canContinue())
		{
			return false;
		}

		Dialog.continueSpace();
		return true;
	}
}
