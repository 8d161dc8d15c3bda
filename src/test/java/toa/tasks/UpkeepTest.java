package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.LobbyTest.acts;
import static toa.tasks.LobbyTest.facts;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

// The upkeep in the raid: the supplies drunk by priority, the sun keris's special, and the supply counts.
class UpkeepTest
{
	@Test
	void onlyTheSupplyOfHigherPriorityIsDrunkOnceTheSharedDelayIsOver() throws Exception
	{
		// prayer and health are both low: tears (90) go before nectar (80), which then waits the delay again
		Raid raid = new Raid(facts("upkeep/tears.txt")).start();
		for (int i = 1; i < 4; i++)
		{
			assertEquals(List.of(), acts(raid.tick()));
		}
		assertEquals(List.of("Item 27329: Drink"), acts(raid.tick()));
	}

	@Test
	void tearsDrunkInTheUpkeepTurnAreNotDrunkAgainInTheSameTick() throws Exception
	{
		Raid raid = new Raid(facts("upkeep/tears-turn.txt")).start();
		for (int i = 1; i < 5; i++)
		{
			raid.tick();
		}
		assertEquals(1, acts(raid.tick()).stream().filter(action -> action.startsWith("Item 27329")).count());
	}

	@Test
	void kerisSpecialHealsUnderTheTierOnceItsEnergyIsThere() throws Exception
	{
		Raid raid = new Raid(facts("upkeep/keris.txt")).start();
		raid.client.setVarp(300, 500);
		for (int i = 0; i < 5; i++)
		{
			assertFalse(acts(raid.tick()).contains("toggle special attack"));
		}

		// liquid adrenaline's effect (varbit 14361) halves the energy the special needs
		raid.client.setVarbit(14361, 1);
		List<String> actions = acts(raid.tick());
		assertEquals(3, actions.size());
		assertTrue(actions.get(0).startsWith("Item 27329") && actions.get(1).startsWith("Item 27291"));
		assertEquals("toggle special attack", actions.get(2));
	}

	@Test
	void supplyCountsFollowTheSuppliesInterface()
	{
		Raid raid = new Raid("widget 778 5 27343 2 27347 1 -1 0").start();

		LootTracker tracker = raid.get(LootTracker.class);
		assertEquals(Map.of(Consumable.SMELLING_SALTS, 2, Consumable.AMBROSIA, 1), tracker.getItemCounts());
		tracker.withdrawItem(Consumable.AMBROSIA);
		assertEquals(Map.of(Consumable.SMELLING_SALTS, 2), tracker.getItemCounts());
	}
}
