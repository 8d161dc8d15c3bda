package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Escaping water", priority = 50, blocking = true)
public class EscapeWaterTask extends ToaCombatAutomation {
    private static int[] constants;
    private static String[] strings;

    private static void initConstants() {
        constants = new int[4];
        constants[0] = (0x3C ^ 0x1C) & ~(0xF ^ 0x31);
        constants[1] = 17 ^ 15;
        constants[2] = 1 ^ 0;
        constants[3] = 0 ^ 2;
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[2]] = decrypt("", "");
    }

    static {
        EscapeWaterTask.initConstants();
        EscapeWaterTask.initStrings();
    }

    @Inject
    protected EscapeWaterTask(Client client, TaskContext toaGearSwapper, TOAConfig config) {
        super(client, toaGearSwapper, config);
    }

    @Override
    public boolean isReadyToAct() {
        Object nearestNpc = this.getNearestZebak();
        if (EscapeWaterTask.isNull(nearestNpc)) {
            return constants[0] != 0;
        }
        // Take a sample point
        Point sampleLocal = new Point(constants[1], constants[1]);
        if (EscapeWaterTask.isZero(Reachable.isWalkable(this.toWorldPoint(sampleLocal)) ? 1 : 0) && !EscapeWaterTask.isNonZero(Reachable.isObstacle(this.toWorldPoint(sampleLocal)) ? 1 : 0)) {
            TileObject nearestWater = TileObjects.getNearest(strings[constants[0]]);
            if (EscapeWaterTask.isNull(nearestWater)) {
                return constants[0] != 0;
            }
            if (EscapeWaterTask.notEquals(this.getWaveType(), ActionType.ATTACK)) {
                Movement.setDestination(nearestWater.getWorldLocation());
            } else {
                nearestWater.interact(strings[constants[2]]);
            }
            return constants[2] != 0;
        }
        return constants[0] != 0;
    }

    private static String decrypt(String string, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean notEquals(Object first, Object second) {
        return first != second;
    }
}
