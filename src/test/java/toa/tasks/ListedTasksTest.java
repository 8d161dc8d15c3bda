package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.InventoryID;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.Test;

// One room group each of the tasks that only the plugin's list named: the named action when its condition holds.
class ListedTasksTest
{
	@Test
	void lobbyStartsTheRaidOnceTheLoadoutIsHeld()
	{
		Raid raid = new Raid("region 13454", "player 30 30 0", "item 1001", "config loadout 1001");
		raid.client.setWidget(new Widget(raid.client, ToaTask.fifthValue));

		assertEquals(List.of("Widget 772:64: Enter"), raid.run(EnterRaidTask.class));
	}

	@Test
	void upkeepDrinksTearsWhenPrayerRunsLow()
	{
		Raid raid = new Raid("region 15700", "instance", "player 30 30 0", "skill prayer 99 20", "item 27329");
		// the supplies' shared delay since the last drink has passed
		for (int i = 0; i < 4; i++)
		{
			raid.client.tick();
		}

		assertEquals(List.of("Item 27329: Drink"), raid.run(DrinkPotionTask.class));
	}

	@Test
	void apmekenRoomDropsItsToolWhenDone()
	{
		Raid raid = new Raid("region 15186", "player 30 30 0", "item 27297");

		assertEquals(List.of("Item 27297: Drop"), raid.run(ResetRoomTask.class));
	}

	@Test
	void babaRoomMovesBesideTheRubble()
	{
		Raid raid = new Raid("region 15188", "player 30 30 0", "npc 11780 40 40");
		WorldPoint rubble = new WorldPoint(raid.client.getBaseX() + 34, raid.client.getBaseY() + 30, 0);
		raid.client.getTileObjects().add(new GameObject(raid.client, 1, "Rubble", rubble));

		assertEquals(List.of("walk to " + (rubble.getX() - 1) + "," + (rubble.getY() - 1)), raid.run(MoveNextToRubbleTask.class));
	}

	@Test
	void scarabPuzzlePutsOnTheRoomsGearBeforeTheNextSection()
	{
		Raid raid = new Raid("region 14162", "player 30 30 0", "object 45335 35 30", "item 1001", "config rangedP2Warden 1001");

		List<String> actions = raid.run(ReadyCheckTask.class);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("equip Item 1001"));
	}

	@Test
	void kephriRoomStepsOffAnAttacksTile()
	{
		Raid raid = new Raid("region 14164", "player 30 30 0", "npc 11719 40 40", "graphic 1447 30 30");

		List<String> actions = raid.run(KeepAliveTask.class);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("walk to "));
	}

	@Test
	void akkhaRoomTurnsTheSpecialOffOnceAkkhaIsGone()
	{
		Raid raid = new Raid("region 14676", "player 30 30 0", "varp 301 1");

		assertEquals(List.of("toggle special attack"), raid.run(AkkhaCleanupTask.class));
	}

	@Test
	void wardensRoomAttacksTheSecondWardenWhenItIsUp()
	{
		Raid raid = new Raid("region 15184", "player 30 30 0", "npc 11755 34 34", "varp 1683 11755");

		List<String> actions = raid.run(WardenP2Task.class);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("NPC 11755") && actions.get(0).endsWith("Attack"));
	}

	@Test
	void lootRoomDropsASupplyForRoomInAFullInventory()
	{
		Raid raid = new Raid("region 14672", "player 30 30 0", "object 44942 32 32", "item 27319");
		for (int i = 1; i < 28; i++)
		{
			raid.client.addItem(InventoryID.INVENTORY, 1000 + i, 1, "");
		}

		assertEquals(List.of("Item 27319: Drop"), raid.run(ExtraTask.class));
	}
}
