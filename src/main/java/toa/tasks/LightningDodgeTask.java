package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Dodging lightning",
		priority = 50,
		blocking = true,
		register = true
)
public class LightningDodgeTask extends ToaBaseTask {
	@Inject
	private TaskUtil helper;

	private static final int warningObjectId = 2197;
	private static final int lightningObjectId = 2251;
	private static final int strikeFrame = 4;
	private static final int warningFrame = 13;

	private static final Point anchorPoint = new Point(31, 37);

	// Expiry tick of each tracked graphics object
	private final Map<GraphicsObject, Integer> expiryTicks = new HashMap<>();

	@Inject
	private GraphicsTracker graphicsTracker;

	private int lastMoveTick;

	@Inject
	protected LightningDodgeTask(Client client, TaskContext ctx, TOAConfig config) {
		super(client, ctx, config);
	}

	private boolean isImminent(Map<WorldPoint, GraphicsObject> warningMap, WorldPoint tile) {
		return getEffectiveFrame(warningMap, tile) < 4;
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
		GraphicsObject obj = event.getGraphicsObject();
		expiryTicks.values().removeIf(tick -> tick < client.getTickCount());
		if (obj.getId() == lightningObjectId) {
			expiryTicks.put(obj, client.getTickCount() + 3);
		} else {
			expiryTicks.put(obj, client.getTickCount() + 6);
		}
	}

	private int getFrameAt(Map<WorldPoint, GraphicsObject> warningMap, WorldPoint worldPoint) {
		return Optional.ofNullable(warningMap.get(worldPoint))
				.map(GraphicsObject::getFrame)
				.orElse(-1);
	}

	// Tiles other than the player's own count as clear once their frame reaches 10
	private int getEffectiveFrame(Map<WorldPoint, GraphicsObject> warningMap, WorldPoint tile) {
		boolean isPlayerTile = tile.equals(Players.getLocal().getWorldLocation());
		int frame = getFrameAt(warningMap, tile);
		if (!isPlayerTile && frame >= 10) {
			return -1;
		}
		return frame;
	}

	@Override
	public boolean execute() {

		if (!isNpcAnimating()) {
			return false;
		}

		Set<WorldPoint> strikeTiles = new HashSet<>();
		Set<WorldPoint> warningTiles = new HashSet<>();
		Map<WorldPoint, GraphicsObject> warningMap = new HashMap<>();

		for (GraphicsObject obj : client.getGraphicsObjects()) {
			WorldPoint tile = WorldPoint.fromLocal(client, obj.getLocation());
			if (obj.getId() == warningObjectId) {
				warningTiles.add(tile);
			}
			if (obj.getId() == lightningObjectId && obj.getFrame() > strikeFrame) {
				strikeTiles.add(tile);
			}
			if (obj.getId() == lightningObjectId) {
				continue;
			}
			if (obj.getFrame() < warningFrame) {
				warningMap.put(tile, obj);
			}
		}

		WorldPoint playerTile = Players.getLocal().getWorldLocation();

		Comparator<WorldPoint> tileComparator = Comparator
				.comparingDouble((WorldPoint p) -> getEffectiveFrame(warningMap, p))
				.thenComparingDouble(p -> p.distanceToHypotenuse(findNearestNpc().getWorldArea().getCenter()));

		WorldPoint safeTile = playerTile.createWorldArea(2)
				.toWorldPointList()
				.stream()
				.filter(t -> !strikeTiles.contains(t))
				.filter(t -> toWorldPoint(anchorPoint).getWorldY() == t.getWorldY())
				.filter(Reachable::isWalkable)
				.min(tileComparator)
				.orElse(null);

		int playerFrame = getEffectiveFrame(warningMap, playerTile);

		if (!strikeTiles.contains(playerTile) && playerFrame <= 4) {
			Log.info(messages[0]);
			return false;
		}

		if (safeTile == null) {
			if (!strikeTiles.contains(playerTile)) {
				Log.info(messages[1]);
				return false;
			} else {
				Log.info(messages[2]);
				// Retry, excluding the player's own tile
				safeTile = playerTile.createWorldArea(2)
						.toWorldPointList()
						.stream()
						.filter(t -> !t.equals(Players.getLocal().getWorldLocation()))
						.filter(t -> !strikeTiles.contains(t))
						.filter(t -> toWorldPoint(anchorPoint).getWorldY() == t.getWorldY())
						.filter(Reachable::isWalkable)
						.min(tileComparator)
						.orElse(null);
				if (safeTile == null) {
					Log.info(messages[3]);
					return false;
				}
			}
		}

		if (safeTile.equals(Players.getLocal().getWorldLocation())) {
			Log.info(messages[4]);
			if (playerFrame > 6) {
				return true;
			} else {
				return false;
			}
		}


		Movement.setDestination(safeTile);
		lastMoveTick = client.getTickCount();
		return true;
	}

	private static final String[] messages = new String[5];

	static {
		initMessages();
	}

	private static void initMessages() {
		messages[0] = decodeXor("", "");
		messages[1] = decodeXor("", "");
		messages[2] = decryptDes("", "");
		messages[3] = decryptBlowfish("", "oiedV");
		messages[4] = decryptDes("", "MiseT");
	}

	private static String decodeXor(String k, String _k) {
		k = new String(Base64.getDecoder().decode(k.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] key = _k.toCharArray();
		int ki = 0;
		for (char c : k.toCharArray()) {
			sb.append((char) (c ^ key[ki % key.length]));
			ki++;
		}
		return String.valueOf(sb);
	}

	private static String decryptBlowfish(String data, String _k) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] k = digest.digest(_k.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec spec = new SecretKeySpec(k, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String data, String _k) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] k = digest.digest(_k.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(k, 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
