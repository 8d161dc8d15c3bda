/*
 * Base class for scene overlays that turns game tile positions into screen polygons and draws
 * them. Subclasses call drawTile or drawWorldTile with a local or world position. Both project the
 * tile through Perspective.getCanvasTilePoly and skip it without drawing when the position or the
 * projection is null. The static getTilePolygon and getSpreadTilePolygon helpers build a quad of
 * custom size instead, sampling terrain height at each corner by bilinear interpolation over the
 * client's tile height grid. A shared static int table, filled once in the static initializer,
 * supplies the numeric literals, so it is populated before any helper runs.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public abstract class BaseTileOverlay extends Overlay {
    @Inject
    protected Client client;
    protected final TOAConfig config;
    /**
     * Numeric literals used by the drawing and geometry code, read through constants(index).
     * Changing an entry changes every call site that reads that index; for example, index 2 feeds
     * both the tile extent and the interpolation weights.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 128;
        constants[3] = 2;
        constants[4] = 104;
        constants[5] = 3;
        constants[6] = 7;
        constants[7] = 127;
        constants[8] = 32;
        constants[9] = 12;
        constants[10] = 50;
    }

    /**
     * Sets the overlay to dynamic positioning above the scene at high priority. The Client field
     * is filled by field injection after construction, so it must not be used here.
     */
    @Inject
    protected BaseTileOverlay(TOAConfig config) {
        this.config = config;

        this.setPosition(OverlayPosition.DYNAMIC);
        this.setPriority(OverlayPriority.HIGH);
        this.setLayer(OverlayLayer.ABOVE_SCENE);
    }

    /**
     * Outlines and fills the standard single tile at a local position with a 1-pixel stroke and
     * fill alpha 50; the outline keeps the alpha of the passed color.
     */
    protected void drawTile(Graphics2D graphics, Color color, LocalPoint point) {
        if (isNull(point)) {
            return;
        }

        Polygon polygon = Perspective.getCanvasTilePoly(client, point);

        if (isNull(polygon)) {
            return;
        }

        drawFilledPolygon(graphics, color, polygon, constants(0), constants(10));
    }

    /**
     * Draws a world tile only when it is fewer than 32 tiles from the local player: distance 31
     * draws and 32 returns early. It also skips tiles that do not map to the loaded scene or do
     * not project onto the canvas.
     */
    protected void drawWorldTile(Graphics2D graphics, WorldPoint point, Color color, int strokeWidth, int outlineAlpha, int fillAlpha) {
        if (isGreaterOrEqual(point.distanceTo(client.getLocalPlayer().getWorldLocation()), constants(8))) {
            return;
        }

        LocalPoint lp = LocalPoint.fromWorld(client, point);

        if (isNull(lp)) {
            return;
        }

        Polygon poly = Perspective.getCanvasTilePoly(client, lp);

        if (isNull(poly)) {
            return;
        }

        // Outline and fill use the same RGB with their own alphas, so the alpha of the caller's
        // color is ignored here.
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), outlineAlpha));
        graphics.setStroke(new BasicStroke(strokeWidth));
        graphics.draw(poly);
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), fillAlpha));
        graphics.fill(poly);
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Builds a centred quad whose half-width is spread * (size + 128) / 2 local units, by passing
     * scaled = true.
     */
    public static Polygon getTilePolygon(Client client, LocalPoint point, int spread, int size) {
        return getSpreadTilePolygon(client, point, spread, size, constants(0) != 0);
    }

    /**
     * Does nothing on a null polygon. The outline uses the caller's color and stroke width; only
     * the fill gets the replaced alpha.
     */
    protected void drawFilledPolygon(Graphics2D graphics, Color color, Polygon polygon, int strokeWidth, int fillAlpha) {
        if (isNotNull(polygon)) {
            graphics.setColor(color);
            graphics.setStroke(new BasicStroke(strokeWidth));
            graphics.draw(polygon);
            graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), fillAlpha));
            graphics.fill(polygon);
        }
    }

    // Bilinear interpolation of the tile corner heights at the given local coordinates
    private static int sampleTileHeight(Client client, int localX, int localY, int plane) {
        // Shifting right by 7 divides by 128 to get the scene tile, and the masked low 7 bits give
        // the 0–127 offset inside that tile, used as the interpolation weight.
        int sceneX = localX >> constants(6);
        int sceneY = localY >> constants(6);
        int height;

        // Positions outside scene tiles 0–103 on either axis get height 0 instead of reading the
        // height grid.
        if (isNonNegative(sceneX) && isNonNegative(sceneY) && isLess(sceneX, constants(4)) && isLess(sceneY, constants(4))) {
            int[][][] tileHeights = client.getTileHeights();
            int offsetX = localX & constants(7);
            int offsetY = localY & constants(7);
            // Example: localX 200 gives sceneX 1 and offsetX 72, so southHeight = (72 * h[2][y] +
            // 56 * h[1][y]) >> 7. The north edge is blended the same way, then the two edges are
            // mixed by offsetY.
            int southHeight = offsetX * tileHeights[plane][sceneX + constants(0)][sceneY] + (constants(2) - offsetX) * tileHeights[plane][sceneX][sceneY] >> constants(6);
            int northHeight = tileHeights[plane][sceneX][sceneY + constants(0)] * (constants(2) - offsetX) + offsetX * tileHeights[plane][sceneX + constants(0)][sceneY + constants(0)] >> constants(6);
            height = (constants(2) - offsetY) * southHeight + offsetY * northHeight >> constants(6);
        } else {
            height = constants(1);
        }

        return height;
    }

    /**
     * Projects a rectangle around a local point to a four-corner canvas polygon. It returns null
     * when the point's scene tile is outside 0–103 or any corner fails to project. With scaled,
     * the rectangle is centred on the point. Otherwise its low corner sits half a unit-width below
     * the point, and it stretches spread unit-widths in the positive direction.
     */
    public static Polygon getSpreadTilePolygon(Client client, LocalPoint point, int spread, int size, boolean scaled) {
        int plane = client.getPlane();
        int x1;
        int y1;
        int x2;
        int y2;

        if (isNonZero(scaled ? 1 : 0)) {
            // Example: spread 1 and size 0 give 1 * 128 / 2 = 64, a 128-unit square centred on the
            // point. The product is formed before dividing, so truncation happens only once.
            x1 = point.getX() - spread * (size + constants(2)) / constants(3);
            y1 = point.getY() - spread * (size + constants(2)) / constants(3);
            x2 = point.getX() + spread * (size + constants(2)) / constants(3);
            y2 = point.getY() + spread * (size + constants(2)) / constants(3);
        } else {
            // Example: spread 2 and size 0 give x1 = x - 64 and x2 = x - 64 + 256 = x + 192,
            // covering two tile widths upward from the point's tile.
            x1 = point.getX() - (size + constants(2)) / constants(3);
            y1 = point.getY() - (size + constants(2)) / constants(3);
            x2 = point.getX() - (size + constants(2)) / constants(3) + spread * (size + constants(2));
            y2 = point.getY() - (size + constants(2)) / constants(3) + spread * (size + constants(2));
        }

        byte[][][] tileSettings = client.getTileSettings();

        int sceneX = point.getSceneX();
        int sceneY = point.getSceneY();

        if (isNonNegative(sceneX) && isNonNegative(sceneY) && isLess(sceneX, constants(4))
                && !isGreaterOrEqual(sceneY, constants(4))) {
            // The plane check runs only below plane 3. It reads plane index 1 of the tile settings
            // and tests the bit with value 2.
            int tilePlane = plane;

            // Tiles flagged as bridges take their heights from the plane above
            if (isLess(plane, constants(5)) && isEqual(tileSettings[constants(0)][sceneX][sceneY] & constants(3), constants(3))) {
                tilePlane = plane + constants(0);
            }

            // Each corner gets its own interpolated height, so the outline follows sloped terrain
            // rather than a flat plane.
            int nw = sampleTileHeight(client, x1, y1, tilePlane);
            int ne = sampleTileHeight(client, x2, y1, tilePlane);
            int se = sampleTileHeight(client, x2, y2, tilePlane);
            int sw = sampleTileHeight(client, x1, y2, tilePlane);

            Point p1 = Perspective.localToCanvas(client, x1, y1, nw);
            Point p2 = Perspective.localToCanvas(client, x2, y1, ne);
            Point p3 = Perspective.localToCanvas(client, x2, y2, se);
            Point p4 = Perspective.localToCanvas(client, x1, y2, sw);

            // If any corner fails to project, the method returns null, so callers must null-check
            // the result.
            if (isNotNull(p1) && isNotNull(p2) && isNotNull(p3) && !isNull(p4)) {
                Polygon poly = new Polygon();
                poly.addPoint(p1.getX(), p1.getY());
                poly.addPoint(p2.getX(), p2.getY());
                poly.addPoint(p3.getX(), p3.getY());
                poly.addPoint(p4.getX(), p4.getY());
                return poly;
            }

            return null;
        }

        return null;
    }

    /**
     * Uses size 0, so one unit width is exactly 128 local units, multiplied by spread.
     */
    public static Polygon getTilePolygon(Client client, LocalPoint point, int spread, boolean scaled) {
        return getSpreadTilePolygon(client, point, spread, constants(1), scaled);
    }

    private static boolean isGreaterOrEqual(int first, int second) {
        return first >= second;
    }

    /**
     * Draws the outline only, with a fixed 2-pixel stroke; drawOutline ignores null polygons.
     */
    protected void drawPolygon(Graphics2D graphics, Color color, Polygon polygon) {
        drawOutline(graphics, color, polygon, constants(3));
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Draws text in a plain 12-point font named after the RuneLite small font; a null point draws
     * nothing.
     */
    public void drawShadowedText(Graphics2D graphics, String text, Color color, Point point) {

        if (isNotNull(point)) {
            graphics.setFont(new Font(FontManager.getRunescapeSmallFont().getName(), constants(1), constants(9)));

            Point textPoint = new Point(point.getX(), point.getY());
            // A black copy one pixel down and to the right is drawn first, so the colored text on
            // top appears shadowed.
            OverlayUtil.renderTextLocation(graphics, new Point(point.getX() + constants(0), point.getY() + constants(0)), text, Color.BLACK);

            OverlayUtil.renderTextLocation(graphics, textPoint, text, color);
        }
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNonNegative(int value) {
        return value >= 0;
    }

    private static int constants(int index) {
        return constants[index];
    }

    /**
     * Leaves the graphics color and stroke set to these values after returning, like the other
     * draw helpers.
     */
    protected void drawOutline(Graphics2D graphics, Color color, Polygon polygon, int strokeWidth) {
        if (isNotNull(polygon)) {
            graphics.setColor(color);
            graphics.setStroke(new BasicStroke((float) strokeWidth));
            graphics.draw(polygon);
        }
    }
}
