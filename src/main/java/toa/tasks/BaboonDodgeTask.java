package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Dodging volatile baboon",
		priority = 100,
		blocking = true
)
public class BaboonDodgeTask extends AbstractTombsTask {

	@Inject
	protected BaboonDodgeTask(Client client, TaskContext taskContext, TOAConfig config) {
		super(client, taskContext, config);
	}

	private static boolean notEquals(int n, int n2) {
		return n != n2;
	}

	private static boolean lessThan(int first, int second) {
		return first < second;
	}

	private static boolean lessOrEqual(int n, int n2) {
		return n <= n2;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig() {
		return config.meleeGearAkkha();
	}

	@Override
	public boolean performFallback() {
		NPC baboon = NPCs.getNearest(stringTable[intTable[1]]);
		if (isNull(baboon)) return intTable[1] != 0;
		if (intEquals(baboon.getAnimation(), intTable[2])) return intTable[1] != 0;

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		if (greaterThan(playerLocation.distanceTo(baboon), intTable[3])) return intTable[1] != 0;

		// Closest walkable tile nearby that is not within 2 tiles of an animating NPC
		WorldPoint targetLocation = playerLocation.toWorldArea().offset(intTable[4]).toWorldPointList().stream()
				.filter(worldPoint -> NPCs.getAll(stringTable[intTable[5]]).stream()
						.filter(npc -> notEquals(npc.getAnimation(), intTable[2]))
						.noneMatch(npc -> lessOrEqual(npc.getWorldLocation().distanceTo(worldPoint), intTable[5])))
				.filter(worldPoint -> isZero(hasObjectAt(worldPoint) ? 1 : 0))
				.filter(Reachable::isWalkable)
				.min(Comparator.comparingInt(value -> value.distanceTo(playerLocation)))
				.orElse(null);

		if (isNull(targetLocation)) {
			Log.info(stringTable[intTable[0]]);
			return intTable[1] != 0;
		}

		walkToPoint(targetLocation);

		return intTable[0] != 0;
	}

	private static boolean greaterThan(int first, int second) {
		return first > second;
	}

	private static boolean intEquals(int n, int n2) {
		return n == n2;
	}

	// Base64 decode, then XOR each character with the repeating key
	private static String xorDecode(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int keyIndex = intTable[1];
		char[] charArray = encodedString.toCharArray();
		int n = intTable[1];
		while (lessThan(n, charArray.length)) {
			char character = charArray[n];
			decrypted.append((char) ((character ^ keyArray[keyIndex % keyArray.length])));
			++keyIndex;
			++n;
		}
		return String.valueOf(decrypted);
	}


	private static boolean isNull(Object object) {
		return object == null;
	}

	// Base64 decode, then decrypt with a key built from the key's digest
	private static String decryptDesBlank(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[5], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static {
		initIntTable();
		initStringTable();
	}

	private static String[] stringTable;

	private static void initStringTable() {
		stringTable = new String[intTable[3]];
		stringTable[intTable[1]] = xorDecode("", "");
		stringTable[intTable[0]] = decryptDesBlank("",
				"");
		stringTable[intTable[5]] = xorDecode("", "");
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static int[] intTable;

	private static void initIntTable() {
		intTable = new int[6];
		intTable[0] = " ".length();
		intTable[1] = 0;
		intTable[2] = -" ".length();
		intTable[3] = "   ".length();
		intTable[4] = 5;
		intTable[5] = "  ".length();
	}
}
