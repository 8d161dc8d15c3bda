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
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
        name = "Attacking Baboons",
        priority = 10,
        blocking = true,
        register = true
)
public class AttackBaboonsTask extends BabaTask
{

	@Inject
	protected AttackBaboonsTask(Client client, TaskContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.babaBaboonAttackStyle();
	}

	@Subscribe
	@Override
	public void onChatMessage(ChatMessage event)
	{
		if ((event.getMessage().contains(AttackBaboonsTask.stringConstants[1]) ? 1 : 0) != 0)
		{
			sleep(AttackBaboonsTask.intConstants[3]);
		}
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	// Decodes the encrypted string table used by this task
	private static void initStringConstants()
	{
		AttackBaboonsTask.stringConstants = new String[AttackBaboonsTask.intConstants[6]];
		AttackBaboonsTask.stringConstants[AttackBaboonsTask.intConstants[0]] = decodeXor("", "");
		AttackBaboonsTask.stringConstants[AttackBaboonsTask.intConstants[2]] = decryptCipher("", "");
		AttackBaboonsTask.stringConstants[AttackBaboonsTask.intConstants[4]] = decryptCipher("", "");
		AttackBaboonsTask.stringConstants[AttackBaboonsTask.intConstants[5]] = decryptDes("", "");
	}

	private static void initIntConstants()
	{
		AttackBaboonsTask.intConstants = new int[7];
		AttackBaboonsTask.intConstants[0] = (0x24 ^ 8 ^ (0xd ^ 0x6c)) & (" ".length() ^ (0x44 ^ 8) ^ -" ".length());
		AttackBaboonsTask.intConstants[1] = 0x59 ^ 0x11 ^ (0xe0 ^ 0xa0);
		AttackBaboonsTask.intConstants[2] = " ".length();
		AttackBaboonsTask.intConstants[3] = 138 + 105 - 167 + 92 ^ 31 + 118 - 100 + 124;
		AttackBaboonsTask.intConstants[4] = "  ".length();
		AttackBaboonsTask.intConstants[5] = "   ".length();
		AttackBaboonsTask.intConstants[6] = 0x44 ^ 0x40;
	}

	// Base64-decodes the input and XORs it with the characters of the key
	private static String decodeXor(String s, final String s2)
	{
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = AttackBaboonsTask.intConstants[0];
		final char[] charArray2 = s.toCharArray();
		final int length = charArray2.length;
		int i = AttackBaboonsTask.intConstants[0];
		while (isLessThan(i, length))
		{
			final char c = charArray2[i];
			sb.append((char) (c ^ charArray[n % charArray.length]));
			"".length();
			++n;
			++i;
			"".length();
			if (24 < "  ".length())
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isLessThan(final int n, final int n2)
	{
		return n < n2;
	}

	private static boolean isGreaterThan(final int n, final int n2)
	{
		return n > n2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	// Decrypts Base64 input with a key derived from a digest of the second argument
	private static String decryptCipher(String s, final String s2)
	{
		try
		{
			final SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(AttackBaboonsTask.intConstants[4], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 input with DES, keyed by the first bytes of a digest of the second argument
	private static String decryptDes(String s, final String s2)
	{
		try
		{
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)),
							AttackBaboonsTask.intConstants[1]),
					"DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(AttackBaboonsTask.intConstants[4], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean isTaskDone()
	{
		if (isNonZero(config.redX() ? 1 : 0))
		{
			return AttackBaboonsTask.intConstants[0] != 0;
		}
		final NPC nearest = NPCs.getNearest((NPC npc) ->
		{
			final int n;
			if (isNonZero(npc.getName().equals(AttackBaboonsTask.stringConstants[3]) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0))
			{
				n = AttackBaboonsTask.intConstants[2];
				"".length();
				if (2 == 4)
				{
					return ((82 + 25 - 38 + 72 ^ 23 + 115 - 17 + 9) & (0xBA ^ 0xC0 ^ (0xE7 ^ 0xB9)
							^ -" ".length()) & 1) != 0x0;
				}
			} else
			{
				n = AttackBaboonsTask.intConstants[0];
			}
			return (n & 1) != 0;
		});
		if (isNull(nearest))
		{
			return AttackBaboonsTask.intConstants[0] != 0;
		}
		final NPC nearest2 = NPCs
				.getNearest(npc -> npc.getName().contains(AttackBaboonsTask.stringConstants[2]));
		// only attack when there is no such npc or the target is close enough to it
		if (!(isNotNull(nearest2))
				|| !(isGreaterThan(nearest.distanceTo(nearest2), AttackBaboonsTask.intConstants[1])))
		{
			equipGear();
			nearest.interact(AttackBaboonsTask.stringConstants[0]);
			return AttackBaboonsTask.intConstants[2] != 0;
		}
		return AttackBaboonsTask.intConstants[0] != 0;
	}

}
