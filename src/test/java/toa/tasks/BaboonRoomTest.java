package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.ScarabRoomTest.actions;

import java.util.List;

import org.junit.jupiter.api.Test;

// The baboon puzzle room (region 15186) through the plugin as the start builds it.
class BaboonRoomTest
{
	@Test
	void roomItemsLeftInTheInventoryAreDroppedBeforeThePillarIsUsed()
	{
		Raid raid = BabaTest.scenario("baboon-room.txt").start();

		assertEquals(List.of("Item 27297: Drop"), raid.tick());
		assertEquals("Resetting room", raid.plugin.getManager().getCurrentTask());
		assertEquals(List.of("Item 27233: Drop"), raid.tick());
		assertTrue(raid.tick().get(0).startsWith("GameObject 45494 "));
	}

	@Test
	void deadBaboonsAttackLeavesThePrayerToTheLiveOnes()
	{
		// 11709's melee attack (9742) on tick 1 is due on tick 5; 11709 dies on tick 2, 11710 lives on
		Raid raid = new Raid("region 15186", "instance", "player 30 30 0", "npc 11709 32 30", "npc 11710 34 30",
			"at 1 animation 11709 9742", "at 2 death 11709").start();

		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MISSILES on"));
		raid.tick();
		raid.tick();
		assertTrue(raid.tick().stream().noneMatch(a -> a.startsWith("prayer ")));
	}

	@Test
	void pillarGraphicWithNoPillarNearIsTakenForTheVents()
	{
		Raid raid = new Raid("region 15186", "instance", "player 30 30 0", "object 45499 36 30", "graphic 2134 36 31").start();

		PillarVentTask task = (PillarVentTask) raid.plugin.getManager().getTasks().stream().filter(PillarVentTask.class::isInstance).findFirst().orElseThrow();
		assertEquals(List.of("walk to 3808,5276"), actions(raid, task::performFallback));
	}

	@Test
	void puzzleWithNoRedTileGoesOnToTheRoomsObject()
	{
		Raid raid = new Raid("region 15186", "instance", "player 30 30 0", "object 45499 36 30").start();

		assertTrue(actions(raid, raid.get(PillarVentTask.class)::execute).get(0).startsWith("GameObject 45499 "));
	}

	@Test
	void doneRoomUsesThePillar()
	{
		Raid raid = BabaTest.scenario("baboon-done.txt").start();

		assertTrue(raid.tick().stream().anyMatch(a -> a.startsWith("GameObject 45500 ")));
	}
}
