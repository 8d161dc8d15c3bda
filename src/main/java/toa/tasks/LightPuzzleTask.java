package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving Light Puzzle", register = true)
public class LightPuzzleTask extends InteractTask {
    private static final int waitTicks = 9;
    private static final int targetObjectId = 45455;
    private static final Set<Integer> graphicsIds = Set.of(2114, 2064, 2120);

    @Subscribe
    public void onStatChanged(StatChanged e) {
        if (isSameObject(e.getSkill(), Skill.MINING))
            miningStarted = intConstants[1] != 0;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated e) {
        if (isNonZero(graphicsIds.contains(e.getGraphicsObject().getId()) ? 1 : 0))
            lastTargetTick = client.getTickCount() + waitTicks;
    }

    @Subscribe
    public void onNpcChanged(NpcChanged c) {
        if (intsEqual(c.getOld().getId(), intConstants[3])
                && intsEqual(c.getNpc().getId(), intConstants[12]))
            lastTargetTick = client.getTickCount() + waitTicks + intConstants[1];
        else if (intsEqual(c.getOld().getId(), intConstants[12])
                && intsEqual(c.getNpc().getId(), intConstants[3]))
            lastTargetTick = intConstants[0];
    }

    private boolean miningStarted;
    private int lastTargetTick = intConstants[0];
    private static final int itemId = 27296;

    @Inject
    protected LightPuzzleTask(Client client, TaskContext taskContext, TOAConfig config) {
        super(client, taskContext, config);
    }

    static {
        initIntConstants();
        initStrings();
    }

    private static String[] encryptedStrings;

    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[10]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptKeyed(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                ""
                );

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = intConstants[2];
        for (char c : input.toCharArray()) {
            output.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(output);
    }

    private static void initStrings() {
        encryptedStrings = new String[intConstants[27]];
        encryptedStrings[intConstants[2]] = decryptKeyed("", "");
        encryptedStrings[intConstants[1]] = decryptDes("", "");
        encryptedStrings[intConstants[5]] = decryptKeyed("", "");
        encryptedStrings[intConstants[6]] = decryptDes("", "");
        encryptedStrings[intConstants[4]] = xorDecode("", "");
        encryptedStrings[intConstants[7]] = decryptKeyed("", "");
        encryptedStrings[intConstants[8]] = decryptKeyed("", "");
        encryptedStrings[intConstants[9]] = xorDecode("", "");
        encryptedStrings[intConstants[10]] = decryptDes("", "");
        encryptedStrings[intConstants[11]] = decryptKeyed("", "");
        encryptedStrings[intConstants[13]] = decryptKeyed("", "");
        encryptedStrings[intConstants[14]] = xorDecode("", "");
        encryptedStrings[intConstants[17]] = decryptKeyed("", "");
        encryptedStrings[intConstants[18]] = xorDecode("", "");
        encryptedStrings[intConstants[19]] = decryptKeyed("", "");
        encryptedStrings[intConstants[21]] = xorDecode("", "");
        encryptedStrings[intConstants[22]] = xorDecode("", "");
        encryptedStrings[intConstants[23]] = xorDecode("", "");
    }

    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[28];
        intConstants[0] = -" ".length();
        intConstants[1] = " ".length();
        intConstants[2] = 0;
        intConstants[3] = 11707;
        intConstants[4] = 4;
        intConstants[5] = "  ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = 5;
        intConstants[8] = 6;
        intConstants[9] = 7;
        intConstants[10] = 8;
        intConstants[11] = 9;
        intConstants[12] = 11706;
        intConstants[13] = 10;
        intConstants[14] = 11;
        intConstants[15] = 27296;
        intConstants[16] = 45455;
        intConstants[17] = 12;
        intConstants[18] = 13;
        intConstants[19] = 14;
        intConstants[20] = 32;
        intConstants[21] = 15;
        intConstants[22] = 16;
        intConstants[23] = 17;
        intConstants[24] = 2114;
        intConstants[25] = 2064;
        intConstants[26] = 2120;
        intConstants[27] = 18;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Override
    public boolean execute() {
        NPC nearestNpc = NPCs.getNearest(intConstants[3]);
        if (isNotNull(nearestNpc) && isNonZero(TileObjects.getAll(encryptedStrings[intConstants[2]]).isEmpty() ? 1 : 0)) {
            if (isZero(Players.getLocal().isAnimating() ? 1 : 0))
                interact(nearestNpc, encryptedStrings[intConstants[1]], intConstants[4]);
            return intConstants[1] != 0;
        } else
            miningStarted = intConstants[2] != 0;
        PuzzleBoard board = PuzzleBoard.getCurrent();
        if (isNull(board))
            return intConstants[2] != 0;

        Log.info(encryptedStrings[intConstants[5]], board);
        Log.info(encryptedStrings[intConstants[6]], lastTargetTick, client.getTickCount());
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            Item item = Inventory.getFirst(i -> i.hasAction(a -> encryptedStrings[intConstants[23]].equals(a)));
            Log.info(encryptedStrings[intConstants[4]], item);
            if (isNotNull(item)) {
                item.interact(encryptedStrings[intConstants[7]]);
                return intConstants[1] != 0;
            }
            item = Inventory.getFirst(i -> i.hasAction(a -> encryptedStrings[intConstants[22]].equals(a)));
            Log.info(encryptedStrings[intConstants[8]], item);
            if (isNotNull(item)) {
                item.interact(encryptedStrings[intConstants[9]]);
                return intConstants[1] != 0;
            }
        }
        // interact with an object offering the action on any of the board's action points
        for (Iterator<Point> iterator = board.getActionPoints().iterator(); isNonZero(iterator.hasNext() ? 1 : 0); ) {
            WorldPoint point = board.toWorldPoint(iterator.next());
            TileObject object = TileObjects.getNearest(tileObject ->
                    isNonZero(tileObject.hasAction(encryptedStrings[intConstants[21]]) ? 1 : 0)
                            && isNonZero(tileObject.getWorldLocation().equals(point) ? 1 : 0));
            if (isNotNull(object)) {
                object.interact(encryptedStrings[intConstants[10]]);
                sleep(intConstants[4]);
                return intConstants[1] != 0;
            }
        }

