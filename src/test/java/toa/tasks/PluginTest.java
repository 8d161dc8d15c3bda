package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.overlay.debug.DebugOverlay;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

import report.ReportReceiver;

class PluginTest
{
	@Test
	void startRegistersTheListenersAndAddsTheOverlaysAndStopTakesThemBack()
	{
		Raid raid = new Raid("region 15184", "player 30 30 0").start();
		OverlayManager overlays = raid.get(OverlayManager.class);
		assertEquals(8, overlays.getOverlays().size());

		spawn(raid);
		assertEquals(1, raid.get(NpcTracker.class).getNpcs().size());
		assertEquals(1, raid.get(ScanState.class).getTrackedObjects().size());

		raid.plugin.stop();
		assertEquals(0, overlays.getOverlays().size());
		spawn(raid);
		assertEquals(1, raid.get(NpcTracker.class).getNpcs().size());
		assertEquals(1, raid.get(ScanState.class).getTrackedObjects().size());
	}

	@Test
	void chatMessagesMoveTheThreeCounters() throws Exception
	{
		String[] texts = (String[]) field("decodedStrings").get(null);
		Raid raid = new Raid().start();

		raid.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, texts[2]));
		raid.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, texts[2]));
		assertEquals(2, raid.plugin.getStreakCount());

		raid.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, texts[0]));
		assertEquals(1, raid.plugin.getPrefixMatchCount());
		assertEquals(0, raid.plugin.getStreakCount());

		raid.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "> " + texts[1]));
		assertEquals(1, raid.plugin.getContainsMatchCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	void onlyListedSoundEffectsAreConsumed() throws Exception
	{
		int listed = ((Set<Integer>) field("soundIds").get(null)).iterator().next();
		Raid raid = new Raid().start();

		SoundEffectPlayed muted = new SoundEffectPlayed(listed);
		SoundEffectPlayed played = new SoundEffectPlayed(1);
		raid.eventBus.post(muted);
		raid.eventBus.post(played);

		assertTrue(muted.isConsumed());
		assertFalse(played.isConsumed());
	}

	@Test
	void lootFromTheRaidsChestIsReportedOnceWithItsQuantities() throws Exception
	{
		String chest = ((String[]) field("decodedStrings").get(null))[3];
		ReportReceiver receiver = new ReportReceiver(0);
		System.setProperty(PriceReportSender.ADDRESS_SETTING, receiver.getAddress());
		try
		{
			Raid raid = new Raid().start();
			List<ItemStack> items = List.of(new ItemStack(27315, 48));
			raid.eventBus.post(new LootReceived(chest, items));
			raid.eventBus.post(new LootReceived("Goblin", items));

			assertEquals(1, receiver.getReports().size());
			assertTrue(receiver.getReports().get(0).contains("48"));
		}
		finally
		{
			System.clearProperty(PriceReportSender.ADDRESS_SETTING);
			receiver.stop();
		}
	}

	@Test
	void statusPanelShowsTheCurrentTask()
	{
		Raid raid = new Raid("region 15184", "player 30 30 0", "npc 11753 34 34", "varp 1683 11753", "object 45750 30 30").start();
		DebugOverlay panel = raid.get(DebugOverlay.class);
		BufferedImage before = draw(panel);

		raid.tick();
		assertTrue(raid.plugin.getManager().getCurrentTask() != null);
		assertNotEquals(Arrays.toString(pixels(before)), Arrays.toString(pixels(draw(panel))));
	}

	private static void spawn(Raid raid)
	{
		WorldPoint tile = new WorldPoint(raid.client.getBaseX() + 32, raid.client.getBaseY() + 32, 0);
		raid.eventBus.post(new NpcSpawned(new NPC(raid.client, NpcTracker.TRACKED_NPC_ID, "", tile)));
		raid.eventBus.post(new GameObjectSpawned(new GameObject(raid.client, 45570, "", tile)));
	}

	private static Field field(String name) throws Exception
	{
		Field field = SquireAutoTOA.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static BufferedImage draw(DebugOverlay panel)
	{
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		panel.render(image.createGraphics());
		return image;
	}

	private static int[] pixels(BufferedImage image)
	{
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
