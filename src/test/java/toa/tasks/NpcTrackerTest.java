package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class NpcTrackerTest
{
	@Test
	void tracksOnlyItsNpcWhileSpawned()
	{
		Injector injector = Guice.createInjector();
		Client client = injector.getInstance(Client.class);
		EventBus eventBus = injector.getInstance(EventBus.class);
		NpcTracker tracker = injector.getInstance(NpcTracker.class);
		eventBus.register(tracker);

		NPC tracked = new NPC(client, NpcTracker.TRACKED_NPC_ID, "", new WorldPoint(0, 0, 0));
		NPC other = new NPC(client, NpcTracker.TRACKED_NPC_ID + 1, "", new WorldPoint(0, 0, 0));
		eventBus.post(new NpcSpawned(tracked));
		eventBus.post(new NpcSpawned(other));
		assertEquals(1, tracker.getNpcs().size());

		eventBus.post(new NpcDespawned(tracked));
		assertEquals(0, tracker.getNpcs().size());
	}
}
