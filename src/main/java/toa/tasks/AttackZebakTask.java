package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(
	name = "Attacking Zebak",
	priority = 10
)
public class AttackZebakTask extends ToaCombatAutomation
{
	private static final Point ZEBAK_TILE;

	private static String[] strings;
	private static int[] constants;

	static
	{
		initConstants();
		initStrings();
		ZEBAK_TILE = new Point(constants[2], constants[3]);
	}

	@Inject
	protected AttackZebakTask(final Client client, final TaskContext ctx, final TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
    public boolean isReadyToAct()
	{
        final NPC zebak = getNearestZebak();

        if (isNull(zebak)) {
            return constants[0] != 0;
        }
        final Player local = Players.getLocal();
        final boolean prayerActive = isNonZero(Gear.isEquipped(Gear.matching(config.gearSwapZebak())) ? 1 : 0);

        if (isNotNull(local.getInteracting()) && prayerActive) {
            return constants[0] != 0;
        }
        final int walkDistance = local.distanceTo(this.toWorldPoint(AttackZebakTask.ZEBAK_TILE));

        if ((isZero(this.canAttack(zebak, constants[1] != 0) ? 1 : 0)
				&& isGreater(walkDistance, this.getWeaponStyle()))
				&& isNotSame(this.getWaveType(), ActionType.ATTACK)) {
            return constants[0] != 0;
        }
        zebak.interact(AttackZebakTask.strings[constants[0]]);
        return constants[1] != 0;
    }

	private static void initStrings()
	{
		strings = new String[constants[1]];
		strings[constants[0]] = decrypt("w8O6KczEyEo=", "uXZqU");
	}

	private static String decrypt(final String encrypted, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").
				digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().
				decode(encrypted.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = (148 + 110 - 49 + 36 ^ 28 + 96 - 27 + 68) & (0x4D ^ 0x25 ^ (0x79 ^ 0x41) ^ -" ".length());
		constants[1] = " ".length();
		constants[2] = 61 + 127 - 166 + 106 ^ 2 + 146 - 88 + 89;
		constants[3] = 0x48 ^ 0x4C ^ (0xE6 ^ 0xC2);
		constants[4] = 0xC - 0x4;
		constants[5] = "  ".length();
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static boolean isGreater(final int n, final int n2)
	{
		return n > n2;
	}

	private static boolean isNotSame(final Object o, final Object o2)
	{
		return o != o2;
	}
}
