package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

// The base of a room's prayer handler: in its room, while the room's boss is near, it keeps the
// prayers of getPrayers() on, and turns them off once the boss is not.
public abstract class ScriptTask extends Task
{
	protected final SquireAutoTOA toa;
	protected final TOAConfig config;

	protected ScriptTask(SquireAutoTOA toa, TOAConfig config)
	{
		this.toa = toa;
		this.config = config;
	}

	// The room's region.
	public abstract int getRegionId();

	// True while the room's boss is near.
	public abstract boolean isActive();

	public abstract List<Prayer> getPrayers();

	public abstract PrayerMode getPrayerMode();

	/**
	 * Returning false empties the wanted list, so every prayer gets turned off.
	 */
	public boolean canFlick()
	{
		return true;
	}

	@Override
	public boolean run()
	{
		if (!isInRegion())
		{
			return false;
		}

		// Outside the boss's presence the wanted list is empty, so every prayer that is on is
		// turned off.
		List<Prayer> wanted = isActive() && canFlick() ? getPrayers() : List.of();
		boolean changed = false;
		// Every prayer is checked, so in FLICK mode any prayer outside getPrayers() is turned off,
		// including one turned on by hand.
		for (Prayer prayer : Prayer.values())
		{
			// FLICK: a prayer is on only for the ticks it is wanted
			if (getPrayerMode() == PrayerMode.FLICK && Prayers.isEnabled(prayer) != wanted.contains(prayer))
			{
				Prayers.toggle(prayer);
				changed = true;
			}
		}
		// True only if at least one prayer was toggled.
		return changed;
	}

	/**
	 * The base prayer is the style prayer unless a subclass overrides this.
	 */
	public Prayer getBasePrayer()
	{
		return getStylePrayer();
	}

	// The offensive prayer for the style of the weapon worn.
	public static Prayer getStylePrayer()
	{
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		// No weapon, or one missing from the map, counts as melee and gives Piety.
		WeaponStyle style = weapon == null ? WeaponStyle.MELEE : WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
		switch (style)
		{
			case RANGE:
				return Prayer.RIGOUR;
			case MAGIC:
				return Prayer.AUGURY;
			default:
				return Prayer.PIETY;
		}
	}

	private boolean isInRegion()
	{
		// Any loaded region matching the room's region counts.
		for (int region : Static.getClient().getMapRegions())
		{
			if (region == getRegionId())
			{
				return true;
			}
		}
		return false;
	}
}
