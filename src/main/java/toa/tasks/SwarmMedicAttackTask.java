package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri swarm (medic)", priority = 12, register = true, blocking = true)
public class SwarmMedicAttackTask extends KephriTask
{
	private static String[] stringTable;
	private final Set<NPC> medicsHit;
	private static int[] intConstants;
	private NPC currentTarget;

	static
	{
		initConstants();
		initStrings();
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.kephriSwarm();
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	@Inject
	protected SwarmMedicAttackTask(final Client client, final TaskContext taskContext, final TOAConfig toaConfig)
	{
		super(client, taskContext, toaConfig, TaskType.ATTACK);
		this.medicsHit = new HashSet<NPC>();
	}

	@Override
	protected boolean hasRequiredState()
	{
		if (this.isNonZero(this.hasSpotAnim() ? 1 : 0))
		{
			return SwarmMedicAttackTask.intConstants[1] != 0;
		}
		final NPC nearestNpc = this.getNearestNpc();
		// Closest swarm not yet hit, not next to the reference NPC
		final NPC swarm = NPCs.getAll(npc -> this.isNonZero(npc.getName().equals(SwarmMedicAttackTask.stringTable[SwarmMedicAttackTask.intConstants[2]]) ? 1 : 0) && this.isZero(this.medicsHit.contains(npc) ? 1 : 0) && this.isZero(npc.isDead() ? 1 : 0) && this.isGreater(npc.distanceTo(nearestNpc), SwarmMedicAttackTask.intConstants[2])).stream().filter(npc -> this.isZero(nearestNpc.getWorldArea().isInMeleeDistance(npc.getWorldLocation()) ? 1 : 0)).min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation()))).orElse(null);
		if (this.isNull(swarm))
		{
			return SwarmMedicAttackTask.intConstants[1] != 0;
		}
		equipGear();
		swarm.interact(SwarmMedicAttackTask.stringTable[SwarmMedicAttackTask.intConstants[1]]);
		this.currentTarget = swarm;
		return this.isZero(this.isSwarmActive() ? 1 : 0) && this.isZero(this.hasSpotAnim() ? 1 : 0);
	}

	// Once the tracked projectile appears, the last target counts as hit
	@Subscribe
	public void onProjectileSpawned(final ProjectileSpawned projectileSpawned)
	{
		if (this.isEqual(projectileSpawned.getProjectile().getId(), SwarmMedicAttackTask.intConstants[0]) && this.isNotNull(this.currentTarget))
		{
			this.medicsHit.add(this.currentTarget);
			"".length();
			this.currentTarget = null;
		}
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static void initConstants()
	{
		(SwarmMedicAttackTask.intConstants = new int[4])[0] = -(~0x2b01 & 0x7b7f) & (~0x2800 & 0x7fff);
		SwarmMedicAttackTask.intConstants[1] = (0xf8 ^ 0xb5) & ~(0x72 ^ 0x3f);
		SwarmMedicAttackTask.intConstants[2] = " ".length();
		SwarmMedicAttackTask.intConstants[3] = "  ".length();
	}

	private static void initStrings()
	{
		(SwarmMedicAttackTask.stringTable = new String[SwarmMedicAttackTask.intConstants[3]])[SwarmMedicAttackTask.intConstants[1]] = decodeXor("", "");
		SwarmMedicAttackTask.stringTable[SwarmMedicAttackTask.intConstants[2]] = decryptAes("", "");
	}

	private static boolean isGreater(final int n, final int n2)
	{
		return n > n2;
	}

	private static String decryptAes(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(SwarmMedicAttackTask.intConstants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String replace, final String s)
	{
		replace = new String(Base64.getDecoder().decode(replace.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s.toCharArray();
		int n = SwarmMedicAttackTask.intConstants[1];
		final char[] charArray2 = replace.toCharArray();
		for (int length = charArray2.length, i = SwarmMedicAttackTask.intConstants[1]; isLess(i, length); ++i)
		{
			sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
			"".length();
			++n;
			"".length();
			if ("  ".length() <= 0)
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}
}
