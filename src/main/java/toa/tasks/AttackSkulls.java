/*
 * Repeatedly attacks NPCs whose id equals SKULL_ID, using event handlers to update shared state
 * that execute reads on every call. A stat change other than hitpoints marks the current target as
 * hit, and a despawn sends the player to exitPoint and sets waiting. execute first lets that move
 * finish, then either stands off while isAwaitingSpawn holds or interacts with the nearest living
 * skull that is not yet marked.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking skulls", priority = 100, blocking = true, register = true)
public class AttackSkulls extends ToaBaseTask
{
	private static final int SKULL_ID = 11772;

	// Obfuscated string constants, decoded at class load
	private static final String INTERACT_ACTION = decryptDes("Qari3Z5rCcY=", "WXDzm");
	private static final String DESPAWN_MESSAGE = decryptXor("IigiPTceZjQmIA8pKW80AjU3LicJIyM=", "gFGOP");

	private static final Point nearPoint = new Point(23, 48);
	private static final Point safePoint = new Point(38, 42);
	private static final Point exitPoint = new Point(34, 42);

	/**
	 * Holds the skulls already counted as hit; execute skips them until no unmarked living skull
	 * remains, and reset clears the set.
	 */
	private final Set<NPC> attackedNpcs = new HashSet<>();

	private boolean waiting;
	private NPC target;
	private int spawnTick;

	@Inject
	protected AttackSkulls(Client client, TaskContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event)
	{
		NPC npc = event.getNpc();
		if (isEqual(npc.getId(), SKULL_ID)) {
			spawnTick = client.getTickCount();
		}
	}

	@Subscribe
	public void onStatChanged(StatChanged event)
	{
		if (isNull(target))
			return;

		Skill skill = event.getSkill();
		// Identity comparison is enough because Skill is an enum; a change to any other skill is
		// taken as a hit on target.
		if (isSame(skill, Skill.HITPOINTS))
			return;

		attackedNpcs.add(target);
	}

	@Override
	public void reset()
	{
		super.reset();
		attackedNpcs.clear();
	}

	@Override
	public boolean execute()
	{
		if (getVarp() == 11763 || getVarp() == 11764)
		{
			equipGear();
		}

		if (isZero(isAwaitingSpawn() ? 1 : 0))
		{
			waiting = false;
		}

		// While waiting, returning true holds the task until the player stops; the call that sees
		// the player stopped clears the flag and returns false.
		if (isNonZero(waiting ? 1 : 0))
		{
			if (isZero(Players.getLocal().isMoving() ? 1 : 0))
			{
				waiting = false;
			}

			return waiting;
		}

		// Picks the unmarked, living skull closest to nearPoint rather than the one closest to the
		// player.
		NPC skull = NPCs.getNearest(toWorldPoint(nearPoint), npc -> isEqual(npc.getId(), SKULL_ID) &&
			isZero(attackedNpcs.contains(npc) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0));

		// Before a spawn, the task heads to room point (32, 37) when no candidate exists and holds
		// safePoint when one does, returning true either way.
		if (isNonZero(isAwaitingSpawn() ? 1 : 0))
		{
			if (isNull(skull))
			{
				if (isZero(waiting ? 1 : 0))
				{
					WorldPoint point = toWorldPoint(new Point(32, 37));
					if (isPositive(point.distanceTo(Players.getLocal())))
					{
						// A destination covered by a graphics tile is not walked to; the task
						// returns true and checks again on the next call.
						if (isNonZero(getGraphicsTiles().contains(point) ? 1 : 0)) {
							return true;
						}

						Movement.setDestination(point);
					}
				}
				return true;
			}

			WorldPoint point = toWorldPoint(safePoint);
			if (isZero(Players.getLocal().getWorldLocation().equals(point) ? 1 : 0))
			{
				if (isNonZero(getGraphicsTiles().contains(point) ? 1 : 0)) {
					return true;
				}

				Movement.setDestination(point);
			}
			return true;
		}

		if (isNull(skull))
		{
			// All living skulls are marked, so this search ignores the marks; finding one means a
			// full round is done, and the marks are cleared below.
			skull = NPCs.getNearest(npc -> isEqual(npc.getId(), SKULL_ID) && isZero(npc.isDead() ? 1 : 0));
			if (isNull(skull))
			{
				int[] skullIds = {SKULL_ID};
				if (isNull(NPCs.getNearest(skullIds)))
				{
					WorldPoint point = toWorldPoint(new Point(32, 41));
					if (isPositive(point.distanceTo(Players.getLocal())) && isNonZero(isAwaitingSpawn() ? 1 : 0))
					{
						Movement.setDestination(point);
						return true;
					}
					return false;
				}

				// Only dead skulls remain, so the player walks to room point (32, 37) and gets
				// false once standing on it.
				WorldPoint point = toWorldPoint(new Point(32, 37));
				if (isPositive(point.distanceTo(Players.getLocal())))
				{
					Movement.setDestination(point);
					return true;
				}
				return false;
			}

			attackedNpcs.clear();
		}

		skull.interact(INTERACT_ACTION);
		// Recording the skull after interact lets the next non-hitpoints stat change mark it as
		// attacked.
		target = skull;
		return true;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.skullsGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecGearConfig()
	{
		return null;
	}

	@Subscribe
	public void onNpcDespawned(NpcDespawned event)
	{
		NPC npc = event.getNpc();
		if (isEqual(npc.getId(), SKULL_ID))
		{
			Log.info(DESPAWN_MESSAGE);
			// Starts the move to exitPoint; waiting then stops execute from issuing other actions
			// until the move ends.
			Movement.setDestination(toWorldPoint(exitPoint));
			waiting = true;
		}
	}

	private static String decryptXor(String encoded, String key)
	{
		// Base64-decodes the input as UTF-8, then XORs each char with the key char at the same
		// index modulo the key length, so with a five-char key, index 7 uses key char 2.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			// The DES key is the first 8 bytes of the MD5 digest of the key's UTF-8 bytes, and
			// "DES" leaves mode and padding to the provider defaults.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure prints the stack trace and returns null, so the constant being set ends
			// up null.
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isPositive(int n)
	{
		return n > 0;
	}

	private static boolean isSame(Object object, Object next)
	{
		return object == next;
	}

	private static boolean isEqual(int n, int n2)
	{
		return n == n2;
	}

}
