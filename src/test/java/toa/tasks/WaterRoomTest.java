package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The water puzzle room (region 15698) on src/test/resources/zebak/water.txt. Region 15698's
// tile (x,y) is world (3904+x, 5248+y); the running water tile (40,45) is 3944,5293.
class WaterRoomTest
{
	@Test
	void jugCarrierWalksToTheRunningWaterAndUsesTheJugOnIt()
	{
		Raid raid = ZebakTest.scenario("water.txt");
		// the running water, known by the name and action of the task's own table
		WorldPoint at = new WorldPoint(3945, 5293, 0);
		GameObject water = new GameObject(raid.client, 1, ZebakTest.hidden(RunningWaterTask.class, "strings", 4), at);
		water.getActions().add(ZebakTest.hidden(RunningWaterTask.class, "strings", 5));
		raid.client.getTileObjects().add(water);

		assertTrue(raid.tick().contains("walk to 3944,5293"));
		assertTrue(raid.tick().contains("Item 27295: use on " + water));
	}

	@Test
	void roomIsOnWhileItsNpcIsUpAndOnTheHealthBar()
	{
		// the health bar shows 11704, not one of the puzzle's 11700-11703
		assertEquals(List.of(), ZebakTest.scenario("water.txt", "varp 1683 11704").run(RunningWaterTask.class));

		// NPC 11704 is gone: the room is on again only once varbit 6099 reads 200
		assertEquals(List.of(), ZebakTest.scenario("water.txt", "remove npc 11704").run(RunningWaterTask.class));
		assertEquals(List.of("walk to 3944,5293"), ZebakTest.scenario("water.txt", "remove npc 11704", "varbit 6099 200").run(RunningWaterTask.class));
	}
}
