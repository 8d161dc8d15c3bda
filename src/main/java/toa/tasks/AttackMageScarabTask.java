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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(
		name = "Attacking mage scarab",
		priority = 25,
		blocking = true
)
public class AttackMageScarabTask extends KephriTask {
	private static String[] strings;

	static {
		initStrings();
	}

	@Inject
	protected AttackMageScarabTask(Client client, TaskContext context, TOAConfig config) {
		super(client, context, config);
	}

	@Override
	protected boolean hasRequiredState() {
		NPC scarab = NPCs.getNearest((npc) -> npc.getName().equals(strings[1]) && !npc.isDead());
		if (scarab == null) {
			return false;
		} else {
			Actor interacting = Players.getLocal().getInteracting();
			// already attacking this scarab
			if (interacting != null && interacting.equals(scarab)) {
				return true;
			} else {
				this.equipGear();
				scarab.interact(strings[0]);
				return true;
			}
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig() {
		return config.kephriMager();
	}

	private static void initStrings() {
		strings = new String[2];
		strings[0] = decryptBlowfish("", "");
		strings[1] = decryptDes("", "");
	}

	private static String decryptBlowfish(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish"
			);
			Cipher cipher = Cipher.getInstance("Blowfish");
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

	private static String decryptDes(String encoded, String key) {
		try {
			// DES keys are 8 bytes long
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
					"DES"
			);
			Cipher cipher = Cipher.getInstance("DES");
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
