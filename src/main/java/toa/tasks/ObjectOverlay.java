/*
 * Marks each world tile keyed in GraphicsTracker's tick map, labelling it with the current
 * animation frame of the GraphicsObject stored for that point in the spawned map and tinting it by
 * that frame. The tick map decides which points are visited, and the spawned map supplies the
 * object drawn there. Points are turned from world to local to canvas coordinates, and any that
 * yield null at either step are skipped.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class ObjectOverlay extends BaseTileOverlay {

    private final GraphicsTracker markerSource;

    @Inject
    protected ObjectOverlay(final TOAConfig config, final GraphicsTracker markerSource) {
        super(config);
        this.markerSource = markerSource;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        renderObjects(graphics);
        return null;
    }

    private void renderObjects(Graphics2D graphics) {
        for (final WorldPoint point : markerSource.getTickByPoint().keySet()) {
            final LocalPoint localPoint = LocalPoint.fromWorld(client, point);
            if (localPoint == null) continue;
            final Polygon poly = Perspective.getCanvasTilePoly(client, localPoint);
            if (poly == null) continue;
            final GraphicsObject object = markerSource.getSpawnedByPoint().get(point);
            final Color color = colorFor(object);
            int frame = object.getFrame();
            // Frame 13 draws neither the label nor the tile; its colour was already computed but
            // goes unused.
            if (frame == 13) continue;
            final String text = String.valueOf(frame);
            // The frame number is drawn in white at the tile's canvas text location with zero
            // height offset.
            OverlayUtil.renderTextLocation(graphics, Perspective.getCanvasTextLocation(client, graphics, localPoint, text, 0), text, Color.WHITE);

            // Outline and fill share one colour with alpha 25, so the tile is only faintly tinted.
            OverlayUtil.renderPolygon(graphics, poly, color, color, new BasicStroke(0.25f));

        }
    }

    private Color colorFor(GraphicsObject object) {
        int frame = object.getFrame();
        // Frames 0–3 give green, 4–7 orange and 8–11 red, while 12 and above are remapped to -1
        // and fall into green. For example, frame 9 gives red and frame 12 gives green.
        if (frame >= 12) {
            frame = -1;
        }
        if (frame < 4) {
            return new Color(0, 255, 0, 25);
        } else if (frame < 8) {
            return new Color(255, 155, 55, 25);
        } else {
            return new Color(255, 0, 0, 25);
        }
    }
}
