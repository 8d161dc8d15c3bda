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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(
	name = "Attacking baba"
)
public class AttackBabaTask extends BabaTask {

	private static int[] intConstants = new int[6];
	private static String[] stringConstants;

	static {
		intConstants[0] = 0;
		intConstants[1] = 11780;
		intConstants[2] = 1;
		intConstants[3] = 4;
		intConstants[4] = 2;
		intConstants[5] = 8;
		stringConstants = new String[intConstants[4]];
		stringConstants[0] = AttackBabaTask.desDecrypt("", "");
		stringConstants[intConstants[2]] = AttackBabaTask.xorDecodeString("", "");
	}

	@Inject
	protected AttackBabaTask(Client client, TaskContext ctx, TOAConfig cfg) {
		super(client, ctx, cfg);
	}

	@Override
	public boolean isTaskDone() {
		if (config.redX()) return intConstants[0] != 0;

		var chosenNpc = getNearestNpc();

		if (chosenNpc == null) return intConstants[0] != 0;

		if (chosenNpc.getId() == 11780) {return intConstants[0] != 0;}

		var nearbyNpc = NPCs.getNearest((NPC npc) -> npc.getName().equals(stringConstants[intConstants[2]]) && npc.distanceTo(Players.getLocal()) < 4);

		if ( nearbyNpc != null) return intConstants[0] != 0;

		faceNpc(chosenNpc, intConstants[2] != 0);
		chosenNpc.interact(stringConstants[intConstants[0]]);
		return intConstants[2] != 0;
	}

	private static String xorDecodeString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = intConstants[0];
		while (i < length) {
			char ch = chars[i];
			stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++i;
			"".length();
			if ("   ".length() == -" ".length()) {
				return null;
			}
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
