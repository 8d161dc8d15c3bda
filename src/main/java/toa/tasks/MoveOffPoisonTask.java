package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends ToaCombatAutomation {
    private static int[] constants;
    private static String[] strings;

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (0x30 ^ 0x70) & ~(0xB2 ^ 0xF2);
        constants[1] = 1 ^ 3;
        constants[2] = 0 ^ 1;
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = MoveOffPoisonTask.decodeXor("", "");
    }

    static {
        MoveOffPoisonTask.initConstants();
        MoveOffPoisonTask.initStrings();
    }

    @Inject
    protected MoveOffPoisonTask(Client client, TaskContext taskContext, TOAConfig config) {
        super(client, taskContext, config);
    }

    @Override
    public boolean isReadyToAct() {
        Player localPlayer = Players.getLocal();
        // Collect the tiles covered by obstacles

        Set<WorldPoint> obstacleTiles = this.getObstacles().stream().map(Locatable::getWorldLocation).collect(Collectors.toSet());

        if (MoveOffPoisonTask.isNonZero(obstacleTiles.isEmpty() ? 1 : 0)) {
            return constants[0] != 0;
        }

        boolean playerOffPoison = obstacleTiles.stream().noneMatch(tile -> {
            return tile.equals(localPlayer.getWorldLocation());
        });

        if (MoveOffPoisonTask.isNonZero(playerOffPoison ? 1 : 0)) {
            return constants[0] != 0;
        }
        Log.info(strings[constants[0]]);


        WorldPoint targetPoint = localPlayer.getWorldArea().offset(constants[1])
                .toWorldPointList().stream().filter(tile -> {
                    return obstacleTiles.stream().noneMatch(obstacle -> obstacle.equals(tile));
                }).min(Comparator.comparingInt(tile -> tile.distanceTo2D(localPlayer.getWorldLocation()))).orElse(null);

        if (MoveOffPoisonTask.isNull(targetPoint)) {
            return constants[0] != 0;
        }

        Movement.setDestination(this.findClosestTile(localPlayer.getWorldLocation(), targetPoint, tile -> {
            int result;
            if (MoveOffPoisonTask.isZero(obstacleTiles.contains(tile) ? 1 : 0)) {
                result = constants[2];
                "".length();
                if ("  ".length() != "  ".length()) {
                    return ((0x10 ^ 0x30) & ~(0x3F ^ 0x1F) & 1) != 0;
                }
            } else {
                result = constants[0];
            }
            return (result & 1) != 0;
        }));
        return constants[2] != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] stringChars = string.toCharArray();
        int length = stringChars.length;
        int index = constants[0];
        while (MoveOffPoisonTask.isLessThan(index, length)) {
            char ch = stringChars[index];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex++ % keyChars.length]));
            "".length();
            ++index;
            "".length();
            if (" ".length() == 0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }
}
