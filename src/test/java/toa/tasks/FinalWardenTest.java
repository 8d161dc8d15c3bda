package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.WardensTest.scenario;
import static toa.tasks.WardensTest.walkTo;

import java.io.IOException;
import java.util.List;

import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

// Wardens, phase three (region 15696)
class FinalWardenTest
{
	@Test
	void finalWardenIsFoughtFromTheStart() throws IOException
	{
		Raid raid = scenario("final-warden-slam.txt").start();

		List<String> first = raid.tick();
		assertTrue(first.contains("prayer PIETY on"));
		assertTrue(first.contains(walkTo(raid, 31, 37)));
		raid.tick();
		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MAGIC on"));
		raid.tick();

		List<String> fifth = raid.tick();
		assertTrue(fifth.contains("equip Item 1001"));
		assertTrue(fifth.stream().anyMatch(a -> a.startsWith("NPC 11762") && a.endsWith(": Attack")));
	}

	@Test
	void lightningDodgeTakesTheClearTileOfTheRowNearestTheWarden() throws IOException
	{
		Raid raid = scenario("final-warden-lightning.txt").start();

		List<String> actions = raid.tick();

		assertEquals("Dodging lightning", raid.plugin.getManager().getCurrentTask());
		assertEquals(List.of(walkTo(raid, 32, 37)), actions);

		// a warning (2197) on that tile: the clear tile beyond it
		Raid warned = scenario("final-warden-lightning.txt");
		warned.lay("graphic 2197 32 37 2");
		assertEquals(List.of(walkTo(warned, 33, 37)), warned.start().tick());
	}

	@Test
	void boulderIsSteppedOffAndItsTileAvoidedWhileSkullsAreAwaited() throws IOException
	{
		Raid raid = scenario("final-warden-boulder.txt").start();

		assertEquals(List.of(walkTo(raid, 32, 38), "equip Item 1002"), raid.tick());
		assertEquals("Attacking skulls", raid.plugin.getManager().getCurrentTask());
		assertEquals(List.of(), raid.tick());
		assertEquals(List.of(walkTo(raid, 38, 42)), raid.tick());
	}

	@Test
	void skullsAreAttackedOneAfterAnother()
	{
		Raid raid = new Raid("region 15696", "player 32 40 0", "npc 11761 32 42", "varp 1683 11761",
			"npc 11772 25 46", "npc 11772 40 46").start();

		List<String> first = raid.tick();
		assertEquals(1, first.size());
		assertTrue(first.get(0).startsWith("NPC 11772 at " + (raid.client.getBaseX() + 25) + ","));

		raid.lay("skill ranged 99");
		List<String> second = raid.tick();
		assertEquals(1, second.size());
		assertTrue(second.get(0).startsWith("NPC 11772 at " + (raid.client.getBaseX() + 40) + ","));
	}

	@Test
	void prayerFollowsTheGraphicOfTheSpawningNpc()
	{
		Raid raid = new Raid("region 15696", "instance", "player 32 37 0", "npc 11762 32 43 9685", "varp 1683 11762",
			"at 2 npc 11744 32 55 graphic=2186", "at 3 npc 11744 20 55").start();
		raid.tick();

		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MAGIC on"));
		List<String> actions = raid.tick();
		assertTrue(actions.contains("prayer PROTECT_FROM_MAGIC off") && actions.contains("prayer PROTECT_FROM_MISSILES on"));
	}

	@Test
	void prayerFollowsTheStyleOfTheLastProjectile()
	{
		Raid raid = new Raid("region 15696", "player 32 37 0", "skill prayer 99", "npc 11764 32 42", "varp 1683 11764").start();
		LocalPoint tile = LocalPoint.fromWorld(raid.client, raid.client.getLocalPlayer().getWorldLocation());

		raid.eventBus.post(new ProjectileSpawned(new Projectile(2181, tile, null, 0)));
		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MAGIC on"));

		raid.eventBus.post(new ProjectileSpawned(new Projectile(ToaState.ID_LIST.get(0), tile, null, 0)));
		List<String> actions = raid.tick();
		assertTrue(actions.contains("prayer PROTECT_FROM_MAGIC off"));
		assertTrue(actions.contains("prayer PROTECT_FROM_MISSILES on"));
	}
}