        // count the points whose object is missing or not in the wanted orientation
        WorldPoint targetPoint = null;
        int misplacedCount = intConstants[2];
        List<Point> points = new ArrayList<>(board.getOrientations().keySet());
        points.sort(Comparator.comparingInt(point -> Math.abs(point.y - intConstants[20])));

        for (Iterator<Point> iterator = points.iterator(); isNonZero(iterator.hasNext() ? 1 : 0); ) {
            Point location = iterator.next();
            WorldPoint point = board.toWorldPoint(location);
            TileObject object = TileObjects.getNearest(tileObject ->
                    isNonZero(tileObject.getName().equals(encryptedStrings[intConstants[19]]) ? 1 : 0)
                            && isNonZero(tileObject.getWorldLocation().equals(point) ? 1 : 0));
            if (isNotNull(object) && intsEqual(((GameObject) object).getOrientation(), board.getOrientations().get(location))) {
                continue;
            }

            misplacedCount++;
            targetPoint = point;
        }
        if (isNull(targetPoint)) {
            Log.info(encryptedStrings[intConstants[11]]);
            NPC nearest = NPCs.getNearest(intConstants[12]);
            if (intsEqual(client.getTickCount(), lastTargetTick - intConstants[1]) && isNotNull(nearest)) {
                nearest.interact(encryptedStrings[intConstants[13]]);
                return intConstants[1] != 0;
            } else if (isNotNull(nearest) && isZero(Players.getLocal().isMoving() ? 1 : 0)) {
                Point rotationCoord = board.getRotationPoint();
                if (isNull(rotationCoord))
                    return intConstants[2] != 0;
                Movement.setDestination(board.toWorldPoint(rotationCoord));
            }
            return intConstants[2] != 0;
        }
        final WorldPoint wp = targetPoint;
        GameObject target = (GameObject) TileObjects.getNearest(tileObject ->
                intsEqual(tileObject.getId(), targetObjectId)
                        && isNonZero(tileObject.getWorldLocation().equals(wp) ? 1 : 0));

        if (isNotNull(target)) {
            if (!isAtMost(misplacedCount, intConstants[1])
                    || isGreater(Math.abs(client.getTickCount() - lastTargetTick), intConstants[8]))
                target.interact(encryptedStrings[intConstants[14]]);
            return intConstants[1] != 0;
        }
        if (isLessThan(Inventory.getCount(itemId), misplacedCount)) {
            TileObject handle = TileObjects.getAll(targetObjectId).stream()
                    .filter(go -> isZero(board.contains(go.getWorldLocation()) ? 1 : 0))
                    .min(Comparator.comparingInt(go -> go.getWorldLocation().distanceTo(client.getLocalPlayer())))
                    .orElse(null);
            if (isNull(handle))
                return intConstants[2] != 0;
            handle.interact(encryptedStrings[intConstants[17]]);
            return intConstants[1] != 0;
        }
        if (isZero(Players.getLocal().getWorldLocation().equals(targetPoint) ? 1 : 0)) {
            Movement.setDestination(targetPoint);
            return intConstants[1] != 0;
        }
        Inventory.getFirst(itemId)
                .interact(encryptedStrings[intConstants[18]]);
        return intConstants[1] != 0;
    }


    private static boolean isSameObject(Object object1, Object object2) {
        return object1 == object2;
    }

    private static boolean intsEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isAtMost(int n, int n2) {
        return n <= n2;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
}
