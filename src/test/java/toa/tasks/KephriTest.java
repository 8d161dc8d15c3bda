package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.ScarabRoomTest.actions;
import static toa.tasks.ScarabRoomTest.scenario;
import static toa.tasks.ScarabRoomTest.walkTo;
import static toa.tasks.ScarabRoomTest.walks;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

// The Kephri fight (region 14164) through the plugin as the start builds it.
class KephriTest
{
	@Test
	void kephrisFormDecidesWhereThePlayerGoes() throws IOException
	{
		// attack phase: beside Kephri, on the side of the nearer of the two best spots
		Raid attack = scenario("kephri-attack.txt").start();
		List<String> actions = attack.tick();
		assertTrue(actions.contains("prayer PIETY on"));
		assertEquals(List.of(walkTo(attack, 40, 39)), walks(actions));

		// swarm phase: to the nearest safe spot
		Raid swarm = scenario("kephri-swarm.txt").start();
		assertEquals(List.of(walkTo(swarm, 28, 30)), walks(swarm.tick()));
	}

	@Test
	void dungIsCarriedOffBeforeTheAttackUnderfootIsDodged() throws IOException
	{
		Raid raid = scenario("kephri-dung.txt").start();

		// on to the spawn point after the nearest one (34,26)
		assertEquals(List.of(walkTo(raid, 35, 24)), walks(raid.tick()));
	}

	@Test
	void dodgeTakesTheNearestTileFreeOfAttacksAndOfKephri()
	{
		Raid raid = new Raid("region 14164", "player 30 30 0", "npc 11719 31 30", "graphic 1447 30 30", "graphic 1447 29 29",
			"graphic 1447 29 30", "graphic 1447 29 31", "graphic 1447 30 29", "graphic 1447 30 31", "graphic 1447 31 29");

		assertEquals(List.of(walkTo(raid, 31, 31)), walks(raid.run(KeepAliveTask.class)));
	}

	@Test
	void magicProtectionHoldsForSixTicksAfterTheBarrage() throws IOException
	{
		Raid raid = scenario("kephri-attack.txt").start();
		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MAGIC on"));
		raid.client.getGraphicsObjects().clear();

		for (int tick = 2; tick <= 6; tick++)
		{
			assertFalse(raid.tick().contains("prayer PROTECT_FROM_MAGIC off"));
		}
		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MAGIC off"));
	}

	@Test
	void eachTaskPutsOnTheGearOfItsConfigItem()
	{
		Raid raid = new Raid("region 14164", "player 30 30 0", "item 1001", "item 1002", "item 1003", "item 1004",
			"config kephriMager 1001", "config kephriSwarm 1002", "config kephriRanger 1003", "config kephriGearSwap 1004");
		Map<Class<? extends KephriTask>, String> gear = Map.of(AttackMageScarabTask.class, "1001", SwarmAttackTask.class, "1002",
			MeleeScarabAttackTask.class, "1003", EggKillTask.class, "1004", SwarmMedicAttackTask.class, "1002");

		gear.forEach((type, item) ->
		{
			List<String> actions = actions(raid, raid.get(type)::equipGear);
			assertTrue(actions.get(0).startsWith("equip Item " + item), type.getSimpleName() + ": " + actions);
		});
	}
}
