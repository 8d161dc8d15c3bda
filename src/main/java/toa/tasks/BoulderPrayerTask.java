package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Praying against boulders", priority = 100)
public class BoulderPrayerTask extends WardenTaskBase
{
	/**
	 * Whether this task turned the prayer on, so it only turns off a prayer it turned on itself.
	 */
	private boolean praying = false;

	@Inject
	protected BoulderPrayerTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public void reset()
	{
		praying = false;
	}

	@Override
	public boolean execute()
	{
		// The warden's rocks are taken to be the ranged projectiles the other rooms pray missiles against
		boolean boulderIncoming = client.getProjectiles().stream().anyMatch(p -> ToaState.ID_LIST.contains(p.getId()));

		if (boulderIncoming)
		{
			// Already on, whoever turned it on: the prayer is left alone and the flag is kept as
			// it was.
			if (Prayers.isEnabled(Prayer.PROTECT_FROM_MISSILES)) return false;

			Prayers.toggle(Prayer.PROTECT_FROM_MISSILES);
			praying = true;
			return true;
		}

		// Flick it off again once no boulder is in the air, if this task turned it on
		if (praying && Prayers.isEnabled(Prayer.PROTECT_FROM_MISSILES))
		{
			praying = false;
			Prayers.toggle(Prayer.PROTECT_FROM_MISSILES);
			return true;
		}

		// Clears the flag when the prayer was turned off some other way.
		praying = false;
		return false;
	}
}
