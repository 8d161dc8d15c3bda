/*
 * Default values for the raid's settings: on/off flags that start off, an empty world list, the
 * order of the four path rooms, and empty storage boxes for the bank loadout and each boss's gear
 * sets. Tasks read these through their config field. BaseTask2 takes mageGearAkkha as the Akkha
 * room's gear. BankTask and EnterRaidTask act only once loadout has a selected BankLoadout.
 */
package gg.normetro.autotoa;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import toa.tasks.Room;

public interface TOAConfig
{
	default boolean anonymize()
	{
		return false;
	}

	/**
	 * When on, ConsumeTask leaves liquid adrenaline alone inside the raid hub.
	 */
	default boolean dehydration()
	{
		return false;
	}

	default boolean overlyDraining()
	{
		return false;
	}

	default boolean keepBack()
	{
		return false;
	}

	default boolean disableHopping()
	{
		return false;
	}

	default boolean redX()
	{
		return false;
	}

	/**
	 * Empty by default, so no world is listed.
	 */
	default String worldsHopping()
	{
		return "";
	}

	/**
	 * The default room order is Apmeken, Crondis, Scabaras, then Het, one fixed Room per getter.
	 */
	default Room firstRoom()
	{
		return Room.APMEKEN;
	}

	default Room secondRoom()
	{
		return Room.CRONDIS;
	}

	default Room thirdRoom()
	{
		return Room.SCABARAS;
	}

	default Room fourthRoom()
	{
		return Room.HET;
	}

	/**
	 * Every box default is a new, empty box. Until a loadout is stored and selected, BankTask and
	 * EnterRaidTask see a null selection and return false.
	 */
	default ConfigStorageBox<BankLoadout> loadout()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> babaAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> babaSpecialStyle()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> babaBoulderAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> gearSwapZebak()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> specGearZebak()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> kephriMelee()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> kephriRanger()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> kephriMager()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> kephriSwarm()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> kephriGearSwap()
	{
		return new ConfigStorageBox<>();
	}

	/**
	 * AkkhaPrepTask puts this on before Akkha's health bar first drops.
	 */
	default ConfigStorageBox<EquipmentSetup> mageGearAkkha()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> meleeGearAkkha()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> shadowAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> mageP2Warden()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> rangedP2Warden()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> finalWardenGear()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> finalWardenSpec()
	{
		return new ConfigStorageBox<>();
	}

	default ConfigStorageBox<EquipmentSetup> skullsGear()
	{
		return new ConfigStorageBox<>();
	}
}
