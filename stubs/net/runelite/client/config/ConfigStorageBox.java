// Stand-in for the host client's ConfigStorageBox: only what this plug-in calls.
package net.runelite.client.config;

import java.util.Arrays;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

// Holds the setup selected in a config entry: either an object, or a list of item ids
// from which an EquipmentSetup or a BankLoadout is built on request.
public class ConfigStorageBox<T>
{
	private final Object selected;
	private final int[] ids;

	public ConfigStorageBox()
	{
		this(null);
	}

	public ConfigStorageBox(Object selected)
	{
		this.selected = selected;
		this.ids = null;
	}

	private ConfigStorageBox(int[] ids)
	{
		this.selected = null;
		this.ids = ids;
	}

	public static <T> ConfigStorageBox<T> ofIds(int... ids)
	{
		return new ConfigStorageBox<>(ids.clone());
	}

	// "4151,12954" -> a box of those ids; blank -> an empty box.
	public static <T> ConfigStorageBox<T> parse(String value)
	{
		if (value == null || value.isBlank())
		{
			return new ConfigStorageBox<>();
		}
		return new ConfigStorageBox<>(Arrays.stream(value.split(","))
			.map(String::trim)
			.filter(s -> !s.isEmpty())
			.mapToInt(Integer::parseInt)
			.toArray());
	}

	public <S> S selected(Class<S> type)
	{
		if (selected != null)
		{
			return type.isInstance(selected) ? type.cast(selected) : null;
		}
		if (ids == null)
		{
			return null;
		}
		if (type == EquipmentSetup.class)
		{
			return type.cast(new EquipmentSetup(ids));
		}
		if (type == BankLoadout.class)
		{
			return type.cast(new BankLoadout(ids));
		}
		return null;
	}
}
