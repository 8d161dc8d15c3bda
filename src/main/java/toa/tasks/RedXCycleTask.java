package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Red X Cycle",
	priority = 50,
	register = true
)
public class RedXCycleTask extends BabaTask {

	private static int[] intConstants = new int[16];
	private static String[] stringConstants;

	static {
		intConstants[0] = -1;
		intConstants[1] = 0;
		intConstants[2] = 1;
		intConstants[3] = 9743;
		intConstants[4] = 3;
		intConstants[5] = 2;
		intConstants[6] = 4;
		intConstants[7] = 22;
		intConstants[8] = 36;
		intConstants[9] = 28;
		intConstants[10] = 11780;
		intConstants[11] = 6;
		intConstants[12] = 2250;
		intConstants[13] = 1103;
		intConstants[14] = 1448;
		intConstants[15] = 8;
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[1]] = RedXCycleTask.xorDecodeString("", "");
		stringConstants[intConstants[2]] = RedXCycleTask.desDecrypt("", "");
		stringConstants[intConstants[5]] = RedXCycleTask.xorDecodeString("", "");
	}

	private int cooldownTick;
	private int lastInteractTick;
	private int lastAnimationTick;

	@Inject
	protected RedXCycleTask(Client client, TaskContext ctx, TOAConfig cfg) {
		super(client, ctx, cfg);
	}

	@Override
	public void reset() {
		cooldownTick = intConstants[0];
		lastInteractTick = -1;
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		if (event.getMessage().contains(stringConstants[0])) {
			reset();
		}
	}

	@Subscribe
	public void onActorDeath(ActorDeath e) {
		if (e.getActor() == Players.getLocal()) {
			reset();
		}
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
		if (cooldownTick > client.getTickCount()) return;

		if (event.getGraphicsObject().getId() == 1103) {
			cooldownTick = client.getTickCount() + 1;
		}

		if (event.getGraphicsObject().getId() == 1448) {
			var graphicsObjectWorldLocation = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
			var localPlayerLocation = Players.getLocal().getWorldLocation();
			if (graphicsObjectWorldLocation.equals(localPlayerLocation)) {
				cooldownTick = client.getTickCount() + 1;
			}
		}
	}

	@Override
	public boolean isTaskDone() {
		if (!config.redX()) return intConstants[1] != 0;

		var chosenNpc = getNearestNpc();

		if (chosenNpc == null) return intConstants[1] != 0;

		var graphicsObjectTiles = getGraphicsObjectTiles();
		var localPlayer = Players.getLocal();
		int cooldownCheck = client.getTickCount() == cooldownTick ? 1 : 0;
		if (cooldownCheck != 0) {
			// step to the nearest free diagonal tile around the NPC's centre
			var centre = chosenNpc.getWorldArea().getCenter();
			var chosenTile = centre.createWorldArea(1).toWorldPointList().stream()
			   .filter(o -> Math.abs(o.getWorldX() - centre.getWorldX()) == 1 && Math.abs(o.getWorldY() - centre.getWorldY()) == 1)
			   .filter(Reachable::isWalkable)
			   .filter(o -> !graphicsObjectTiles.contains(o))
			   .min(Comparator.comparingInt(tile -> tile.distanceTo(localPlayer)))
			   .orElse(null);
			if (!Movement.isRunEnabled()) {
				Movement.toggleRun();
			}
			if (chosenTile != null) {
				Movement.setDestination(chosenTile);
			}
			return intConstants[2] != 0;
		}

		if (chosenNpc.getAnimation() == 9743 && cooldownTick < client.getTickCount() && !chosenNpc.getWorldArea().contains(localPlayer)) {
			lastAnimationTick = client.getTickCount();
			int delay = getPhase() == 3 ? 2 : 4;
			cooldownTick = client.getTickCount() + delay;
		}

		if (client.getTickCount() - lastInteractTick == 0 && getPhase() != 3) {
			if (!Movement.isRunEnabled()) Movement.toggleRun();
			var northOrb = toWorldPoint(new Point(22, 36));
			var southOrb = toWorldPoint(new Point(22, 28));
			var localLocation = localPlayer.getWorldLocation();

			var chosenOrb = northOrb.distanceTo2DHypotenuse(localLocation) > southOrb.distanceTo2DHypotenuse(localLocation)
			   ? southOrb
			   : northOrb;

			if (graphicsObjectTiles.contains(chosenOrb)) return intConstants[2] != 0;

			Movement.setDestination(chosenOrb);
			return intConstants[2] != 0;
		}

		if (localPlayer.getInteracting() == chosenNpc) return intConstants[2] != 0;

		equipGear();
		if (chosenNpc.getWorldArea().contains(localPlayer)
		   && Movement.isRunEnabled() && chosenNpc.getId() != 11780) {
			Movement.toggleRun();
			lastInteractTick = client.getTickCount() + 3;
			chosenNpc.interact(stringConstants[intConstants[2]]);
		}

		if (client.getTickCount() - lastInteractTick > 6) {
			chosenNpc.interact(stringConstants[2]);
		}

		return intConstants[2] != 0;
	}

	private Set<WorldPoint> getGraphicsObjectTiles() {
		var gfxTiles = new HashSet<WorldPoint>();
		for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
			if (graphicsObject.getId() != 2250) continue;
			var loc = WorldPoint.fromLocal(client, graphicsObject.getLocation());
			gfxTiles.add(loc);
		}
		return gfxTiles;
	}

	@Override
	public boolean interactWithObject() {
		reset();
		return super.interactWithObject();
	}

	private static String xorDecodeString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[1];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = intConstants[1];
		while (i < length) {
			char ch = chars[i];
			stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
			++i;
		}
		return String.valueOf(stringBuilder);
	}

	private static String desDecrypt(String encoded, String key) {
		String decrypted;
		SecretKeySpec keySpec;
		Cipher cipher;
		try {
			keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			cipher = Cipher.getInstance("DES");
			cipher.init(2, keySpec);
			decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			decrypted = null;
		}
		return decrypted;
	}
}
