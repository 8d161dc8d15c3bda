/*
 * Outlines, in thin blue, the on-screen convex hull of each NPC returned by the injected
 * NpcTracker. The constructor sets the overlay up to draw dynamically over the scene beneath
 * interface widgets. On every render the tracker's current collection is read again, so NPCs it
 * adds or drops show up on the next frame.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcOverlay extends BaseTileOverlay {

    private final NpcTracker npcSource;
    private final Client client;

    @Inject
    protected NpcOverlay(final TOAConfig config, final Client client, final NpcTracker npcSource) {
        super(config);
        this.client = client;
        this.npcSource = npcSource;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        renderNpcHulls(graphics);
        // Returning null reports no fixed size, which a DYNAMIC overlay drawn over the world does
        // not need.
        return null;
    }

    private void renderNpcHulls(Graphics2D graphics) {
        for (final NPC npc : npcSource.getNpcs()) {
            final Shape hull = npc.getConvexHull();
            // A null hull is skipped, so renderPolygon is only ever given a real shape.
            if (hull == null) continue;
            OverlayUtil.renderPolygon(graphics, hull, Color.BLUE, new BasicStroke(1));
        }
    }
}
