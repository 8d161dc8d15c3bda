package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Tumeken P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class TumekenPrayerHandler extends ScriptTask
{
	private Prayer pendingPrayer = null;

	@Inject
	public TumekenPrayerHandler(SquireAutoTOA toa, TOAConfig config)
	{
		super(toa, config);
	}

	@Override
	public boolean isActive()
	{
		return toa.isNearestNpcAnyOf(11762, 11764);
	}

	@Override
	public PrayerMode getPrayerMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public boolean canFlick()
	{
		return isActive();
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event)
	{
		if (event.getNpc().getId() == 11744)
		{
			// the spawn graphic tells which attack style follows
			if (event.getNpc().getGraphic() == 2186)
			{
				pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
			}
			else
			{
				pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
			}
		}
	}

	@Override
	public List<Prayer> getPrayers()
	{
		if (pendingPrayer == null)
		{
			return List.of(getBasePrayer());
		}

		return List.of(getBasePrayer(), pendingPrayer);
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned event)
	{
		if (event.getProjectile().getId() == 2181)
		{
			pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		else if (ToaState.ID_LIST.contains(event.getProjectile().getId()))
		{
			pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}

	@Override
	public int getRegionId()
	{
		return 15696;
	}
}
