package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RoomBaseTest
{
	@Test
	void roomTaskActsOnlyInItsRegion()
	{
		String[] ufoUnderPlayer = {"player 30 30 0", "npc 11753 36 36", "varp 1683 11753", "object 45750 30 30"};

		Raid outside = new Raid(concat("region 13454", ufoUnderPlayer));
		assertEquals(List.of(), outside.run(DodgeUfoTask.class));

		Raid inside = new Raid(concat("region 15184", ufoUnderPlayer));
		List<String> actions = inside.run(DodgeUfoTask.class);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("walk to "));
	}

	@Test
	void gearIsPutOnThroughTaskContextBeforeTheAttack()
	{
		Raid raid = new Raid("region 15696", "player 30 30 0", "npc 11761 32 32", "varp 1683 11761",
			"item 1001", "config finalWardenGear 1001");

		List<String> actions = raid.run(TaskUtil.class);

		assertEquals(2, actions.size());
		assertTrue(actions.get(0).startsWith("equip Item 1001"));
		assertTrue(actions.get(1).startsWith("NPC 11761") && actions.get(1).endsWith("Attack"));
	}

	@Test
	void prayerHandlerPraysWhileItsBossIsNear()
	{
		Raid raid = new Raid("region 15696", "player 30 30 0", "skill prayer 99", "npc 11762 32 32", "varp 1683 11762");

		assertEquals(List.of("prayer PIETY on"), raid.run(TumekenPrayerHandler.class));

		raid.lay("remove npc 11762");
		assertEquals(List.of("prayer PIETY off"), raid.run(TumekenPrayerHandler.class));
	}

	@Test
	void consumableIsFoundByAnyOfItsItemIds()
	{
		assertEquals(Consumable.NECTAR, Consumable.fromId(27317));
		assertTrue(Consumable.NECTAR.matches(27317));
		assertNull(Consumable.fromId(4151));
		assertFalse(Consumable.NECTAR.matches(4151));
	}

	private static String[] concat(String first, String[] rest)
	{
		String[] all = new String[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}
}
