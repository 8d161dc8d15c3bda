package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
	void doneRoomUsesThePillar()
	{
		Raid raid = BabaTest.scenario("baboon-done.txt").start();

		assertTrue(raid.tick().stream().anyMatch(a -> a.startsWith("GameObject 45500 ")));
	}
}
