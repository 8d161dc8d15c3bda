package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

/**
 * Highlights the target tiles of tracked projectiles. Each projectile is dropped from the room
 * state once it has landed.
 */
public class ProjectileOverlay extends BaseTileOverlay {
    private final Client client3;
    private final TOAConfig config2;
    private final RoomState state;
    private static int[] constants2;

    static {
        initConstants2();
    }

    private static void initConstants2() {
        constants2 = new int[5];
        constants2[0] = 255;
        constants2[1] = 60;
        constants2[2] = 181;
        constants2[3] = 0;
        constants2[4] = 1;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        drawProjectiles(graphics);
        return null;
    }

    @Inject
    protected ProjectileOverlay(Client client, TOAConfig config, RoomState state) {
        super(config);

        this.client3 = client;
        this.config2 = config;
        this.state = state;

        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        // This runs after the base constructor sets ABOVE_SCENE, so this layer is the one that
        // applies.
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    /**
     * Pruning runs before drawing. A projectile whose end cycle is already behind the current game
     * cycle is removed from the shared list and never painted. One ending on the current cycle is
     * kept for this frame.
     */
    private void drawProjectiles(Graphics2D graphics) {
        // Drop projectiles that have already landed
        state.getPrimaryProjectiles().removeIf(projectile -> {
                    boolean expired;
                    if (isLess2(projectile.getEndCycle(), client3.getGameCycle())) {
                        expired = constants2(4) != 0;
                    } else {
                        expired = constants2(3) != 0;
                    }

                    return expired;
                }
        );

        state.getSecondaryProjectiles().removeIf(projectile -> {
            boolean expired;
            if (isLess2(projectile.getEndCycle(), client3.getGameCycle())) {
                expired = constants2(4) != 0;
            } else {
                expired = constants2(3) != 0;
            }

            return expired;
        });

        // Primary targets are drawn first and secondary targets second, so where both share a tile
        // the secondary colour lands on top.
        Iterator iterator = state.getPrimaryProjectiles().iterator();

        while (true) {
            Projectile projectile1;
            if (!isNonZero2(iterator.hasNext() ? 1 : 0)) {
                iterator = state.getSecondaryProjectiles().iterator();

                while (true) {
                    Projectile projectile;
                    if (isNonZero2(iterator.hasNext() ? 1 : 0)) {
                        projectile = (Projectile) iterator.next();
                        // Secondary targets get a pure red outline (255, 0, 0) at alpha 181, and
                        // drawTile fills them at alpha 50.
                        drawTile(graphics, new Color(constants2(0), constants2(3), constants2(3), constants2(2)), projectile.getTarget());
                        continue;
                    }

                    return;
                }
            }

            projectile1 = (Projectile) iterator.next();
            LocalPoint targetLocation = projectile1.getTarget();
            // Primary targets use a lighter red, (255, 60, 60), at alpha 181.
            drawTile(graphics, new Color(constants2(0), constants2(1), constants2(1), constants2(2)), targetLocation);
        }
    }

    private static boolean isLess2(int first, int second) {
        return first < second;
    }

    private static boolean isNonZero2(int value) {
        return value != 0;
    }

    private static int constants2(int index) {
        return constants2[index];
    }
}
