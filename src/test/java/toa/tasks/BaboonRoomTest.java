package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The baboon puzzle room (region 15186) through the plugin as the start builds it.
class BaboonRoomTest
{
	@Test
	void roomToolLeftInTheInventoryIsDropped()
	{
		Raid raid = BabaTest.scenario("baboon-room.txt").start();

		assertTrue(raid.tick().contains("Item 27297: Drop"));
		assertEquals("Resetting room", raid.plugin.getManager().getCurrentTask());
	}

	@Test
	void doneRoomUsesThePillar()
	{
		Raid raid = BabaTest.scenario("baboon-done.txt").start();

		assertTrue(raid.tick().stream().anyMatch(a -> a.startsWith("GameObject 45500 ")));
	}
}
