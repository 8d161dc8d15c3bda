package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.Perspective;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

// Each overlay as the plugin adds it, drawn alone on the stand-in's canvas, the player standing on
// region tile 30 30: it marks the tiles its source holds and draws nothing while its source is empty.
class OverlaysTest
{
	private static final int BACKGROUND = new Color(40, 36, 30).getRGB();

	@Test
	void highlightOverlayOutlinesScanStatesObjectsAndNpcs()
	{
		assertTrue(blank(drawn(HighlightOverlay.class)));
		BufferedImage image = drawn(HighlightOverlay.class, "object 45571 27 33", "npc 11743 33 33");
		assertTrue(marks(image, 27, 33) && marks(image, 33, 33));
	}

	@Test
	void tileOverlayMarksTheQueuedQuadrant()
	{
		Raid raid = new Raid("region 14676", "instance", "player 30 30 0").start();
		TileOverlay overlay = overlay(raid, TileOverlay.class);
		assertTrue(blank(draw(raid, overlay)));

		raid.get(ScanState.class).getQueue().add(AkkhaState.AIR);
		assertTrue(marks(draw(raid, overlay), 26, 26));
	}

	@Test
	void textOverlayWritesTheFrameOfTheTrackersGraphics()
	{
		assertTrue(blank(drawn(TextOverlay.class, "graphic 1446 24 30")));
		assertTrue(marks(drawn(TextOverlay.class, "graphic 2220 24 30"), 24, 30));
	}

	@Test
	void npcOverlayOutlinesTheTrackersNpcAndForgetsItOnRestart()
	{
		Raid raid = new Raid("player 30 30 0", "npc 11783 33 30").start();
		NpcOverlay overlay = overlay(raid, NpcOverlay.class);
		assertTrue(marks(draw(raid, overlay), 33, 30));

		raid.plugin.stop();
		raid.plugin.start();
		assertTrue(blank(draw(raid, overlay)));
	}

	@Test
	void worldOverlayMarksTheRoomsGroundObjectsLabelsTilesAndPath()
	{
		assertTrue(blank(drawn(TileMarkerOverlay.class)));
		Raid raid = new Raid("player 30 30 0", "ground 45340 30 30", "ground 45344 33 33", "object 45335 27 27", "object 45341 33 27", "at 1 object 45341 30 30").start();
		TileMarkerOverlay overlay = overlay(raid, TileMarkerOverlay.class);
		BufferedImage image = draw(raid, overlay);
		assertTrue(marks(image, 30, 30) && marks(image, 33, 33) && marks(image, 27, 27) && marks(image, 33, 27));

		// the plate under the player lights up as it is stepped on: it takes its number
		raid.tick();
		assertFalse(Arrays.equals(pixels(image, 30, 30), pixels(draw(raid, overlay), 30, 30)));
	}

	@Test
	void projectileOverlayMarksWhereTheRoomsProjectilesLandUntilTheyLand()
	{
		Raid raid = new Raid("player 30 30 0", "projectile 1555 27 26", "projectile 2194 33 26", "projectile 2181 30 33").start();
		ProjectileOverlay overlay = overlay(raid, ProjectileOverlay.class);
		BufferedImage image = draw(raid, overlay);
		assertTrue(marks(image, 27, 26) && marks(image, 33, 26));
		assertFalse(marks(image, 30, 33));

		for (int tick = 0; tick < 3; tick++)
		{
			raid.client.tick();
		}
		assertTrue(blank(draw(raid, overlay)));
	}

	@Test
	void objectOverlayFillsTheTileOfTheTimedGraphic()
	{
		assertTrue(blank(drawn(ObjectOverlay.class, "graphic 2220 24 27")));
		assertTrue(marks(drawn(ObjectOverlay.class, "graphic 1446 24 27"), 24, 27));
	}

	@Test
	void debugOverlayListsTheCountedSupplies()
	{
		Raid raid = new Raid().start();
		DebugOverlay panel = overlay(raid, DebugOverlay.class);
		int bottom = 5 + panel.render(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()).height;
		assertTrue(blank(draw(raid, panel).getSubimage(0, bottom, 200, 20)));

		raid.get(LootTracker.class).getItemCounts().put(Consumable.AMBROSIA, 2);
		assertFalse(blank(draw(raid, panel).getSubimage(0, bottom, 200, 20)));
	}

	// The overlay of the given type that the started plugin added, drawn on a world of these facts.
	private static BufferedImage drawn(Class<? extends Overlay> type, String... facts)
	{
		List<String> world = new ArrayList<>(List.of("player 30 30 0"));
		world.addAll(List.of(facts));
		Raid raid = new Raid(world.toArray(new String[0])).start();
		return draw(raid, overlay(raid, type));
	}

	private static <T extends Overlay> T overlay(Raid raid, Class<T> type)
	{
		return raid.get(OverlayManager.class).getOverlays().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	private static BufferedImage draw(Raid raid, Overlay overlay)
	{
		BufferedImage image = new BufferedImage(raid.client.getCanvas().getWidth(), raid.client.getCanvas().getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(BACKGROUND));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		overlay.render(graphics);
		graphics.dispose();
		return image;
	}

	// The pixels of region tile (x, y).
	private static int[] pixels(BufferedImage image, int x, int y)
	{
		int size = Perspective.TILE_SIZE;
		return image.getRGB(image.getWidth() / 2 + (x - 30) * size - size / 2, image.getHeight() / 2 - (y - 30) * size - size / 2, size, size, null, 0, size);
	}

	// Whether a pixel of region tile (x, y) changed.
	private static boolean marks(BufferedImage image, int x, int y)
	{
		int size = Perspective.TILE_SIZE;
		return !blank(image.getSubimage(image.getWidth() / 2 + (x - 30) * size - size / 2, image.getHeight() / 2 - (y - 30) * size - size / 2, size, size));
	}

	private static boolean blank(BufferedImage image)
	{
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight(); y++)
			{
				if (image.getRGB(x, y) != BACKGROUND)
				{
					return false;
				}
			}
		}
		return true;
	}
}
