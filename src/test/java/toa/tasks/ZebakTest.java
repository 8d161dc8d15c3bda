package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The Zebak fight (region 15700) on the scenarios of src/test/resources/zebak/. Region 15700's
// tile (x,y) is world (3904+x, 5376+y).
class ZebakTest
{
	@Test
	void fightPraysAndAttacksZebak()
	{
		List<String> actions = scenario("fight.txt").tick();

		assertTrue(actions.containsAll(List.of("prayer PROTECT_FROM_MISSILES on", "prayer PIETY on")));
		assertTrue(actions.contains("NPC 11730 at 3925,5412: " + hidden(AttackZebakTask.class, "strings", 0)));
	}

	@Test
	void prayerFollowsZebaksProjectilesAndFlicksMagicAfterTheGraphic()
	{
		Raid raid = scenario("prayers.txt");
		raid.tick();

		assertEquals(List.of("prayer PROTECT_FROM_MAGIC on", "prayer PROTECT_FROM_MISSILES off"), prayers(raid.tick()));
		assertEquals(List.of("prayer PROTECT_FROM_MAGIC off", "prayer PROTECT_FROM_MISSILES on"), prayers(raid.tick()));
		assertEquals(List.of(), prayers(raid.tick()));
		assertEquals(List.of(), prayers(raid.tick()));
		assertEquals(List.of("prayer PROTECT_FROM_MAGIC on", "prayer PROTECT_FROM_MISSILES off"), prayers(raid.tick()));
		assertEquals(List.of("prayer PROTECT_FROM_MAGIC off", "prayer PROTECT_FROM_MISSILES on"), prayers(raid.tick()));

		// at or under a quarter of its health, Zebak's graphic flicks nothing
		Raid low = scenario("prayers.txt", "health 11689 25 100", "health 11730 25 100");
		for (int tick = 1; tick <= 5; tick++)
		{
			low.tick();
		}
		assertEquals(List.of(), prayers(low.tick()));
	}

	@Test
	void waveDodgeIsTheOnlyMoveOfItsTick()
	{
		Raid raid = named(scenario("wave.txt"));

		List<String> actions = raid.tick();

		assertEquals("Dodging wave", raid.plugin.getManager().getCurrentTask());
		assertEquals(List.of("walk to 3924,5400"), walks(actions));
	}

	@Test
	void bloodCloudIsSteppedAwayFromBeforeZebakIsAttacked()
	{
		List<String> actions = named(scenario("cloud.txt")).tick();

		assertEquals(List.of("walk to 3922,5401"), walks(actions));
		assertTrue(actions.stream().noneMatch(action -> action.startsWith("NPC 11730")));
	}

	@Test
	void poisonSplashIsLeftForTheNearestTileOutsideIt()
	{
		Raid raid = scenario("poison.txt");

		assertEquals(List.of("walk to 3922,5401"), quietly(raid, DodgePoisonTask.class));

		// a one-tile splash (2194) whose nearest clear tile holds a pool (45570): a clear tile beside the pool
		Raid pool = new Raid("region 15700", "instance", "player 21 28 0", "npc 11689 40 10", "npc 11730 21 36",
			"varp 1683 11730", "projectile 2194 21 28", "object 45570 20 27").start();
		assertEquals(List.of("walk to 3924,5404"), quietly(pool, DodgePoisonTask.class));
	}

	@Test
	void poisonPoolIsLeftForTheNearestClearTile()
	{
		assertEquals(List.of("walk to 3924,5403"), scenario("offpoison.txt").run(MoveOffPoisonTask.class));
	}

	@Test
	void moveToCenterActsOnlyInTheAttackPhase()
	{
		assertEquals(List.of("walk to 3937,5398"), named(scenario("center.txt")).run(MoveToCenterTask.class));

		// a jug (11737) is up: the jug phase
		assertEquals(List.of(), named(scenario("center.txt", "npc 11737 15 30")).run(MoveToCenterTask.class));
	}

	@Test
	void boulderClearPutsOnZebakGearOrTheSpecialAttackGearFirst()
	{
		String act = "NPC 11736 at 3923,5407: " + hidden(BoulderClearTask.class, "decodedStrings", 0);

		assertTrue(scenario("boulder.txt").run(BoulderClearTask.class).equals(List.of("equip Item 1001", act)));
		assertTrue(scenario("boulder.txt", "varp 301 1").run(BoulderClearTask.class).equals(List.of("equip Item 1002", act)));
	}

	@Test
	void jugIsActedOnFromTheTileBehindIt()
	{
		Raid raid = scenario("jug.txt");
		List<String> actions = List.of();
		for (int tick = 1; tick <= 4; tick++)
		{
			actions = raid.tick();
		}

		assertEquals(new WorldPoint(3919, 5411, 0), raid.client.getLocalPlayer().getWorldLocation());
		assertTrue(actions.contains("NPC 11735 at 3919,5410: " + hidden(BoulderClearTask.class, "decodedStrings", 2)));
	}

	@Test
	void actingOnTheRoomsNpcResetsToaState()
	{
		Raid raid = scenario("fight.txt");
		// NPC 11689 is gone, so the fight is off: the NPC that the room's progress hook looks for by name is acted on
		raid.lay("remove npc 11689");
		WorldPoint near = raid.client.getLocalPlayer().getWorldLocation().dx(3);
		raid.client.getNpcs().add(new NPC(raid.client, 1, hidden(ToaCombatAutomation.class, "lookupStrings", 2), near));
		ToaState.setOriginPoint(near);

		List<String> actions = raid.run(AttackZebakTask.class);

		assertNull(ToaState.getOriginPoint());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("NPC 1 "));
	}

	// The plugin started on a scenario of src/test/resources/zebak/, with facts added after it.
	static Raid scenario(String name, String... extra)
	{
		try (InputStream in = ZebakTest.class.getResourceAsStream("/zebak/" + name))
		{
			List<String> facts = new ArrayList<>(List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")));
			facts.addAll(List.of(extra));
			return new Raid(facts.toArray(new String[0])).start();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	// A hidden text, read from the class's own table at run time (never written out).
	static String hidden(Class<?> type, String table, int index)
	{
		try
		{
			Field field = type.getDeclaredField(table);
			field.setAccessible(true);
			return ((String[]) field.get(null))[index];
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// Scenario NPCs are nameless, as the blood cloud's hidden name reads at run time: names them apart from it.
	private static Raid named(Raid raid)
	{
		String cloud = hidden(ToaCombatAutomation.class, "lookupStrings", 9);
		raid.client.getNpcs().forEach(npc -> npc.setName(cloud + "'"));
		return raid;
	}

	// One run of the task with the standard output shut, so that what the task logs is not shown.
	private static List<String> quietly(Raid raid, Class<? extends Task> type)
	{
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try
		{
			return raid.run(type);
		}
		finally
		{
			System.setOut(out);
		}
	}

	private static List<String> prayers(List<String> actions)
	{
		return actions.stream().filter(action -> action.startsWith("prayer ")).collect(Collectors.toList());
	}

	private static List<String> walks(List<String> actions)
	{
		return actions.stream().filter(action -> action.startsWith("walk to ")).collect(Collectors.toList());
	}
}
