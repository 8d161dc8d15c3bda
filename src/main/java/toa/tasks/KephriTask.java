package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class KephriTask extends BaseTask {
	private final TaskType mode;

	private final static int graphicIdD = 2112;
	protected final static int tileObjectId = 45504;
	protected final static int regionId = 14164;
	protected static final int spotAnimId = 2146;
	private static final int graphicIdA = 1447;
	private static final int graphicIdB = 1446;
	private static final int graphicIdC = 2111;
	private static final List<Point> safeSpots = List.of(
			new Point(34, 34),
			new Point(29, 35),
			new Point(28, 30),
			new Point(33, 29)
	);

	protected static final List<Point> spawnPoints;
	static {
		spawnPoints = List.of(
				new Point(39, 34),
				new Point(39, 35),
				new Point(38, 35),
				new Point(37, 35),
				new Point(39, 36),
				new Point(38, 36),
				new Point(37, 36),
				new Point(39, 37),
				new Point(38, 37),
				new Point(37, 37),
				new Point(39, 38),
				new Point(38, 38),
				new Point(37, 38),
				new Point(29, 40),
				new Point(28, 40),
				new Point(28, 39),
				new Point(28, 38),
				new Point(27, 40),
				new Point(27, 39),
				new Point(27, 38),
				new Point(26, 40),
				new Point(26, 39),
				new Point(26, 38),
				new Point(25, 40),
				new Point(25, 39),
				new Point(25, 38),
				new Point(23, 30),
				new Point(23, 29),
				new Point(24, 29),
				new Point(25, 29),
				new Point(23, 28),
				new Point(24, 28),
				new Point(25, 28),
				new Point(23, 27),
				new Point(24, 27),
				new Point(25, 27),
				new Point(23, 26),
				new Point(24, 26),
				new Point(25, 26),
				new Point(33, 24),
				new Point(34, 24),
				new Point(34, 25),
				new Point(34, 26),
				new Point(35, 24),
				new Point(35, 25),
				new Point(35, 26),
				new Point(36, 24),
				new Point(36, 25),
				new Point(36, 26),
				new Point(37, 24),
				new Point(37, 25),
				new Point(37, 26)
		);
	}

	protected final static int[] kephriIds = {11719, 11720, 11721};

	private static boolean notSame(Object o1, Object o2) {
		return o1 != o2;
	}

	private static String decryptDes(String input, String key) {
		try {
			byte[] keyBytes = java.security.MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			keyBytes = java.util.Arrays.copyOf(keyBytes, 8);
			javax.crypto.spec.SecretKeySpec skSpec = new javax.crypto.spec.SecretKeySpec(keyBytes, "DES");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
			cipher.init(2, skSpec);
			byte[] decrypted = cipher.doFinal(java.util.Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptBlock(String input, String key) {
		try {
			byte[] keyBytes = java.security.MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			javax.crypto.spec.SecretKeySpec skSpec = new javax.crypto.spec.SecretKeySpec(keyBytes, "");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
			cipher.init(2, skSpec);
			byte[] decrypted = cipher.doFinal(java.util.Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String input, String key) {
		input = new String(java.util.Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : input.toCharArray()) {
			output.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(output);
	}

	private static String[] decodedStrings;

	static {
		decodedStrings = new String[9];
		decodedStrings[0] = decryptDes("", "");
		decodedStrings[1] = decryptDes("", "");
		decodedStrings[2] = decryptDes("", "");
		decodedStrings[3] = decryptBlock("", "");
		decodedStrings[4] = decryptBlock("", "");
		decodedStrings[5] = decryptDes("", "");
		decodedStrings[6] = decryptDes("", "");
		decodedStrings[7] = decodeXor("", "");
		decodedStrings[8] = decodeXor("", "");
	}

	public static boolean isSwarmActive() {
		return swarmActive;
	}

	public static void setSwarmActive(boolean swarmActive) {
		KephriTask.swarmActive = swarmActive;
	}

	protected KephriTask(Client client, TaskContext gearSwapper, TOAConfig config, TaskType mode) {
		super(client, gearSwapper, config);
		this.mode = mode;
	}

	@Override
	public int getRegionId() {
		return regionId;
	}

	private static boolean intNotEquals(int first, int second) {
		return first != second;
	}

	protected KephriTask(Client client, TaskContext gearSwapper, TOAConfig config) {
		this(client, gearSwapper, config, null);
	}

	private static boolean intLessThan(int first, int second) {
		return first < second;
	}

	public boolean isNearDestination() {
		WorldPoint destination = Movement.getDestination();
		Player local = Players.getLocal();
		int walkRadius = isTrue(Movement.isRunEnabled() ? 1 : 0) ? 2 : 1;

		return !isNonNull(destination) || intAtMost(destination.distanceTo2D(local.getWorldLocation()), walkRadius);
	}

	private static boolean intEquals(int first, int second) {
		return first == second;
	}


	protected static boolean swarmActive = false;

	private static boolean isNonNull(Object target) {
		return target != null;
	}

	private static boolean intAtMost(int first, int second) {
		return first <= second;
	}

	public Direction getDirectionToNpc() {
		WorldPoint player = Players.getLocal().getWorldLocation();
		WorldPoint npc = this.getNearestNpc().getWorldLocation();
		int playerX = player.getWorldX();
		player.getWorldY();
		int npcX = npc.getWorldX();
		npc.getWorldY();
		if (intLessThan(playerX, npcX)) {
		}
		return null;
	}

	public NPC getNearestNpc() {
		return NPCs.getNearest(kephriIds);
	}

	@Override
	public boolean isNpcPresent() {
		return isAnyNpcPresent(kephriIds);
	}

	@Override
	public boolean isNpcInteractable() {
		String[] queries = {decodedStrings[0], decodedStrings[1]};
		NPC npc = NPCs.getNearest(queries);
		return isNonNull(npc) && isTrue(Reachable.isInteractable(npc) ? 1 : 0);
	}

	@Override
	public boolean interactWithObject() {
		String[] queries = {decodedStrings[2]};
		TileObject object = TileObjects.getNearest(queries);
		if (isNonNull(object) && !isFalse(Reachable.isInteractable(object) ? 1 : 0)) {
			object.interact(decodedStrings[3]);
			return true;
		}
		return false;
	}

	public boolean hasSpotAnim() {
		return client.getLocalPlayer().hasSpotAnim(spotAnimId);
	}

	private static boolean isTrue(int val) {
		return val != 0;
	}

	private static boolean isFalse(int val) {
		return val == 0;
	}

	protected abstract boolean hasRequiredState();

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig() {
		return config.kephriGearSwap();
	}

	@Override
	public boolean handleDialogOrNpc() {
		if (isTrue(super.handleDialogOrNpc() ? 1 : 0)) {
			return true;
		}
		if (isTrue(Dialog.isOpen() ? 1 : 0) && isTrue(Dialog.canContinue() ? 1 : 0)) {
			Dialog.continueSpace();
			return true;
		}
		String[] names = {decodedStrings[4], decodedStrings[5]};
		NPC talks = NPCs.getNearest(names);
		if (isNull(talks)) {
			return false;
		}
		String[] interactions = {decodedStrings[6]};
		if (isTrue(talks.hasAction(interactions) ? 1 : 0)) {
			talks.interact(decodedStrings[7]);
		} else {
			talks.interact(decodedStrings[8]);
		}
		return true;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	@Override
	public boolean execute() {
		if (notSame(this.mode, this.chooseMode()) && isNonNull(this.mode)) {
			return false;
		}
		return this.hasRequiredState();
	}

	protected WorldPoint findWalkableSpot() {
		// first pass: walkable spawn tiles that hold the object
		for (Point spawn : spawnPoints) {
			final WorldPoint effectiveSpawn = toWorldPoint(spawn);
			List<TileObject> pillars = TileObjects.getAll(o -> {
				if (isTrue(o.getWorldLocation().equals(effectiveSpawn) ? 1 : 0) && intEquals(o.getId(), tileObjectId)) {
					return true;
				}
				return false;
			});
			if (isTrue(pillars.isEmpty() ? 1 : 0)) {
				continue;
			}
			WorldPoint candidate = toWorldPoint(spawn);
			if (isTrue(Reachable.isWalkable(candidate) ? 1 : 0)) {
				return candidate;
			}
		}
		// second pass: walkable spawn tiles without the object
		for (Point spawn : spawnPoints) {
			WorldPoint candidate = toWorldPoint(spawn);
			List<TileObject> pillars = TileObjects.getAll(o -> {
				if (isTrue(o.getWorldLocation().equals(candidate) ? 1 : 0) && intEquals(o.getId(), tileObjectId)) {
					return true;
				}
				return false;
			});
			if (isTrue(pillars.isEmpty() ? 1 : 0)) {
				if (isTrue(Reachable.isWalkable(candidate) ? 1 : 0)) {
					return candidate;
				}
			}
		}
		return Players.getLocal().getWorldLocation();
	}

	public TaskType chooseMode() {
		NPC npc = this.getNearestNpc();
		if (isNonNull(npc) && !intEquals(npc.getId(), kephriIds[1])) {
			return TaskType.ATTACK;
		} else {
			swarmActive = false;
			return TaskType.SWARM;
		}
	}

	protected Set<WorldPoint> getHazardTiles() {
		Set<WorldPoint> hazards = new HashSet<WorldPoint>();
		for (GraphicsObject graphic : client.getGraphicsObjects()) {
			if (!intNotEquals(graphic.getId(), graphicIdA) || !intNotEquals(graphic.getId(), graphicIdB) || !intNotEquals(graphic.getId(), graphicIdC) || intEquals(graphic.getId(), graphicIdD)) {
				LocalPoint local = graphic.getLocation();
				if (isNull(local)) continue;
				WorldPoint wp = WorldPoint.fromLocal(client, local);
				hazards.add(wp);
			}
		}
		return hazards;
	}

	protected List<WorldPoint> getSafeSpotTiles() {
		return safeSpots.stream().map(this::toWorldPoint).collect(Collectors.toList());
	}

	public List<TileObject> getTileObjects() {
		int[] objTileIDs = {tileObjectId};
		return TileObjects.getAll(objTileIDs);
	}
}
