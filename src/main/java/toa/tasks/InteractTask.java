package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class InteractTask extends BaseTask
{

    private static final int[] npcIds;

    protected static final int objectId;

    private static final int regionId;

    private static final int altObjectId;

    private static final int secondaryObjectId;

    protected static final int varbitId;

    private static String[] actionNames;

    private static int[] intConstants;

    private static void initConstants() {
        intConstants = new int[18];
        intConstants[0] = 14674;
        intConstants[1] = 1;
        intConstants[2] = 0;
        intConstants[3] = 45489;
        intConstants[4] = 45486;
        intConstants[5] = 14440;
        intConstants[6] = 2;
        intConstants[7] = 3;
        intConstants[8] = 4;
        intConstants[9] = 5;
        intConstants[10] = 6;
        intConstants[11] = 7;
        intConstants[12] = 8;
        intConstants[13] = 9;
        intConstants[14] = 45468;
        intConstants[15] = 11706;
        intConstants[16] = 11707;
        intConstants[17] = 10;
    }

    static  {
        initConstants();
        initActions();
        objectId = intConstants[14];
        regionId = intConstants[0];
        altObjectId = intConstants[3];
        secondaryObjectId = intConstants[4];
        varbitId = intConstants[5];
        final int[] array = new int[intConstants[6]];
        array[intConstants[2]] = intConstants[15];
        array[intConstants[1]] = intConstants[16];
        npcIds = array;
    }

    protected InteractTask(final Client client, final TaskContext taskContext, final TOAConfig toaConfig) {
        super(client, taskContext, toaConfig);
    }

    @Override
    public boolean isNpcInteractable() {
        final NPC nearest = NPCs.getNearest(InteractTask.npcIds);
        final TileObject object = TileObjects.getNearest(InteractTask.secondaryObjectId);
        // A living reachable NPC, or a reachable object of the secondary id
        return isNotNull(nearest) && isZero(nearest.isDead() ? 1 : 0)
                && !isZero(Reachable.isInteractable(nearest) ? 1 : 0)
                || isNotNull(object) && isNonZero(Reachable.isInteractable(object) ? 1 : 0);
    }

    private static String decodeXor(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = intConstants[2];
        final char[] charArray2 = s3.toCharArray();
        for (int length = charArray2.length, i = intConstants[2]; isLess(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static String decryptWithKey(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[6], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        return null;
    }

    @Override
    public boolean interactWithObject() {
        final TileObject nearest = TileObjects.getNearest(object -> isEqual(object.getId(), InteractTask.objectId)
                && isNonZero(Reachable.isInteractable(object) ? 1 : 0));
        if (isNull(nearest)) {
            return intConstants[2] != 0;
        }
        if (isZero(Vars.getBit(varbitId))) {
            nearest.interact(InteractTask.actionNames[intConstants[7]]);
            return intConstants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            final Item first = Inventory.getFirst(item -> item.hasAction(InteractTask.actionNames[intConstants[13]]));
            if (isNotNull(first)) {
                first.interact(InteractTask.actionNames[intConstants[8]]);
                return intConstants[1] != 0;
            }
        }
        else {
            // Most valuable reachable ground item, skipping the excluded name
            final TileItem item = TileItems.getAll(Reachable::isInteractable).stream()
                    .filter(tileItem -> isZero(tileItem.getName().equals(InteractTask.actionNames[intConstants[12]]) ? 1 : 0))
                    .max(Comparator.comparingInt(tileItem -> Prices.getItemPrice(tileItem.getId())))
                    .orElse(null);
            if (isNotNull(item)) {
                item.interact(InteractTask.actionNames[intConstants[9]]);
                return intConstants[1] != 0;
            }
        }
        final TileObject namedObject = TileObjects.getNearest(InteractTask.actionNames[intConstants[10]]);
        if (isNotNull(namedObject)) {
            namedObject.interact(InteractTask.actionNames[intConstants[11]]);
            return intConstants[1] != 0;
        }
        return intConstants[1] != 0;
    }

    @Override
    public boolean isNpcPresent() {
        return isNotNull(TileObjects.getNearest(InteractTask.altObjectId));
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[12]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[6], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public int getRegionId() {
        return intConstants[0];
    }

    @Override
    public boolean interactNearestObject() {
        if (isNonZero(Vars.getBit(varbitId)) && !isNonZero(Inventory.isFull() ? 1 : 0)) {
            final TileObject nearest = TileObjects.getNearest(object -> isEqual(object.getId(), InteractTask.objectId)
                    && isNonZero(Reachable.isInteractable(object) ? 1 : 0));
            if (isNull(nearest)) {
                return intConstants[2] != 0;
            }
            nearest.interact(InteractTask.actionNames[intConstants[6]]);
            return intConstants[1] != 0;
        }
        final TileObject namedObject = TileObjects.getNearest(InteractTask.actionNames[intConstants[2]]);
        if (isNotNull(namedObject)) {
            namedObject.interact(InteractTask.actionNames[intConstants[1]]);
            return intConstants[1] != 0;
        }
        return intConstants[2] != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static void initActions() {
        InteractTask.actionNames = new String[intConstants[17]];
        InteractTask.actionNames[intConstants[2]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[1]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[6]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[7]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[8]] = decodeXor("", "");
        InteractTask.actionNames[intConstants[9]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[10]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[11]] = decryptDes("", "");
        InteractTask.actionNames[intConstants[12]] = decryptWithKey("", "");
        InteractTask.actionNames[intConstants[13]] = decodeXor("", "");
    }
}
