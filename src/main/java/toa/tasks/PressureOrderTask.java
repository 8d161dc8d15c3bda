package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Doing pressure order",
	priority = 5,
	blocking = true
)
public class PressureOrderTask extends BasePuzzleTask {

    // Encrypted string table, decrypted once when the class is loaded
    private static String[] strings;

    static {
        initStrings();
    }

    private final Set<WorldPoint> blockedTiles = new HashSet<>();

    @Inject
    protected PressureOrderTask(Client client, TaskContext ctx, TOAConfig config, RoomState room) {
        super(client, ctx, config, room);
    }

    private static void initStrings() {
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptDes("", "");
    }

    @Override
    public void reset() {
        blockedTiles.clear();
    }

    @Override
    public boolean moveToTarget() {
        Queue<WorldPoint> tilePressureNodes = room.getPathQueue();

        if (isNotNull(tilePressureNodes) && isNonZero(!tilePressureNodes.isEmpty() ? 1 : 0)) {
            WorldPoint playerLoc = Players.getLocal().getWorldLocation();

            WorldPoint newTile = tilePressureNodes.peek();

            if (isNotNull(newTile) && isNonZero(newTile.equals(playerLoc) ? 1 : 0)) {
                tilePressureNodes.remove();
            }

            Log.info(strings[2], newTile, blockedTiles);
            WorldArea area = playerLoc.dx(-1).dy(-1).createWorldArea(3, 3);

            if (isNonZero(area.contains(newTile) ? 1 : 0)) {
                Movement.setDestination(newTile);
            } else {
                WorldPoint closest = area.toWorldPointList().stream()
                    .filter(t -> TileObjects.getAll(45340).stream().noneMatch(o -> o.getWorldLocation().equals(t)))
                    .filter(t -> isZero(t.equals(playerLoc) ? 1 : 0))
                    .min(Comparator.comparingInt(t -> t.distanceTo(newTile)))
                    .orElse(null);

                Log.info(strings[3], closest);

                if (isNotNull(closest)) {
                    Movement.setDestination(closest);
                }
            }

            return true;
        }

        TileObject pressureNode = TileObjects.getNearest(strings[0]);

        if (isNull(pressureNode)) {
            return false;
        }

        pressureNode.interact(strings[1]);
        sleep(5);
        return true;
    }

    @Override
    public int getTargetX() {
        TileObject pressureNode = TileObjects.getNearest(strings[4]);

        if (isNotNull(pressureNode)) {
            return pressureNode.getWorldLocation().getX();
        }

        return 0;
    }

    @Override
    public boolean isComplete() {
        return isEqual(TileObjects.getAll(45341).size(), 9);
    }

    @Override
    public boolean isNpcInteractable() {
        return TileObjects.getAll(45340).stream().anyMatch(Reachable::isInteractable);
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

}
