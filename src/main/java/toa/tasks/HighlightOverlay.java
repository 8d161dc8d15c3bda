/*
 * Outlines everything held in a ScanState: the tile footprint of each tracked game object in brand
 * yellow, then the convex hull of each tracked NPC in brand orange, both with a 1-pixel stroke.
 * Objects are drawn first, so NPC hulls land on top where they overlap. Entries whose polygon or
 * hull is null are skipped without stopping the loop.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class HighlightOverlay extends Overlay {
    private final Client client;
    private final TOAConfig config;
    private final ScanState state;

    @Inject
    protected HighlightOverlay(Client client, ScanState state, TOAConfig config) {
        this.client = client;
        this.state = state;
        this.config = config;

        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    /**
     * Iterates the collection from ScanState. The inner do-while advances until it finds a
     * non-null tile polygon, and the method returns once the iterator is exhausted.
     */
    private void drawTileObjects(Graphics2D graphics) {
        Iterator<GameObject> iterator = state.getTrackedObjects().iterator();

        while (true) {
            TileObject object;
            Polygon poly;
            do {
                if (!isNonZero(iterator.hasNext() ? 1 : 0)) {
                    return;
                }

                object = iterator.next();
                poly = object.getCanvasTilePoly();
            } while (isNull(poly));

            OverlayUtil.renderPolygon(graphics, poly, ColorScheme.BRAND_YELLOW, new BasicStroke(1.0F));
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Returns null because everything is drawn straight onto the scene and no layout size is
     * needed.
     */
    @Override
    public Dimension render(Graphics2D graphics) {
        drawTileObjects(graphics);
        drawNpcHulls(graphics);

        return null;
    }

    /**
     * Uses the same skip-null loop as drawTileObjects, but over NPCs and their convex hull shapes.
     */
    private void drawNpcHulls(Graphics2D graphics) {
        Iterator<NPC> iterator = state.getTrackedNpcs().iterator();

        while (true) {
            NPC npc;
            Shape hull;
            do {
                if (!isNonZero(iterator.hasNext() ? 1 : 0)) {
                    return;
                }

                npc = iterator.next();
                hull = npc.getConvexHull();
            } while (!isNotNull(hull));

            OverlayUtil.renderPolygon(graphics, hull, ColorScheme.BRAND_ORANGE, new BasicStroke(1.0F));
        }
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }
}
