package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging wave", priority = 150, blocking = true )
public class DodgeWaveTask extends ToaCombatAutomation {
    /**
     * Fallback anchor, given in region coordinates. Every distanceToAnchor check measures against
     * it.
     */
    private static final RegionPoint BACKUP_SPOT = new RegionPoint(27, 33, 0, 15700);

    @Inject
    protected DodgeWaveTask(final Client client, final TaskContext ctx, final TOAConfig config) {
        super(client, ctx, config, ActionType.WAVE);
    }

    @Override
    public boolean isReadyToAct() {
        var self = Players.getLocal();
        var waveNpcs = getWaveNpcs();
        var obstacles = getObstacles();

        // When no wave NPC has orientation 0, the target is the closest NPC at or below the
        // player's Y. Otherwise it is the closest NPC at or above. The modifier further down flips
        // with the same test.
        var targetNpc = noneFacingSouth() ?
            waveNpcs.stream()
                .filter(npc -> isLessOrEqual(npc.getWorldY(), self.getWorldY()))
                .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo2D(self.getWorldLocation())))
                .orElse(null)
            : waveNpcs.stream()
            .filter(npc -> isGreaterOrEqual(npc.getWorldY(), self.getWorldY()))
            .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo2D(self.getWorldLocation())))
            .orElse(null);

        if (isNull(targetNpc)) {
            // With no target, the player walks back only when more than 7 tiles from the anchor.
            if (isGreater(distanceToAnchor(Players.getLocal().getWorldLocation()), 7)) {
                walkTo(toWorldPoint(BACKUP_SPOT), tile -> isZero(isTileInList(obstacles, tile) ? 1 : 0));
                return true;
            }

            return false;
        } else {
            // These are all the wave NPCs in the target's row.
            var rowNpcs = waveNpcs.stream().filter(npc -> isEqual(npc.getWorldY(), targetNpc.getWorldY())).collect(Collectors.toList());
            var zebak = getNearestZebak();
            var zebakArea = zebak.getWorldArea();
            var xLine = zebakArea.getX() + zebakArea.getWidth();
            // No NPC in that row shares the player's column. The task then reports ready only when
            // the player is more than 8 tiles from xLine. For example, area x 3200 and width 3
            // give xLine 3203.
            if (isNonZero(rowNpcs.stream().noneMatch(npc -> isEqual(npc.getWorldX(), self.getWorldX())) ? 1 : 0)) {
                return isGreater(Math.abs(xLine - self.getWorldX()), 8);
            }
            ToaState.setPendingNpcs(rowNpcs);

            var modifier = noneFacingSouth() ? 1 : -1;

            // Farther than 3 tiles from the target, the player repositions instead of stepping
            // aside.
            if (isGreater(targetNpc.distanceTo(self), 3)) {
                var selfPos = Players.getLocal().getWorldLocation();
                var closeTiles = selfPos.toWorldArea().offset(1).toWorldPointList();
                // Offset(1) of a single tile gives a 3x3 block, and the same-column filter leaves
                // the tiles north, here and south. The player stays if all three are safe and
                // within 7 of the anchor.
                if (isNonZero(closeTiles.stream().filter(tile -> isEqual(tile.getWorldX(), selfPos.getWorldX()))
                        .allMatch(tile -> isNonZero(isSafeTile(tile) ? 1 : 0) && isLessOrEqual(distanceToAnchor(tile), 7))
                        ? 1 : 0)) {
                    return false;
                }

                // Offset(6) gives a 13x13 block around the anchor. A candidate must be within 6 of
                // the anchor, have clear and walkable column neighbours, and lie past the target's
                // row on the side chosen by noneFacingSouth.
                var closestTile = toWorldPoint(BACKUP_SPOT).toWorldArea().offset(6)
                        .toWorldPointList().stream()
                        .filter(tile -> isLessOrEqual(distanceToAnchor(tile), 6))
                        .filter(tile -> tile.toWorldArea().offset(1).toWorldPointList().stream()
                            .filter(near -> isEqual(near.getWorldX(), tile.getWorldX()))
                            .noneMatch(near -> isTileInList(obstacles, near)))
                        .filter(tile -> tile.toWorldArea().offset(1).toWorldPointList().stream()
                                .filter(near -> isEqual(near.getWorldX(), tile.getWorldX()))
                                .allMatch(Reachable::isWalkable))
                        .filter(tile -> noneFacingSouth() ? isGreater(tile.getWorldY(), targetNpc.getWorldY()) : isLess(tile.getWorldY(), targetNpc.getWorldY()))
                        .filter(this::isSafeTile)
                        .filter(Reachable::isWalkable)
                        .min(Comparator.comparingInt(tile -> tile.distanceTo(self)))
                        .orElse(null);

                if (isNull(closestTile)) {
                    return false;
                }

                // The origin point is recorded even when the player already stands on it.
                ToaState.setOriginPoint(closestTile);

                if (isZero(closestTile.equals(selfPos) ? 1 : 0)) {
                    walkTo(closestTile, tile -> isZero(isTileInList(obstacles, tile) ? 1 : 0));
                    return true;
                }

                return false;
            }

            // At 2 to 3 tiles away, the task waits.
            if (isGreater(targetNpc.distanceTo(self), 1)) {
                return false;
            }

            // When adjacent and standing still, step one tile in the modifier direction. If
            // already moving, walk two tiles the opposite way.
            if (isZero(self.isMoving() ? 1 : 0)) {
                Movement.walkTo(self.getWorldLocation().dy(modifier));
                return true;
            }

            Movement.walkTo(self.getWorldLocation().dy(modifier * -2));

            return true;
        }
     }

    private static boolean isLess(int p1, int p2)
    {
        return p1 < p2;
    }

    private static boolean isEqual(int p1, int p2)
    {
        return p1 == p2;
    }

    private static boolean isZero(int p1)
    {
        return p1 == 0;
    }

    private boolean noneFacingSouth() {
        return getWaveNpcs().stream().noneMatch(npc -> isZero(npc.getOrientation()));
    }

    private static boolean isGreaterOrEqual(int p1, int p2)
    {
        return p1 >= p2;
    }

    private int distanceToAnchor(WorldPoint p)
    {
        return p.distanceTo(toWorldPoint(BACKUP_SPOT));
    }

    private static boolean isLessOrEqual(int p1, int p2)
    {
        return p1 <= p2;
    }

    private static boolean isGreater(int p1, int p2)
    {
        return p1 > p2;
    }

    private static boolean isNonZero(int p1)
    {
        return p1 != 0;
    }

    private static boolean isNull(Object p1)
    {
        return p1 == null;
    }
}
