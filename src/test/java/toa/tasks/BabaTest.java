package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The Ba-Ba fight (region 15188) through the plugin as the start builds it. Tiles in the log are world
// tiles: region tile (x, y) is (3776 + x, 5376 + y).
class BabaTest
{
	@Test
	void babaIsAttackedInItsGearUnderMeleeProtection()
	{
		Raid raid = scenario("attack-baba.txt").start();

		List<String> actions = raid.tick();

		int equip = actions.indexOf("equip Item 1001");
		assertTrue(actions.contains("prayer PROTECT_FROM_MELEE on"));
		assertTrue(equip >= 0 && actions.get(equip + 1).startsWith("NPC 11778 at 3811,5406"));
	}

	@Test
	void specialAttackPutsOnTheSpecialGear()
	{
		Raid raid = scenario("attack-baba.txt", "item 1002", "config babaSpecialStyle 1002", "varp 301 1");

		assertEquals("equip Item 1002", raid.run(AttackBabaTask.class).get(0));
	}

	@Test
	void redXLeavesBabaToTheRedXCycle()
	{
		Raid raid = scenario("red-x.txt").start();

		List<String> actions = new ArrayList<>(raid.tick());
		actions.addAll(raid.tick());
		assertTrue(actions.stream().noneMatch(a -> a.startsWith("NPC 11778")));
		// The slam's two ticks are over: a free tile diagonal to Ba-Ba's centre
		assertTrue(raid.tick().contains("walk to 3810,5405"));
	}

	@Test
	void floorMarksWinTheTickAndTheDodgeSkipsMarkedTiles()
	{
		Raid raid = scenario("floor-tiles.txt").start();

		List<String> actions = raid.tick();

		// (34,30) and (26,30) are marked: the first free tile four steps away is (30,34); the attack waits
		assertTrue(actions.contains("walk to 3806,5410"));
		assertTrue(actions.stream().noneMatch(a -> a.startsWith("NPC ")));
		assertEquals("Dodging floor tiles", raid.plugin.getManager().getCurrentTask());
	}

	@Test
	void fallingBoulderOnThePlayerStepsItWest()
	{
		assertEquals(List.of("walk to 3805,5406"), scenario("falling-boulder.txt").run(DodgeBoulderTask.class));
	}

	@Test
	void boulderDashStartsWhenBabaFallsBelowTwoThirds()
	{
		Raid raid = scenario("boulder-dash.txt").start();

		assertTrue(raid.tick().stream().noneMatch(a -> a.equals("walk to 3798,5405")));
		// (22,29) is nearer than (22,35)
		assertTrue(raid.tick().contains("walk to 3798,5405"));
		assertEquals("Doing boulder dash", raid.plugin.getManager().getCurrentTask());
	}

	@Test
	void boulderDashAttacksTheNearestBoulderAhead()
	{
		Raid raid = new Raid("region 15188", "instance", "player 30 32 0", "npc 11780 26 32", "varp 1683 11780",
			"varbit 6100 100", "varbit 6099 80", "at 2 varbit 6099 60",
			"npc 11783 36 32", "npc 11783 33 31", "npc 11782 33 33").start();
		raid.tick();

		List<String> actions = raid.tick();

		// The boulder at (36,32) lies behind the one at (33,31)
		assertTrue(actions.stream().anyMatch(a -> a.startsWith("NPC 11783 at 3809,5407:")));
		assertTrue(actions.stream().noneMatch(a -> a.startsWith("NPC 11783 at 3812,")));
	}

	@Test
	void floorGraphicUnderTheThrowerTurnsProtectionToMissiles() throws Exception
	{
		Raid raid = scenario("attack-baba.txt", "at 2 graphic 2111 30 36").start();
		// The handler's NPCs are found by the names of its own table
		String[] names = (String[]) field(BabaPrayerHandler.class, "npcNames").get(null);
		raid.client.getNpcs().add(new NPC(raid.client, 1, names[1], tile(raid, 30, 36)));
		raid.client.getNpcs().add(new NPC(raid.client, 2, names[2], tile(raid, 30, 36)));

		assertTrue(prayers(raid.tick()).contains("prayer PROTECT_FROM_MELEE on"));
		assertEquals(List.of("prayer PROTECT_FROM_MISSILES on", "prayer PROTECT_FROM_MELEE off"), prayers(raid.tick()));
	}

	@Test
	void rubbleIsApproachedWhileBabaIsInItsBoulderForm() throws Exception
	{
		Raid raid = new Raid("region 15188", "instance", "player 30 30 0", "npc 11780 20 20", "varp 1683 11780");
		String rubble = (String) field(MoveNextToRubbleTask.class, "RUBBLE_NAME").get(null);
		raid.client.getTileObjects().add(new GameObject(raid.client, 1, rubble, tile(raid, 34, 34)));

		assertEquals(List.of("walk to 3809,5409"), raid.run(MoveNextToRubbleTask.class));
	}

	// A raid laid out by a scenario file of src/test/resources/baba, and the facts given.
	static Raid scenario(String file, String... more)
	{
		try
		{
			List<String> facts = new ArrayList<>(Files.readAllLines(Path.of(BabaTest.class.getResource("/baba/" + file).toURI())));
			facts.addAll(List.of(more));
			return new Raid(facts.toArray(new String[0]));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static List<String> prayers(List<String> actions)
	{
		return actions.stream().filter(a -> a.startsWith("prayer ")).collect(Collectors.toList());
	}

	private static WorldPoint tile(Raid raid, int x, int y)
	{
		return new WorldPoint(raid.client.getBaseX() + x, raid.client.getBaseY() + y, 0);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
