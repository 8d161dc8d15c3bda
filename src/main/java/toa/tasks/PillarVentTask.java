package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Doing task",
		priority = 50,
		blocking = true,
		register = true
)
public class PillarVentTask extends AbstractTombsTask {
	private static String[] stringTable;
	private static int[] lookupInts;
	private ObstacleType obstacle;
	private static final int pillarGraphicId;
	private static final int ventObjectId;
	private static final int pillarObjectId;
	private static boolean intEquals(int first, int second) {
		return first == second;
	}

	// Base64 decode, then DES decrypt with the first 8 bytes of the key's digest
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), lookupInts[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(lookupInts[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static {
		initIntTable();
		initStringTable();
		pillarGraphicId = lookupInts[8];
		ventObjectId = lookupInts[5];
		pillarObjectId = lookupInts[3];
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated evt) {
		if (intEquals(evt.getGraphicsObject().getId(), lookupInts[8])) {
			LocalPoint graphicLocation = evt.getGraphicsObject().getLocation();
			WorldPoint pillarWp = WorldPoint.fromLocal(client, graphicLocation);
			TileObject pillar = TileObjects.getNearest(pillarWp, lookupInts[3]);
			TileObject vent = TileObjects.getNearest(pillarWp, lookupInts[5]);

			if (isNull(vent) || !isNull(pillar) && lessThan(pillar.distanceTo(pillarWp), vent.distanceTo(pillarWp))) {
				obstacle = ObstacleType.PILLARS;
			} else {
				obstacle = ObstacleType.VENTS;
			}
		}
	}
	
	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		String message = event.getMessage();

		if (!isZero(message.contains(stringTable[lookupInts[0]]) ? 1 : 0)
				|| !isZero(message.contains(stringTable[lookupInts[1]]) ? 1 : 0)
				|| isNonZero(message.contains(stringTable[lookupInts[2]]) ? 1 : 0)) {
			obstacle = null;
		}
	}

	// Base64 decode, then XOR each character with the repeating key
	private static String xorDecode(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int keyIndex = lookupInts[0];
		char[] charArray = encodedString.toCharArray();
		int n = lookupInts[0];
		while (lessThan(n, charArray.length)) {
			char character = charArray[n];
			decrypted.append((char) ((character ^ keyArray[keyIndex % keyArray.length])));
			++keyIndex;
			++n;
		}
		return String.valueOf(decrypted);
	}


	private void moveToPillar() {
		TileObject pillar = TileObjects.getNearest(pillarObjectId);
		if (isNull(pillar)) return;

		WorldPoint playerLoc = Players.getLocal().getWorldLocation();

		if (greaterThan(pillar.distanceTo(playerLoc), lookupInts[4])) {
			Movement.setDestination(findNearestFreePoint(playerLoc, pillar.getWorldLocation()));
			return;
		}

		pillar.interact(stringTable[lookupInts[4]]);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig() {
		return config.meleeGearAkkha();
	}

	private void useVentOrItem() {
		TileObject vent = TileObjects.getNearest(ventObjectId);
		if (isNull(vent)) return;

		if (isZero(Players.getLocal().getWorldLocation().equals(vent.getWorldLocation()) ? 1 : 0)) {
			Movement.setDestination(findNearestFreePoint(Players.getLocal().getWorldLocation(), vent.getWorldLocation()));
			return;
		}

		Item item = Inventory.getFirst(lookupInts[6]);
		if (isNull(item)) return;

		item.interact(stringTable[lookupInts[7]]);
	}


	@Inject
	protected PillarVentTask(Client client, TaskContext taskContext, TOAConfig config) {
		super(client, taskContext, config);
	}

	private static void initStringTable() {
		stringTable = new String[lookupInts[9]];
		stringTable[lookupInts[0]] = decryptDesBlank("", "");
		stringTable[lookupInts[1]] = decryptDesBlank("", "");
		stringTable[lookupInts[2]] = xorDecode("", "");
		stringTable[lookupInts[4]] = xorDecode("", "");
		stringTable[lookupInts[7]] = decryptDes("", "");
	}

	@Override
	public boolean performFallback() {
		if (isNull(obstacle)) return lookupInts[0] != 0;

		switch (obstacle) {
			case PILLARS:
				moveToPillar();
				break;
			case VENTS:
				useVentOrItem();
				break;
		}
		return lookupInts[1] != 0;
	}

	@Override
	public void reset() {
		obstacle = null;
	}

	// Base64 decode, then decrypt with a key built from the key's digest
	private static String decryptDesBlank(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(lookupInts[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean lessThan(int first, int second) {
		return first < second;
	}

	private static boolean greaterThan(int first, int second) {
		return first > second;
	}

	private static void initIntTable() {
		lookupInts = new int[11];
		lookupInts[0] = 0;
		lookupInts[1] = " ".length();
		lookupInts[2] = "  ".length();
		lookupInts[3] = 45494;
		lookupInts[4] = "   ".length();
		lookupInts[5] = 45499;
		lookupInts[6] = 27233;
		lookupInts[7] = 4;
		lookupInts[8] = 2134;
		lookupInts[9] = 5;
		lookupInts[10] = 8;
	}


}
