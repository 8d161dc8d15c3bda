package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.runelite.api.NPC;

import org.junit.jupiter.api.Test;

// Wardens, phases one and two (region 15184)
class WardensTest
{
	@Test
	void secondWardenIsFoughtFromTheStart() throws IOException
	{
		Raid raid = scenario("second-warden.txt").start();

		List<String> first = raid.tick();
		assertTrue(first.contains("prayer PIETY on"));
		assertTrue(first.contains(walkTo(raid, 36, 36)));
		assertTrue(first.stream().anyMatch(a -> a.startsWith("NPC 11755") && a.endsWith(": Attack")));

		List<String> second = raid.tick();
		assertTrue(second.contains("prayer PROTECT_FROM_MISSILES on"));
		assertTrue(second.contains("toggle special attack"));

		assertTrue(raid.tick().contains(walkTo(raid, 35, 35)));
		raid.tick();
		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MISSILES off"));
	}

	@Test
	void offensivePrayerFollowsTheStyleOfTheWeaponWorn() throws IOException
	{
		Raid raid = scenario("second-warden.txt");
		raid.lay("equip weapon 4675", "weapon 4675 magic");

		assertTrue(raid.start().tick().contains("prayer AUGURY on"));
	}

	@Test
	void wardenThatCannotBeHitIsWaitedForInItsGear() throws IOException
	{
		Raid raid = scenario("warden-not-up.txt").start();
		raid.tick();

		List<String> actions = raid.tick();
		assertTrue(actions.contains("equip Item 1001"));
		assertTrue(actions.contains("prayer PIETY off"));
		assertFalse(actions.stream().anyMatch(a -> a.startsWith("NPC ")));
	}

	@Test
	void rangedFormOfTheWardenIsAttackedInTheRangedSetup() throws Exception
	{
		Raid raid = new Raid("region 15184", "player 33 33 0", "npc 11754 34 34", "varp 1683 11754",
			"item 1001", "item 1002", "config mageP2Warden 1001", "config rangedP2Warden 1002");
		NPC warden = raid.client.getNpcs().get(0);
		warden.setName(hidden(WardenP1Task.class, "stringTable", 2));
		warden.getActions().add(hidden(WardenP1Task.class, "stringTable", 0));

		List<String> actions = raid.run(WardenP1Task.class);

		assertEquals(2, actions.size());
		assertTrue(actions.get(0).startsWith("equip Item 1002"));
		assertTrue(actions.get(1).startsWith("NPC 11754") && actions.get(1).endsWith(": " + hidden(WardenP1Task.class, "stringTable", 1)));
	}

	@Test
	void ufoDodgeStepsToTheNearestTileNoUfoCovers()
	{
		Raid raid = new Raid("region 15184", "player 30 30 0", "npc 11755 36 36", "varp 1683 11755",
			"object 45750 30 30", "object 45750 29 29");

		assertEquals(List.of(walkTo(raid, 29, 30)), raid.run(DodgeUfoTask.class));
	}

	@Test
	void standingObstacleHoldsTheWardenAttackBackAndIsAttackedInstead() throws Exception
	{
		Raid raid = new Raid("region 15184", "player 33 33 0", "npc 11755 34 34", "varp 1683 11755", "npc 11750 30 33");
		NPC obstacle = raid.client.getNpcs().get(1);
		obstacle.setName(hidden(WardenTaskBase.class, "stringTable", 1));
		obstacle.getActions().add(hidden(WardenTaskBase.class, "stringTable", 2));

		assertEquals(List.of(), raid.run(WardenP2Task.class));
		List<String> actions = raid.run(ClearObstacleTask.class);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("NPC 11750") && actions.get(0).endsWith(": Attack"));
	}

	@Test
	void dialogueSkipEndsTheTickBeforeTheFight()
	{
		Raid raid = new Raid("region 15184", "player 33 33 0", "npc 11755 34 34", "varp 1683 11755", "dialog continue").start();

		List<String> actions = raid.tick();

		assertEquals("Skipping dialogue", raid.plugin.getManager().getCurrentTask());
		assertTrue(actions.contains("continue dialog"));
		assertFalse(actions.stream().anyMatch(a -> a.startsWith("NPC ") || a.startsWith("prayer ")));
	}

	@Test
	void secondWardenIsAttackedInTheMageSetup() throws IOException
	{
		List<String> actions = scenario("second-warden-gear.txt").run(WardenP2Task.class);

		assertEquals(2, actions.size());
		assertTrue(actions.get(0).startsWith("equip Item 1001"));
		assertTrue(actions.get(1).startsWith("NPC 11755") && actions.get(1).endsWith(": Attack"));
	}

	static Raid scenario(String name) throws IOException
	{
		try (InputStream in = WardensTest.class.getResourceAsStream("/wardens/" + name))
		{
			return new Raid(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
		}
	}

	static String walkTo(Raid raid, int x, int y)
	{
		return "walk to " + (raid.client.getBaseX() + x) + "," + (raid.client.getBaseY() + y);
	}

	// A text of the class's own table, read at run time; never printed.
	static String hidden(Class<?> type, String table, int index) throws Exception
	{
		Field field = type.getDeclaredField(table);
		field.setAccessible(true);
		return ((String[]) field.get(null))[index];
	}
}
