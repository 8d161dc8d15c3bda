// Stand-in for the host client's EquipmentInventorySlot: the equipment container's slots.
package net.runelite.api;

public enum EquipmentInventorySlot
{
	HEAD, CAPE, AMULET, WEAPON, BODY, SHIELD, LEGS, GLOVES, BOOTS, RING, AMMO;

	/**
	 * The ordinal makes the slots consecutive, so LEGS is 6 here. RuneLite's slot indices skip
	 * numbers, with LEGS 7 and AMMO 13.
	 */
	public int getSlotIdx()
	{
		return ordinal();
	}
}
