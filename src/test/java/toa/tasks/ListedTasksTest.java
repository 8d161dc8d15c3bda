package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// One room group each of the tasks that only the plugin's list named: the named action when its condition holds.
class ListedTasksTest
{
	@Test
	void lobbyStartsTheRaidOnceTheLoadoutIsHeld()
	{
		Raid raid = new Raid("region 13454", "player 30 30 0", "item 1001", "config loadout 1001", "widget 772 64");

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
	void outsideTheRaidTheSceptreTeleportsToTheLobby()
	{
		Raid raid = new Raid("region 12850", "player 30 30 0", "item 9044 name=Pharaoh's_sceptre_(3) actions=Teleport",
			"at 2 dialog options Elsewhere Jaltevas").start();

		assertEquals(List.of("Item 9044 'Pharaoh's sceptre (3)': Teleport"), LobbyTest.acts(raid.tick()));
		assertEquals(List.of("choose option Jaltevas"), LobbyTest.acts(raid.tick()));
	}

	@Test
	void raidIsLeftByTabletWhenLowWithNothingToHealWith()
	{
		Raid raid = new Raid("region 15700", "instance", "player 30 30 0", "skill hitpoints 99 10", "item 8013 actions=Break");

		assertEquals(List.of("Item 8013: Break"), raid.run(TeleportTask.class));
	}

	@Test
	void deadPlayerContinuesTheDialogToRespawn()
	{
		Raid raid = new Raid("region 12850", "player 30 30 0", "death player", "dialog continue").start();

		assertEquals(List.of("continue dialog"), LobbyTest.acts(raid.tick()));
	}

	@Test
	void apmekenRoomDropsItsToolWhenDone()
	{
		Raid raid = new Raid("region 15186", "player 30 30 0", "item 27297");

		assertEquals(List.of("Item 27297: Drop"), raid.run(ResetRoomTask.class));
		// the dropped tool has left the inventory
		assertEquals(List.of(), raid.run(ResetRoomTask.class));
	}

	@Test
	void babaRoomMovesBesideTheRubble()
	{
		Raid raid = new Raid("region 15188", "player 30 30 0", "npc 11780 40 40", "object 1 34 30 name=Rubble");
		WorldPoint rubble = raid.client.getTileObjects().get(0).getWorldLocation();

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
}
