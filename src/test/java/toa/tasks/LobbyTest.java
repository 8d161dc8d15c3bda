package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.Task;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.events.ChatMessage;
import net.unethicalite.api.magic.SpellBook;

import org.junit.jupiter.api.Test;

// The lobby (13454), the way into the raid and the choice of path in its nexus (14160), tick by tick.
class LobbyTest
{
	@Test
	void lobbyHopsOnceThenBanksTheMissingLoadout() throws Exception
	{
		Raid raid = new Raid(facts("lobby/world-hop.txt")).start();
		GameObject booth = (GameObject) raid.client.getTileObjects().get(0);

		// WorldHopTask (1000) goes before BankTask (50), then sleeps its 40 ticks
		assertEquals(List.of("open world hopper"), acts(raid.tick()));
		assertEquals(List.of("hop to world 302"), acts(raid.tick()));
		for (int i = 0; i < 40; i++)
		{
			assertEquals(List.of(), acts(raid.tick()));
		}
		// on the new world it does not hop again: the loadout is banked
		assertEquals(List.of(booth + ": Bank/Use"), acts(raid.tick()));
		// the bank is open: the missing item is withdrawn
		assertEquals(List.of("Item 1001: Withdraw-1"), acts(raid.tick()));
	}

	@Test
	void entryIsTakenOnTheAncientSpellbookOnly() throws Exception
	{
		Raid raid = new Raid(facts("lobby/entry.txt")).start();

		List<String> actions = acts(raid.tick());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("GameObject 46089 "));

		raid.client.setSpellBook(SpellBook.STANDARD);
		raid.tick();
		assertNull(Squire.getPlugin());
	}

	@Test
	void logoutChatStopsThePluginInTheLobby() throws Exception
	{
		Field strings = LogoutTask.class.getDeclaredField("strings");
		strings.setAccessible(true);
		Raid raid = new Raid("region 13454", "player 30 30 0", "config disableHopping true").start();
		raid.tick();
		assertNotNull(Squire.getPlugin());

		raid.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, ((String[]) strings.get(null))[0]));
		raid.tick();
		assertNull(Squire.getPlugin());
	}

	@Test
	void backspaceIsPressedOnceTheIdleTicksReachTheThreshold() throws Exception
	{
		Raid raid = new Raid().start();
		Task task = raid.plugin.getManager().getTasks().stream().filter(PreventLogoutTask.class::isInstance).findFirst().orElseThrow();
		Field threshold = PreventLogoutTask.class.getDeclaredField("idleThreshold");
		threshold.setAccessible(true);
		threshold.setLong(task, 50);

		raid.client.setIdleTicks(48);
		raid.tick();
		assertNull(raid.plugin.getManager().getCurrentTask());

		raid.tick();
		assertEquals("Preventing Logout", raid.plugin.getManager().getCurrentTask());
		// the key events are sent from a thread of the task's own
		for (int i = 0; i < 200 && !raid.client.getActions().contains("key Backspace pressed"); i++)
		{
			Thread.sleep(10);
		}
		assertTrue(raid.client.getActions().contains("key Backspace pressed"));
	}

	@Test
	void nexusEntersTheFirstConfiguredPathStillStanding() throws Exception
	{
		// Apmeken's path (first) is gone; Crondis (second) is entered, not the nearer Scabaras
		Raid raid = new Raid(facts("lobby/next-path.txt")).start();

		List<String> actions = acts(raid.tick());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("GameObject 46168 "));
	}

	static String[] facts(String resource) throws Exception
	{
		return Files.readAllLines(Path.of(LobbyTest.class.getResource("/" + resource).toURI())).toArray(new String[0]);
	}

	// The actions of a tick without PreventLogoutTask's key events, which arrive from another thread.
	static List<String> acts(List<String> actions)
	{
		actions.removeIf(action -> action.startsWith("key "));
		return actions;
	}
}
