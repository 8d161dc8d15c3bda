package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.LobbyTest.acts;
import static toa.tasks.LobbyTest.facts;

import java.util.List;

import org.junit.jupiter.api.Test;

// The loot room (14672): room is made for the loot, the chest is opened and left once emptied.
class LootRoomTest
{
	@Test
	void aSupplyIsDroppedForRoomBeforeTheChestIsOpened() throws Exception
	{
		Raid raid = new Raid(facts("lootroom/extra.txt")).start();

		// ExtraTask (1001) goes before LootingChestTask (1000) while the inventory is full
		assertEquals(List.of("Item 27319: Drop"), acts(raid.tick()));

		List<String> actions = acts(raid.tick());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("GameObject 46220 "));
	}

	@Test
	void theChestIsLeftOnceItsLootIsTaken() throws Exception
	{
		Raid raid = new Raid(facts("lootroom/chest.txt")).start();
		assertTrue(acts(raid.tick()).get(0).startsWith("GameObject 46220 "));

		List<String> actions = acts(raid.tick());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("Widget 771:4: "));
		assertEquals(List.of(), acts(raid.tick()));
	}

	@Test
	void droppedSuppliesArePickedUpOnceThereIsRoom() throws Exception
	{
		Raid raid = new Raid(facts("lootroom/pickup.txt")).start();
		raid.tick();
		raid.tick();

		assertEquals(List.of(raid.client.getTileItems().get(0) + ": Take"), acts(raid.tick()));
	}
}
