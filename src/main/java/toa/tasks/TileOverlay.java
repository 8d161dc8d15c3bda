/*
 * Highlights a 3x3 block of tiles around centres taken from ScanState's queue, walked in its
 * iteration order. Each AkkhaState turns itself into a centre WorldPoint through the client. The
 * first distinct centre is drawn green and the second orange. The loop ends after two centres, or
 * at the first centre that repeats one already drawn, so later queue entries are not reached in
 * either case.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileOverlay extends Overlay {

    /**
     * Indexed by how many centres have already been drawn; because renderTiles stops at two, only
     * GREEN and ORANGE are ever used.
     */
    private static final Color[] tileColors = new Color[]{
            Color.GREEN,
            Color.ORANGE,
            Color.yellow,
            Color.RED,
            Color.BLACK
    };

    private final TOAConfig config;
    private final Client client;
    private final ScanState tileSource;

    @Inject
    protected TileOverlay(final Client client,
                          final ScanState tileSource,
                          final TOAConfig config) {

        this.client = client;
        this.tileSource = tileSource;
        this.config = config;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        renderTiles(graphics);
        return null;
    }

    private void renderTiles(final Graphics2D graphics) {
        final Queue<AkkhaState> tiles = tileSource.getQueue();
        int targetStackIndex = 0;
        // Built fresh on each render, so centres drawn in one frame do not affect the next.
        final Set<WorldPoint> doneSet = new HashSet<>();
        for (AkkhaState tile : tiles) {
            // only the first two distinct tiles are drawn
            if (targetStackIndex >= 2)
                break;
            final WorldPoint centre = tile.toWorldPoint(client);
            // For a queue A, A, B: A is drawn green, the second A takes the else branch and ends
            // the loop, and B is never drawn even though only one colour was used.
            if (!doneSet.contains(centre)) {
                final Color color = tileColors[targetStackIndex];
                doneSet.add(centre);
                targetStackIndex++;
                // i and j each run from -1 to 1, giving nine tiles, the centre and its eight
                // neighbours; a centre at (3200, 3200) covers x and y from 3199 to 3201.
                for (int i = -1; i <= 1; i++)
                    for (int j = -1; j <= 1; j++) {
                        final WorldPoint point = centre.dx(i).dy(j);

                        final LocalPoint localPoint = LocalPoint.fromWorld(client, point);

                        if (localPoint == null)
                            continue;

                        // The text location is taken for the centre, not the neighbour, and is
                        // used only by the null check below; when it is null, every tile of the
                        // block is skipped.
                        final net.runelite.api.Point textLocation = Perspective.tileCenter(client, centre);
                        final Polygon poly = Perspective.getCanvasTilePoly(client, localPoint);

                        if (poly != null) {
                            if (textLocation == null) {
                                continue;
                            }
                            // The outline uses the full colour, while the fill keeps the same RGB
                            // with alpha 25 of 255.
                            OverlayUtil.renderPolygon(graphics, poly, color, new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), 25), new BasicStroke(1));
                        }
                    }
            } else {
                // stop at the first tile that was already drawn
                break;
            }
        }
    }
}
