package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.LobbyTest.acts;
import static toa.tasks.LobbyTest.facts;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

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
		raid.client.getItemContainer(InventoryID.INVENTORY).getItems()[0] = null;

		List<String> actions = acts(raid.tick());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("GameObject 46220 "));
	}

	@Test
	void theChestIsLeftOnceItsLootIsTaken() throws Exception
	{
		Raid raid = new Raid(facts("lootroom/chest.txt")).start();
		raid.client.setWidget(new Widget(raid.client, 771 << 16 | 4));
		Arrays.fill(raid.client.getItemContainer(InventoryID.TOA_REWARD_CHEST).getItems(), new Item(raid.client, -1, 0, ""));

		List<String> actions = acts(raid.tick());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("Widget 771:4: "));
		assertEquals(List.of(), acts(raid.tick()));
	}

	@Test
	void droppedSuppliesArePickedUpOnceThereIsRoom()
	{
		Raid raid = new Raid("region 15696", "instance", "player 30 30 0", "varp 1683 11761");
		TileItem tears = new TileItem(raid.client, 27329, 1, new WorldPoint(raid.client.getBaseX() + 31, raid.client.getBaseY() + 31, 0));
		raid.client.getTileItems().add(tears);

		assertEquals(List.of(tears + ": Take"), raid.run(PickupLootTask.class));
	}
}
