package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@Singleton
@TaskDesc(name = "Attacking melee scarab", priority = 16, blocking = true)
public class MeleeScarabAttackTask extends KephriTask
{
	private static String[] stringTable;
	private static int[] intConstants;
	private boolean meleeMode;

	static
	{
		initConstants();
		initStrings();
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}

	@Inject
	protected MeleeScarabAttackTask(final Client client, final TaskContext taskContext, final TOAConfig toaConfig)
	{
		super(client, taskContext, toaConfig, null);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return this.isNonZero(this.meleeMode ? 1 : 0) ? config.kephriMelee() : config.kephriRanger();
	}

	@Override
	protected boolean hasRequiredState()
	{
		final NPC npc = NPCs.getNearest(scarab -> this.isNonZero(List.of(MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[3]], MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[4]]).contains(scarab.getName()) ? 1 : 0) && this.isZero(scarab.isDead() ? 1 : 0));
		if (this.isNull(npc))
		{
			return MeleeScarabAttackTask.intConstants[0] != 0;
		}
		this.meleeMode = npc.getName().equals(MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[0]]);
		// An unreachable scarab is only attacked when the gear setup holds the required item
		if (this.isZero(Reachable.isInteractable(npc) ? 1 : 0))
		{
			int itemFound = MeleeScarabAttackTask.intConstants[0];
			final int[] itemIds = taskContext.getSelectedIds(this.getGearConfig());
			for (int length = itemIds.length, i = MeleeScarabAttackTask.intConstants[0]; this.isLess(i, length); ++i)
			{
				if (this.isEqual(itemIds[i], MeleeScarabAttackTask.intConstants[1]))
				{
					itemFound = MeleeScarabAttackTask.intConstants[2];
				}
			}
			if (this.isZero(itemFound))
			{
				return MeleeScarabAttackTask.intConstants[0] != 0;
			}
		}
		final Actor interacting = Players.getLocal().getInteracting();
		if (this.isNotNull(interacting) && this.isNonZero(interacting.equals(npc) ? 1 : 0))
		{
			return MeleeScarabAttackTask.intConstants[2] != 0;
		}
		final Set<WorldPoint> hazardTiles = this.getHazardTiles();
		final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
		if (this.isZero(hazardTiles.isEmpty() ? 1 : 0) && (!this.isZero(hazardTiles.contains(worldLocation) ? 1 : 0) || this.isZero(npc.getWorldArea().isInMeleeDistance(worldLocation) ? 1 : 0)))
		{
			return MeleeScarabAttackTask.intConstants[2] != 0;
		}
		equipGear();
		npc.interact(MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[2]]);
		return MeleeScarabAttackTask.intConstants[2] != 0;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static void initConstants()
	{
		(MeleeScarabAttackTask.intConstants = new int[6])[0] = (122 + 13 - 8 + 3 ^ 50 + 67 - -14 + 24) & (111 + 36 - 44 + 37 ^ 128 + 49 - 60 + 32 ^ -" ".length());
		MeleeScarabAttackTask.intConstants[1] = ~0x550 & 0x6fdb;
		MeleeScarabAttackTask.intConstants[2] = " ".length();
		MeleeScarabAttackTask.intConstants[3] = "  ".length();
		MeleeScarabAttackTask.intConstants[4] = "   ".length();
		MeleeScarabAttackTask.intConstants[5] = 0x61 ^ 0x65;
	}

	private static void initStrings()
	{
		(MeleeScarabAttackTask.stringTable = new String[MeleeScarabAttackTask.intConstants[5]])[MeleeScarabAttackTask.intConstants[0]] = decryptAes("", "");
		MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[2]] = decryptAes("", "");
		MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[3]] = decryptAes("", "");
		MeleeScarabAttackTask.stringTable[MeleeScarabAttackTask.intConstants[4]] = decodeXor("", "");
	}

	private static String decodeXor(String replace, final String s)
	{
		replace = new String(Base64.getDecoder().decode(replace.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s.toCharArray();
		int n = MeleeScarabAttackTask.intConstants[0];
		final char[] charArray2 = replace.toCharArray();
		for (int length = charArray2.length, i = MeleeScarabAttackTask.intConstants[0]; isLess(i, length); ++i)
		{
			sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
			"".length();
			++n;
			"".length();
			if ((" ".length() & ~" ".length()) != 0x0)
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static String decryptAes(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(MeleeScarabAttackTask.intConstants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
