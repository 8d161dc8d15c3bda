/*
 * Chooses the protection prayers to flick while the nearest NPC is one of three IDs in a fixed
 * region. A burst of a given graphics object triggers magic protection for a countdown of calls.
 * Otherwise a nearby, interactable NPC with the first name gives melee protection, and any NPC
 * with the second or third name gives missile protection. The three names are decoded once at
 * class load, after the constants table they are indexed with.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Kephri Prayers", priority = Integer.MAX_VALUE)
public class KephriPrayerTask extends ScriptTask
{
	/**
	 * Remaining calls of getPrayers that keep magic protection; set by hasSpecialGraphic and
	 * counted down per call.
	 */
	private int flickTicks = 0;

	private static String[] npcNames;
	private static int[] constants;

	/**
	 * initConstants must run first because initNpcNames sizes and indexes its array with the
	 * table.
	 */
	static
	{
		KephriPrayerTask.initConstants();
		KephriPrayerTask.initNpcNames();
	}

	@Inject
	public KephriPrayerTask(final SquireAutoTOA toa, final TOAConfig config)
	{
		super(toa, config);
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isAtMost(final int n, final int n2)
	{
		return n <= n2;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isBelow(final int n, final int n2)
	{
		return n < n2;
	}

	private static boolean isAtLeast(final int n, final int n2)
	{
		return n >= n2;
	}

	private static void initConstants()
	{
		(KephriPrayerTask.constants = new int[10])[0] = (0x4d ^ 0x23 ^ (0x72 ^ 0x2d)) & (0x50 ^ 0x6b ^ (0xbf ^ 0xb5) ^ -" ".length());
		KephriPrayerTask.constants[1] = 0x33 ^ 0x35;
		KephriPrayerTask.constants[2] = " ".length();
		KephriPrayerTask.constants[3] = "  ".length();
		KephriPrayerTask.constants[4] = -(~0x2560 & 0x65e9) & (~0x21 & 0x77fd);
		KephriPrayerTask.constants[5] = "   ".length();
		KephriPrayerTask.constants[6] = ~0x4008 & 0x6dcf;
		KephriPrayerTask.constants[7] = ~0x5034 & 0x7dfc;
		KephriPrayerTask.constants[8] = ~0x4014 & 0x6ddd;
		KephriPrayerTask.constants[9] = ~0x7380 & 0x7be5;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static boolean isPositive(final int n)
	{
		return n > 0;
	}

	@Override
	public int getRegionId()
	{
		return KephriPrayerTask.constants[4];
	}

	/**
	 * Hashes the key string to key bytes, opens the cipher in mode 2 (Cipher.DECRYPT_MODE), then
	 * decrypts the Base64-decoded input as UTF-8; any exception prints a stack trace and yields
	 * null.
	 */
	private static String decrypt(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(KephriPrayerTask.constants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	// Base64 decode, then XOR with the repeating key
	private static String xorDecode(String s, final String s2)
	{
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = KephriPrayerTask.constants[0];
		final char[] charArray2 = s.toCharArray();
		// The key position advances once per character and wraps by modulo, e.g. with a
		// 3-character key, character 4 uses key character 1.
		for (int length = charArray2.length, i = KephriPrayerTask.constants[0]; isBelow(i, length); ++i)
		{
			sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	/**
	 * Fills three slots: slot 0 through decrypt, slots 1 and 2 through xorDecode.
	 */
	private static void initNpcNames()
	{
		(KephriPrayerTask.npcNames = new String[KephriPrayerTask.constants[5]])[KephriPrayerTask.constants[0]] = KephriPrayerTask.decrypt("", "");
		KephriPrayerTask.npcNames[KephriPrayerTask.constants[2]] = KephriPrayerTask.xorDecode("", "");
		KephriPrayerTask.npcNames[KephriPrayerTask.constants[3]] = KephriPrayerTask.xorDecode("", "");
	}

	@Override
	public List<Prayer> getPrayers()
	{
		// Once triggered, magic protection is held for a fixed number of calls
		if (isNonZero(this.hasSpecialGraphic() ? 1 : 0))
		{
			this.flickTicks = KephriPrayerTask.constants[1];
		}
		// A graphic that stays visible resets the counter on every call, so magic protection
		// continues until it disappears and then runs out the count.
		if (isPositive(this.flickTicks))
		{
			--this.flickTicks;
			return List.of(this.getBasePrayer(), Prayer.PROTECT_FROM_MAGIC);
		}
		final NPC nearest = NPCs.getNearest(new String[] { KephriPrayerTask.npcNames[KephriPrayerTask.constants[0]] });
		// Melee protection needs the first-named NPC within 2 tiles of the player and
		// interactable; magic takes precedence over it.
		if (isNotNull(nearest) && isAtMost(nearest.getWorldArea().distanceTo(Players.getLocal()), KephriPrayerTask.constants[3]) && isNonZero(Reachable.isInteractable(nearest) ? 1 : 0))
		{
			return List.of(this.getBasePrayer(), Prayer.PROTECT_FROM_MELEE);
		}
		// Missile protection applies when either of the other two names is present at any
		// distance.
		if (isNotNull(NPCs.getNearest(new String[] { KephriPrayerTask.npcNames[KephriPrayerTask.constants[2]], KephriPrayerTask.npcNames[KephriPrayerTask.constants[3]] })))
		{
			return List.of(this.getBasePrayer(), Prayer.PROTECT_FROM_MISSILES);
		}
		return List.of(this.getBasePrayer());
	}

	/**
	 * True when at least as many objects with the tracked graphic ID are on screen as the
	 * countdown length, since the same table entry sets both.
	 */
	private boolean hasSpecialGraphic()
	{
		int count = KephriPrayerTask.constants[0];
		final Iterator<GraphicsObject> iterator = Static.getClient().getGraphicsObjects().iterator();
		while (isNonZero(iterator.hasNext() ? 1 : 0))
		{
			if (isEqual(iterator.next().getId(), KephriPrayerTask.constants[9]))
			{
				++count;
			}
		}
		return isAtLeast(count, KephriPrayerTask.constants[1]);
	}

	@Override
	public boolean canFlick()
	{
		return KephriPrayerTask.constants[2] != 0;
	}

	@Override
	public PrayerMode getPrayerMode()
	{
		return PrayerMode.FLICK;
	}

	/**
	 * The prayer logic applies only while the nearest NPC matches one of three IDs.
	 */
	@Override
	public boolean isActive()
	{
		return this.toa.isNearestNpcAnyOf(new int[] { KephriPrayerTask.constants[6], KephriPrayerTask.constants[7], KephriPrayerTask.constants[8] });
	}
}
