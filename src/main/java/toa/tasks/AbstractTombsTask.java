package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class AbstractTombsTask extends BaseTask {

    public abstract boolean performFallback();

    @Override
    public boolean isNpcInteractable() {
        return !isComplete();
    }

    @Override
    public boolean interactNearestObject() {
        if (super.interactNearestObject()) {
            return true;
        }

        TileObject pillar = TileObjects.getNearest(strings[ints[8]]);
        if (pillar != null) {
            pillar.interact(strings[ints[9]]);
            return true;
        }

        return false;
    }

    protected boolean hasObjectAt(WorldPoint point) {
        return TileObjects.getFirstAt(point, strings[ints[11]]) != null;
    }

    protected WorldPoint findNearestFreePoint(WorldPoint origin, WorldPoint fallback) {
        return origin.toWorldArea()
                .offset(2)
                .toWorldPointList()
                .stream()
                .filter(p -> !hasObjectAt(p))
                .filter(p -> !p.equals(origin))
                .min(Comparator.comparingInt(p -> p.distanceTo(fallback)))
                .orElse(fallback);
    }

    public void walkToPoint(WorldPoint point) {
        walkTo(point, p -> true);
    }

    @Override
    public void walkTo(WorldPoint point, Predicate<WorldPoint> additionalCondition) {
        Set<WorldPoint> tiles = TileObjects.getAll(strings[ints[10]]).stream()
                .map(Locatable::getWorldLocation)
                .collect(Collectors.toSet());
        super.walkTo(point, p -> !tiles.contains(p) && additionalCondition.test(p));
    }

    @Inject
    protected AbstractTombsTask(Client client, TaskContext taskContext, TOAConfig config) {
        super(client, taskContext, config);
    }

    private static int[] ints;
    private static String[] strings;


    private static final int taskId;

    static {
        initIntTable();
        initStringTable();
        taskId = ints[0];
    }

    private static String decodeXor(String encoded, String image) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] chars = image.toCharArray();
        int keyPos = ints[2];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = ints[2];

        while(isLess(index, length)) {
            char c = encodedChars[index];
            result.append((char)(c ^ chars[keyPos % chars.length]));
            ++keyPos;
            ++index;
        }

        return String.valueOf(result);
    }

    private static void initIntTable() {
        ints = new int[22];
        ints[0] = 15186;
        ints[1] = 1;
        ints[2] = 72 & ~'m';
        ints[3] = 3;
        ints[4] = 2;
        ints[5] = 27297;
        ints[6] = 4;
        ints[7] = 5;
        ints[8] = 6;
        ints[9] = 7;
        ints[10] = 8;
        ints[11] = 9;
        ints[12] = 10;
        ints[13] = 11;
        ints[14] = 12;
        ints[15] = 13;
        ints[16] = 14;
        ints[17] = 15;
        ints[18] = 16;
        ints[19] = 17;
        ints[20] = 18;
        ints[21] = 19;
    }

    private static void initStringTable() {
        strings = new String[ints[21]];
        strings[ints[2]] = decryptAes("", "");
        strings[ints[1]] = decryptAes("", "");
        strings[ints[4]] = decryptAes("", "");
        strings[ints[3]] = decodeXor("", "");
        strings[ints[6]] = decryptAes("", "");
        strings[ints[7]] = decryptAes("", "");
        strings[ints[8]] = decodeXor("", "");
        strings[ints[9]] = decodeXor("", "");
        strings[ints[10]] = decodeXor("", "");
        strings[ints[11]] = decryptAes("", "");
        strings[ints[12]] = decryptDes("", "");
        strings[ints[13]] = decodeXor("", "");
        strings[ints[14]] = decryptAes("", "");
        strings[ints[15]] = decryptDes("", "");
        strings[ints[16]] = decodeXor("", "");
        strings[ints[17]] = decryptDes("", "");
        strings[ints[18]] = decodeXor("", "");
        strings[ints[19]] = decryptAes("", "");
        strings[ints[20]] = decodeXor("", "");
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String decryptDes(String encoded, String image) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(image.getBytes(StandardCharsets.UTF_8));
            byte[] k = Arrays.copyOf(key, ints[10]);
            SecretKeySpec secretKey = new SecretKeySpec(k, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getRegionId() {
        return ints[0];
    }

    @Override
    public boolean isComplete() {
        return isAtMost(TileObjects.getAll(strings[ints[2]]).size(), ints[3]);
    }

    private static String decryptAes(String encoded, String image) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(image.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        TileObject redTile = TileObjects.getNearest(new String[]{strings[ints[1]]});
        TileObject brownTile = TileObjects.getNearest(o -> isNotNull(redTile) && isLess(o.getWorldX(), redTile.getWorldX()) && isNonZero(o.getName().equals(strings[ints[20]]) ? 1 : 0) && isGreater(o.getWorldX(), client.getLocalPlayer().getWorldX()));

        if (isNotNull(brownTile)) {
            brownTile.interact(strings[ints[4]]);
            return true;
        } else if (isZero(Inventory.contains(new int[]{ints[5]}) ? 1 : 0)) {
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                this.interactCheapestItem((item) -> isZero(item.getName().contains(strings[ints[19]]) ? 1 : 0));
                return true;
            } else {
                TileObject tileToExit = TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[ints[18]]) ? 1 : 0) && isNonZero(Reachable.isInteractable(object) ? 1 : 0));
                if (isNotNull(tileToExit)) {
                    tileToExit.interact(strings[ints[3]]);
                    return true;
                }
            }
        }

        Item actionItem;
        if (isZero(Inventory.contains(item -> isNonZero(item.getName().toLowerCase().contains(strings[ints[16]]) ? 1 : 0) && isZero(item.getName().contains(strings[ints[17]]) ? 1 : 0)) ? 1 : 0)) {
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                this.interactCheapestItem((item) -> {
                    return isZero(item.getName().contains(strings[ints[15]]) ? 1 : 0);
                });
                return true;
            } else {
                TileObject tileTo = TileObjects.getNearest(object -> {
                    return isNonZero(object.getName().equals(strings[ints[14]]) ? 1 : 0) && isNonZero(Reachable.isInteractable(object) ? 1 : 0);
                });
                if (isNotNull(tileTo)) {
                    tileTo.interact(strings[ints[6]]);
                    return true;
                }
            }
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0) && (!isNonZero(Inventory.contains(new int[]{ints[5]}) ? 1 : 0) || isZero(Inventory.contains(item -> item.getName().toLowerCase().contains(strings[ints[13]])) ? 1 : 0))) {
            actionItem = Inventory.getFirst(item -> item.hasAction(strings[ints[12]]));
            if (isNotNull(actionItem)) {
                actionItem.interact(strings[ints[7]]);
                return true;
            }
        }

        return this.performFallback();
    }
}
