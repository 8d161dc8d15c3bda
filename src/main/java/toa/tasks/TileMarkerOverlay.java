/*
 * Draws the tile markers kept in a RoomState in four passes per frame: numbered marked world
 * tiles, plain ground objects, numbered path points, and ground objects labelled with integers
 * from two maps. The passes run in that order, so later ones paint over earlier ones on shared
 * tiles. Each pass converts positions to local points and skips anything that does not resolve to
 * the scene or the canvas. Off-scene entries therefore leave no marker but do not stop the pass.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileMarkerOverlay extends BaseTileOverlay {
    private final RoomState state;
    private final TOAConfig config;
    private final Client client;
    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 0;
        constants[1] = 255;
        constants[2] = 25;
        constants[3] = 1;

    }

    @Override
    public Dimension render(Graphics2D graphics) {
        drawWorldPoints(graphics);
        drawGroundObjects(graphics);
        drawPathPoints(graphics);
        drawAll(graphics);

        return null;
    }

    /**
     * Each ground object gets a green tile through drawTile, which already returns on a null
     * location, so no check is needed here.
     */
    private void drawGroundObjects(Graphics2D graphics) {
        Iterator<GroundObject> iterator = state.getGroundObjects().iterator();

        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            GroundObject object = iterator.next();
            LocalPoint point = object.getLocalLocation();
            drawTile(graphics, Color.GREEN, point);
        }

    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    /**
     * Labels each key's tile in white with its mapped integer at the tile's canvas point. Entries
     * that do not resolve to a local or canvas point are skipped entirely, tile included. The
     * outline is green at alpha 25, and drawTile fills at alpha 50.
     */
    private void drawLabeledObjects(Graphics2D graphics, Map<GroundObject, Integer> map) {
        Iterator<GroundObject> iterator = map.keySet().iterator();

        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            GroundObject object = iterator.next();
            WorldPoint worldPoint = object.getWorldLocation();
            LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);

            if (isNull(localPoint)) {
                continue;
            }

            Point canvasPoint = Perspective.localToCanvas(client, localPoint, client.getPlane());

            if (isNull(canvasPoint)) {
                continue;
            }

            drawTile(graphics, new Color(constants(0), constants(1), constants(0), constants(2)), localPoint);

            OverlayUtil.renderTextLocation(graphics, canvasPoint, String.valueOf(map.get(object)), Color.WHITE);
        }

    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * The primary and secondary label maps share the same style, so their markers differ only by
     * the numbers shown.
     */
    private void drawAll(Graphics2D graphics) {
        drawLabeledObjects(graphics, state.getPrimaryLabeledObjects());
        drawLabeledObjects(graphics, state.getSecondaryLabeledObjects());
    }

    @Inject
    protected TileMarkerOverlay(Client client, RoomState state, TOAConfig config) {
        super(config);

        this.client = client;
        this.state = state;
        this.config = config;

        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    /**
     * Labels are list positions starting at 1: index starts at 1, is incremented before each use,
     * and is shown minus 1. Because the increment comes before the skip checks, a skipped entry
     * still uses up its number. For example, if the second of three tiles is off-scene, the others
     * show 1 and 3.
     */
    private void drawWorldPoints(Graphics2D graphics) {
        int index = constants(3);
        Iterator<WorldPoint> iterator = state.getMarkedTiles().iterator();

        while (true) {
            while (iterator.hasNext()) {
                WorldPoint point = iterator.next();
                ++index;
                LocalPoint local = LocalPoint.fromWorld(client, point);

                if (isNull(local)) {
                    continue;
                }

                Point canvas = Perspective.tileCenter(client, point);

                Polygon polygon = Perspective.getCanvasTilePoly(client, local);

                // A tile is drawn only when both its polygon and its centre point project; a null
                // centre skips the outline as well as the text.
                if (isNotNull(polygon)) {
                    if (isNull(canvas)) {
                        continue;
                    }

                    OverlayUtil.renderPolygon(graphics, polygon, Color.GREEN);
                    OverlayUtil.renderTextLocation(graphics, canvas, String.valueOf(index - constants(3)), Color.GREEN);
                }
            }

            return;
        }
    }

    /**
     * Draws path points in list order, each with a white 1-based step number over a faint green
     * tile; an empty list returns before any work.
     */
    private void drawPathPoints(Graphics2D graphics) {
        List<WorldPoint> points = state.getPathPoints();

        if (isNonZero(points.isEmpty() ? 1 : 0)) {
            return;
        }

        for (int i = constants(0); isLess(i, points.size()); ++i) {
            WorldPoint point = points.get(i);

            LocalPoint localPoint = LocalPoint.fromWorld(client, point);

            if (isNull(localPoint)) {
                continue;
            }

            Point canvasPoint = Perspective.localToCanvas(client, localPoint, client.getPlane());

            if (isNull(canvasPoint)) {
                continue;
            }

            drawTile(graphics, new Color(constants(0), constants(1), constants(0), constants(2)), localPoint);

            // Adding 1 turns the zero-based index into the shown step, so the first point reads 1
            // and skipped points leave gaps in the numbering.
            OverlayUtil.renderTextLocation(graphics, canvasPoint, String.valueOf(i + constants(3)), Color.WHITE);
        }

    }

    private static int constants(int index) {
        return constants[index];
    }
}
