/*
 * While the nearest warden is up, keeps only the offensive prayer that ScriptTask.getStylePrayer()
 * gives for the worn weapon. Any other offensive prayer is turned off.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Mirroring weapon with prayer", priority = 15)
public class MirrorTask extends WardenTaskBase
{
	@Inject
	protected MirrorTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean execute()
	{
		if (!isUp(findNearestWarden())) return false;

		// The offensive prayer follows the style of the weapon worn, as WardenP1Task swaps mage and ranged gear
		Prayer wanted = ScriptTask.getStylePrayer();
		boolean changed = false;

		for (Prayer prayer : OFFENSIVE_PRAYERS)
		{
			// Every prayer whose state differs from whether it is wanted is toggled, so one call
			// may switch several. If wanted is null, every enabled one is turned off.
			if (Prayers.isEnabled(prayer) != (prayer == wanted))
			{
				Prayers.toggle(prayer);
				changed = true;
			}
		}
		// True only when at least one prayer was toggled.
		return changed;
	}
}
