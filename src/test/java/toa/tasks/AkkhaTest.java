package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;

import org.junit.jupiter.api.Test;

// The Akkha room (region 14676). Texts of the tasks' string tables are read at run time and never written out,
// so the checks that use them give no message.
class AkkhaTest
{
	@Test
	void akkhaFightStartsWithPrayerAndTheRoomsGear()
	{
		Raid raid = new Raid(LightRoomTest.facts("prep.txt")).start();

		List<String> actions = raid.tick();

		assertEquals("Preparing for Akkha", raid.plugin.getManager().getCurrentTask());
		assertEquals(2, actions.size());
		assertEquals("prayer PIETY on", actions.get(0));
		assertTrue(actions.get(1).startsWith("equip Item 1001"));
	}

	@Test
	void akkhaGearIsPutOnUnderAHiddenHealthBarOnlyBeforeTheFightHasBegun()
	{
		Raid before = new Raid(LightRoomTest.facts("prep.txt"));
		before.lay("health 11790 -1 -1");
		assertTrue(before.run(AkkhaPrepTask.class).get(0).startsWith("equip Item 1001"));

		Raid raid = new Raid(LightRoomTest.facts("prep.txt"));
		raid.lay("health 11790 25 30");
		raid.start();
		assertFalse(raid.tick().contains("equip Item 1001"));
		raid.lay("health 11790 -1 -1");
		assertFalse(raid.tick().contains("equip Item 1001"));
	}

	@Test
	void memoryPuzzleGoesToTheLitQuadrantsInTurnBeforeTheCleanup()
	{
		Raid raid = new Raid(LightRoomTest.facts("memory.txt")).start();

		assertTrue(walksToward(raid, raid.tick(), AkkhaState.DEATH));
		assertEquals(List.of(AkkhaState.DEATH, AkkhaState.FIRE), List.copyOf(raid.get(ScanState.class).getQueue()));
		assertTrue(walksToward(raid, raid.tick(), AkkhaState.FIRE));
		assertEquals(List.of("toggle special attack"), raid.tick());
	}

	@Test
	void prayerProtectsFromAkkhasStyleAndFromMagicInItsLastForm() throws ReflectiveOperationException
	{
		Raid raid = new Raid("region 14676", "instance", "player 30 30 0", "skill prayer 99", "npc 11790 34 34", "varp 1683 11791",
			"at 1 change 11790 11791").start();
		NPC akkha = namedAkkha(raid);

		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MISSILES on"));

		raid.client.getNpcs().add(0, new NPC(raid.client, 11795, akkha.getName(), akkha.getWorldLocation()));
		List<String> actions = raid.tick();
		assertTrue(actions.contains("prayer PROTECT_FROM_MISSILES off") && actions.contains("prayer PROTECT_FROM_MAGIC on"));
	}

	@Test
	void meleeIsPrayedBeforeTheSwitchTickOnlyWithNoProjectileInFlight() throws ReflectiveOperationException
	{
		Raid raid = new Raid("region 14676", "instance", "player 30 30 0", "skill prayer 99", "npc 11790 34 34", "varp 1683 11790",
			"projectile 2253 32 32").start();
		NPC akkha = namedAkkha(raid);
		akkha.setAnimation(9774);
		raid.eventBus.post(new AnimationChanged(akkha));
		akkha.setAnimation(-1);
		raid.eventBus.post(new NpcChanged(akkha, null));

		assertTrue(raid.tick().contains("prayer PROTECT_FROM_MAGIC on"));

		raid.client.getProjectiles().clear();
		List<String> actions = raid.tick();
		assertTrue(actions.contains("prayer PROTECT_FROM_MAGIC off") && actions.contains("prayer PROTECT_FROM_MELEE on"));
	}

	@Test
	void butterflyAttacksFromItsAttackTileAndStepsOnAlongTheLoopOnceAkkhaIsDownToAFifth() throws ReflectiveOperationException
	{
		Raid raid = new Raid("region 14676", "instance", "player 29 29 0", "npc 11795 30 30");
		NPC akkha = raid.client.getNpcs().get(0);
		akkha.setSize(5);
		raid.lay("health 11795 7 30");
		raid.client.getLocalPlayer().setInteracting(akkha);
		assertTrue(raid.run(AkkhaButterflyTask.class).isEmpty());

		raid.lay("health 11795 6 30");
		List<String> actions = raid.run(AkkhaButterflyTask.class);

		WorldPoint next = raid.get(AkkhaButterflyTask.class).toWorldPoint(ButterflyLayout.AROUND_CENTRE.getPath().get(7));
		assertEquals(2, actions.size());
		assertTrue(actions.get(0).startsWith("NPC 11795 ") && actions.get(0).endsWith(": " + hidden(AkkhaButterflyTask.class, "strings", 1)));
		assertTrue(actions.get(1).equals("walk to " + next.getX() + "," + next.getY()));
	}

	@Test
	void skipDpsStepsBesideItsNpcOnlyWhileItsHealthBarIsNearlyFull() throws ReflectiveOperationException
	{
		Raid raid = new Raid("region 14676", "instance", "player 30 30 0", "npc 11790 24 24", "npc 11805 27 27");
		NPC npc = raid.client.getNpcs().get(1);
		npc.setName(hidden(AkkhaSkipDpsTask.class, "strings", 0));
		raid.client.getLocalPlayer().setInteracting(raid.client.getNpcs().get(0));
		raid.lay("health 11805 24 30");
		assertEquals(List.of(), raid.run(AkkhaSkipDpsTask.class));

		raid.lay("health 11805 25 30");
		WorldPoint tile = npc.getWorldLocation();
		assertEquals(List.of("walk to " + tile.getX() + "," + tile.getY()), raid.run(AkkhaSkipDpsTask.class));
	}

	// The one walk of the tick leads nearer to the quadrant than where the player stands.
	private static boolean walksToward(Raid raid, List<String> actions, AkkhaState quadrant)
	{
		WorldPoint to = raid.client.getDestination();
		WorldPoint centre = quadrant.toWorldPoint(raid.client);
		return actions.equals(List.of("walk to " + to.getX() + "," + to.getY()))
			&& to.distanceTo(centre) < raid.client.getLocalPlayer().getWorldLocation().distanceTo(centre);
	}

	// Akkha, named as the prayer task looks it up.
	private static NPC namedAkkha(Raid raid) throws ReflectiveOperationException
	{
		NPC akkha = raid.client.getNpcs().get(0);
		akkha.setName(hidden(AkkhaPrayerTask.class, "strings", 0));
		return akkha;
	}

	private static String hidden(Class<?> type, String table, int index) throws ReflectiveOperationException
	{
		Field field = type.getDeclaredField(table);
		field.setAccessible(true);
		return ((String[]) field.get(null))[index];
	}
}
