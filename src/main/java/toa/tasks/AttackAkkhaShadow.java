package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Attacking Akkha Shadow",
    priority = 25,
    blocking = true
)
public class AttackAkkhaShadow extends BaseTask2
{
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.shadowAttackStyle();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecGearConfig()
	{
		return config.shadowAttackStyle();
	}

	@Override
	public boolean needsWeaponSwap() {
		if (Inventory.contains(new int[]{ints[3]})) {
			return ints[1] != 0;
		}
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		return (weapon != null && weapon.getName().contains(strings[ints[4]]) && Combat.getMissingHealth() >= ints[5] && Combat.getSpecEnergy() > ints[6]) ? ints[0] != 0 : ints[1] != 0;
	}

	@Override
	public boolean execute()
	{
		if (shouldSkip())
		{
			return ints[0] != 0;
		}

		WorldPoint centerQuadrant = getState().toWorldPoint(client);
		NPC shadow = NPCs.getNearest(centerQuadrant, strings[ints[0]]);

		Player local;
		if (shadow != null && isAttackable(shadow))
		{
			local = Players.getLocal();
			// Already targeting the shadow, standing still but too far away
			if (local.getInteracting() == shadow && !local.isMoving() && shadow.distanceTo(local) > ints[2] )
			{
				// Walk towards the shadow.
				walkTo(shadow.getWorldLocation());
				return ints[1] != 0;
			}

			equipGear();
			shadow.interact(strings[ints[1]]);
			return ints[1] != 0;
		}

		return ints[0] != 0;
	}

	@Inject
	protected AttackAkkhaShadow(Client client, TaskContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	private static String decryptString(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] chars = key.toCharArray();
		int charIndex = ints[0];
		for (char c : string.toCharArray()) {
			c ^= (char) chars[charIndex % chars.length];
			builder.append(c);
			charIndex++;
		}
		return String.valueOf(builder);
	}

	private static void initStrings() {
		strings = new String[ints[2]];
		strings[ints[0]] = decryptString("", "");
		strings[ints[1]] = decryptString("", "");
		strings[ints[4]] = decryptString("", "");
	}

	private static void initInts() {
		ints = new int[7];
		ints[0] = (101 + 23 - -25 + 21 ^ 90 + 9 - 41 + 96) & (81 + 57 - 117 + 107 ^ 122 + 164 - 209 + 99 ^ ~ 0x0);
		ints[1] = 1;
		ints[2] = 3;
		ints[3] = ~0x1120 & 0x7bbb;
		ints[4] = 2;
		ints[5] = 0x5f ^ 0x4b;
		ints[6] = 0x47 ^ 0x30 ^ (0x7a ^ 0x5d);
	}

	static {
		initInts();
		initStrings();
	}

	private static String[] strings;
	private static int[] ints;
}
