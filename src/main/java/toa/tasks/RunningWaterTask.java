package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Running water",
		priority = 50,
		register = true
)
public class RunningWaterTask extends ToaBaseTask2 {
	private Point targetPoint = new Point(40, 45);
	private boolean waterDetected;
	// 0 until the player has reached the target tile
	private int stage = 0;
	private static final int waterItemId = 45415;
	private static final int tileObjectId = 9563;
	private static final int npcId = 45403;
	private static String[] strings;

	static {
		initStrings();
	}

	private boolean pickUpItem() {
		if (this.findTargetObject() == null) {
			return false;
		} else if (Inventory.isFull()) {
			this.interactCheapestOtherItem();
			return true;
		} else {
			int[] ids = new int[1];
			ids[0] = 27295;
			TileItem item = TileItems.getNearest(ids);
			if (item != null) {
				item.interact(strings[3]);
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		if (event.getType() != ChatMessageType.GAMEMESSAGE) {
			return;
		}

		String message = event.getMessage();
		if (message.contains(strings[1])) {
			this.waterDetected = true;
		} else if (message.contains(strings[2])) {
			this.waterDetected = false;
		}
	}

	private boolean useItemOnNpc() {
		int[] npcIds = new int[1];
		npcIds[0] = this.getVarp();
		NPC npc = NPCs.getNearest(npcIds);
		if (npc == null) {
			return false;
		} else {
			int[] itemIds = new int[1];
			itemIds[0] = 27295;
			Item item = Inventory.getFirst(itemIds);
			if (item == null) {
				return false;
			} else {
				item.useOn(npc);
				return true;
			}
		}
	}

	private boolean useItemOnObject() {
		TileObject object = this.findTargetObject();
		if (object == null) {
			return false;
		} else {
			int[] itemIds = new int[1];
			itemIds[0] = 27295;
			Item item = Inventory.getFirst(itemIds);
			if (item == null) {
				return false;
			} else {
				item.useOn(object);
				return true;
			}
		}
	}

	private TileObject findTargetObject() {
		return TileObjects.getNearest((object) -> {
			if (object.getName().equals(strings[4])) {
				String[] actions = new String[1];
				actions[0] = strings[5];
				if (object.hasAction(actions)) {
					return true;
				}
			}

			return false;
		});
	}

	@Inject
	protected RunningWaterTask(Client client, TaskContext ctx, TOAConfig config) {
		super(client, ctx, config);
	}

	@Override
	public boolean execute() {
		int[] itemIds = new int[1];
		itemIds[0] = 27295;
		if (!Inventory.contains(itemIds)) {
			this.stage = 0;
			return this.pickUpItem();
		} else {
			WorldPoint point = this.toWorldPoint(this.targetPoint);
			if (!point.equals(Players.getLocal().getWorldLocation()) && this.stage == 0) {
				Log.info(strings[0]);
				Movement.setDestination(point);
				return true;
			} else {
				if (point.equals(Players.getLocal().getWorldLocation())) {
					this.stage = 1;
				}

				return !this.waterDetected ? this.useItemOnObject() : this.useItemOnNpc();
			}
		}
	}

	private static void initStrings() {
		strings = new String[6];
		strings[0] = decryptWithCipher("", "");
		strings[1] = decryptWithCipher("", "");
		strings[2] = decryptWithCipher("", "");
		strings[3] = decryptWithCipher("", "");
		strings[4] = decryptXor("", "");
		strings[5] = decryptXor("", "");
	}

	private static String decryptXor(String encoded, String key) {
		encoded = new String(
				Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8
		);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = 0; i < length; ++i) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(result);
	}

	private static String decryptWithCipher(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					""
			);
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8
			);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
