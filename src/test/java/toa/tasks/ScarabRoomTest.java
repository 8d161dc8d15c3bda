package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The scarab puzzle room (region 14162) through the plugin as the start builds it.
class ScarabRoomTest
{
	@Test
	void roomPraysThenPutsOnItsGearThenStepsOnTheLightPuzzle() throws IOException
	{
		Raid raid = scenario("scarab-light.txt").start();

		// each of the first two ticks ends with the blocking task that acted first
		List<String> first = raid.tick();
		assertTrue(first.contains("prayer PROTECT_FROM_MISSILES on"));
		assertFalse(first.stream().anyMatch(a -> a.startsWith("equip")));
		List<String> second = raid.tick();
		assertTrue(second.stream().anyMatch(a -> a.startsWith("equip Item 1001")));
		assertEquals(List.of(), walks(second));
		// the three dark lights next to the corner go out together by the one step on the corner
		assertEquals(List.of(walkTo(raid, 36, 56)), walks(raid.tick()));
	}

	@Test
	void platesAreWalkedInTheOrderTheyLitAroundUnpressedPlates() throws IOException
	{
		Raid raid = scenario("scarab-plates.txt").start();
		raid.tick();
		raid.tick();
		RoomState room = raid.get(RoomState.class);
		assertEquals(List.of(tile(raid, 33, 33), tile(raid, 29, 33)), room.getPathPoints());

		// the first plate is out of reach: the step toward it keeps off the unpressed plates
		PressureOrderTask task = raid.get(PressureOrderTask.class);
		assertEquals(List.of(walkTo(raid, 30, 31)), walks(actions(raid, task::moveToTarget)));

		raid.client.getLocalPlayer().setWorldLocation(tile(raid, 33, 33));
		actions(raid, task::moveToTarget);
		assertEquals(List.of(tile(raid, 29, 33)), room.getPathPoints());
	}

	@Test
	void stalledPuzzleWalksOnToTheMarkerAhead() throws IOException
	{
		Raid raid = scenario("scarab-stall.txt").start();
		for (int tick = 1; tick < 22; tick++)
		{
			assertEquals(List.of(), walks(raid.tick()));
		}
		assertEquals(List.of(walkTo(raid, 35, 30)), walks(raid.tick()));
	}

	@Test
	void lightPuzzleOutOfReachIsLeftAlone() throws IOException
	{
		Raid raid = scenario("scarab-no-board.txt").start();

		assertEquals(List.of(), raid.run(LightPuzzleTask2.class));
	}

	// A scenario of src/test/resources/kephri, with more facts after it.
	static Raid scenario(String file, String... more) throws IOException
	{
		try (InputStream in = ScarabRoomTest.class.getResourceAsStream("/kephri/" + file))
		{
			List<String> facts = new ArrayList<>(List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")));
			facts.addAll(List.of(more));
			return new Raid(facts.toArray(new String[0]));
		}
	}

	static WorldPoint tile(Raid raid, int x, int y)
	{
		return new WorldPoint(raid.client.getBaseX() + x, raid.client.getBaseY() + y, 0);
	}

	static String walkTo(Raid raid, int x, int y)
	{
		return "walk to " + (raid.client.getBaseX() + x) + "," + (raid.client.getBaseY() + y);
	}

	static List<String> actions(Raid raid, Runnable action)
	{
		int done = raid.client.getActions().size();
		action.run();
		return raid.since(done);
	}

	static List<String> walks(List<String> actions)
	{
		return actions.stream().filter(a -> a.startsWith("walk to")).collect(Collectors.toList());
	}
}
