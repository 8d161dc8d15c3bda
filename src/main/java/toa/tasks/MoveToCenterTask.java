package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends ToaCombatAutomation {
    private static int[] constants;
    private static final RegionPoint centerPoint;

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 5 ^ 5;
        constants[1] = 0 ^ 2;
        constants[2] = 3 ^ 2;
        constants[3] = 16 ^ 9;
        constants[4] = 16 ^ 15;
        constants[5] = 0x3D00 ^ 0x54;
    }

    static {
        MoveToCenterTask.initConstants();
        centerPoint = new RegionPoint(constants[3], constants[4], constants[0], constants[5]);
    }

    @Inject
    protected MoveToCenterTask(Client client, TaskContext taskContext, TOAConfig config) {
        super(client, taskContext, config, ActionType.ATTACK);
    }

    @Override
    public boolean isReadyToAct() {
        if (MoveToCenterTask.isNonZero(this.isAttackWave() ? 1 : 0) && MoveToCenterTask.isNonZero(Combat.isSpecEnabled() ? 1 : 0)) {
            return constants[0] != 0;
        }
        if (MoveToCenterTask.isZero(this.getProjectileTargetTiles().isEmpty() ? 1 : 0)) {
            return constants[0] != 0;
        }
        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        WorldPoint tile = WorldPoint.toLocalInstance(this.client, centerPoint.toWorld()).stream().min(Comparator.comparingInt(t -> {
            return t.distanceTo2D(playerLoc);
        })).orElse(null);
        if (MoveToCenterTask.isNull(tile)) {
            return constants[0] != 0;
        }
        if (MoveToCenterTask.isLessOrEqual(tile.distanceTo(playerLoc), constants[1]) && MoveToCenterTask.isGreaterOrEqual(playerLoc.getWorldX(), tile.getWorldX())) {
            return constants[0] != 0;
        }
        if (MoveToCenterTask.isNotNull(this.getNearestValidNpc())) {
            return constants[0] != 0;
        }
        // Check if there is an object on this tile
        if (MoveToCenterTask.isNonZero(this.hasTileObjectAt(tile) ? 1 : 0)) {
            return constants[0] != 0;
        }
        this.walkTo(tile, this::isSafeTile);
        return constants[2] != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
}
