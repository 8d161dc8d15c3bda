/*
 * Marks the tiles that incoming projectiles from a RoomState are aimed at. Each frame it first
 * prunes the primary and secondary projectile lists of entries whose end cycle is earlier than the
 * current game cycle. It then draws the target tile of every remaining primary projectile in light
 * red and every secondary one in pure red, both with outline alpha 181, through the base drawTile.
 * Pruning mutates the shared RoomState lists, so anything else reading them no longer sees the
 * expired entries after a render.
 */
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

public class ProjectileOverlay extends BaseTileOverlay {
    private final Client client;
    private final TOAConfig config;
    private final RoomState state;
    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = 255;
        constants[1] = 60;
        constants[2] = 181;
        constants[3] = 0;
        constants[4] = 1;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        drawProjectiles(graphics);
        return null;
    }

    @Inject
    protected ProjectileOverlay(Client client, TOAConfig config, RoomState state) {
        super(config);

        this.client = client;
        this.config = config;
        this.state = state;

        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    private void drawProjectiles(Graphics2D graphics) {
        // Drop projectiles that have already landed
        state.getPrimaryProjectiles().removeIf(projectile -> {
                    boolean expired;
                    // A projectile whose end cycle equals the current game cycle is kept, because
                    // the test is strictly less than. For example, end 500 stays at cycle 500 and
                    // is removed at cycle 501.
                    if (isLess(projectile.getEndCycle(), client.getGameCycle())) {
                        expired = constants(4) != 0;
                    } else {
                        expired = constants(3) != 0;
                    }

                    return expired;
                }
        );

        // Secondary projectiles are pruned by the same rule before either list is drawn.
        state.getSecondaryProjectiles().removeIf(projectile -> {
            boolean expired;
            if (isLess(projectile.getEndCycle(), client.getGameCycle())) {
                expired = constants(4) != 0;
            } else {
                expired = constants(3) != 0;
            }

            return expired;
        });

        // Primary targets are drawn first. When that iterator runs out, the variable is reused for
        // the secondary list, so secondary tiles paint over primary ones that share a target.
        Iterator<Projectile> iterator = state.getPrimaryProjectiles().iterator();

        while (true) {
            Projectile primary;
            if (!isNonZero(iterator.hasNext() ? 1 : 0)) {
                iterator = state.getSecondaryProjectiles().iterator();

                while (true) {
                    Projectile projectile;
                    if (isNonZero(iterator.hasNext() ? 1 : 0)) {
                        projectile = iterator.next();
                        // The outline alpha is 181 while drawTile fills at alpha 50, so the border
                        // stays more visible than the interior.
                        drawTile(graphics, new Color(constants(0), constants(3), constants(3), constants(2)), projectile.getTarget());
                        continue;
                    }

                    return;
                }
            }

            primary = iterator.next();
            LocalPoint targetLocation = primary.getTarget();
            drawTile(graphics, new Color(constants(0), constants(1), constants(1), constants(2)), targetLocation);
        }
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static int constants(int index) {
        return constants[index];
    }
}
