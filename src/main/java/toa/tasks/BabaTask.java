package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class BabaTask extends BaseTask
{
    private static String[] stringTable;
    private static int[] intConstants;

    protected static final Point seventhClickPoint;
    protected static final Point sixthClickPoint;
    protected static final Point fifthClickPoint;
    protected static final Point secondClickPoint;
    protected static final int babaNpcId;
    protected static final Point thirdClickPoint;
    private static final int taskId;
    protected static final Point firstClickPoint;
    protected static final Point fourthClickPoint;
    private static final int[] npcIds;

    static
    {
        initIntConstants();
        initStringTable();

        babaNpcId = intConstants[12];
        taskId = intConstants[0];

        // Initialize click points
        firstClickPoint = new Point(intConstants[13], intConstants[14]);
        secondClickPoint = new Point(intConstants[15], intConstants[14]);
        thirdClickPoint = new Point(intConstants[16], intConstants[14]);
        fourthClickPoint = new Point(intConstants[16], intConstants[17]);
        fifthClickPoint = new Point(intConstants[18], intConstants[14]);
        sixthClickPoint = new Point(intConstants[13], intConstants[19]);
        seventhClickPoint = new Point(intConstants[20], intConstants[21]);

        // Initialize NPC IDs
        int[] ids = new int[intConstants[5]];
        ids[intConstants[2]] = intConstants[22];
        ids[intConstants[3]] = intConstants[23];
        ids[intConstants[1]] = intConstants[12];
        ids[intConstants[4]] = intConstants[24];
        npcIds = ids;
    }

    @Override
    public boolean execute()
    {
        return isTaskDone();
    }

    protected BabaTask(Client client, TaskContext taskContext, TOAConfig config)
    {
        super(client, taskContext, config);
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecGearConfig()
    {
        return config.babaSpecialStyle();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig()
    {
        return config.babaAttackStyle();
    }

    private static boolean isLessThan(int i, int i1)
    {
        return i < i1;
    }

    private static String decodeXorString(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];
        char[] cs;
        int index = intConstants[2];
        int length = (cs = encoded.toCharArray()).length;

        while (isLessThan(index, length))
        {
            char c = cs[index];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }

        return String.valueOf(sb);
    }

    @Override
    public boolean isNpcPresent()
    {
        return isAnyNpcPresent(npcIds);
    }

    public abstract boolean isTaskDone();

    public int getPhase()
    {
        double percent = ((double) Vars.getBit(intConstants[10]) / Vars.getBit(intConstants[11])) * 100.0;
        if (isPositive(compareDoubles(percent, 66.0)))
        {
            return intConstants[3];
        }
        if (isPositive(compareDoubles(percent, 33.0)))
        {
            return intConstants[1];
        }
        return intConstants[4];
    }

    private static String decryptWithHashedKey(String ciphertext, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public NPC getNearestNpc()
    {
        return NPCs.getNearest(npcIds);
    }

    @Override
    public int getRegionId()
    {
        return intConstants[0];
    }

    private static void initStringTable()
    {
        stringTable = new String[intConstants[25]];
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptWithHashedKey("", "");
        stringTable[intConstants[1]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptWithHashedKey("", "");
        stringTable[intConstants[5]] = decryptWithHashedKey("", "");
        stringTable[intConstants[6]] = decodeXorString("", "");
        stringTable[intConstants[7]] = decryptWithHashedKey("", "");
        stringTable[intConstants[8]] = decryptWithHashedKey("", "");
        stringTable[intConstants[9]] = decodeXorString("", "");
    }

    private static String decryptDes(String ciphertext, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean handleDialogOrNpc()
    {
        if (isNonZero(super.handleDialogOrNpc() ? 1 : 0))
        {
            return intConstants[3] != 0;
        }

        if (isNonZero(Dialog.isOpen() ? 1 : 0) && isNonZero(Dialog.canContinue() ? 1 : 0))
        {
            Dialog.continueSpace();
            return intConstants[3] != 0;
        }

        String[] names = new String[intConstants[1]];
        names[intConstants[2]] = stringTable[intConstants[5]];
        names[intConstants[3]] = stringTable[intConstants[6]];
        NPC nearest = NPCs.getNearest(names);

        if (isNull(nearest))
        {
            return intConstants[2] != 0;
        }

        String[] actions = new String[intConstants[3]];
        actions[intConstants[2]] = stringTable[intConstants[7]];

        if (isNonZero(nearest.hasAction(actions) ? 1 : 0))
        {
            nearest.interact(stringTable[intConstants[8]]);
            return intConstants[3] != 0;
        }
        else
        {
            nearest.interact(stringTable[intConstants[9]]);
            return intConstants[3] != 0;
        }
    }

    @Override
    public boolean interactWithObject()
    {
        String[] names = new String[intConstants[3]];
        names[intConstants[2]] = stringTable[intConstants[1]];
        TileObject nearest = TileObjects.getNearest(names);

        if (isNull(nearest))
        {
            return intConstants[2] != 0;
        }
        else
        {
            equipGear();
            nearest.interact(stringTable[intConstants[4]]);
            return intConstants[3] != 0;
        }
    }

    private static int compareDoubles(double d, double d1)
    {
        return d > d1 ? 1 : (d == d1 ? 0 : -1);
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    @Override
    public boolean isNpcInteractable()
    {
        String[] names = new String[intConstants[1]];
        names[intConstants[2]] = stringTable[intConstants[2]];
        names[intConstants[3]] = stringTable[intConstants[3]];
        NPC nearest = NPCs.getNearest(names);
        return isNotNull(nearest) && isNonZero(Reachable.isInteractable(nearest) ? 1 : 0) ? intConstants[3] != 0 : intConstants[2] != 0;
    }

    private static boolean isPositive(int i)
    {
        return i > 0;
    }

    private static void initIntConstants()
    {
        intConstants = new int[26];
        intConstants[0] = 0x7bd6 & ~0x4082;
        intConstants[1] = 2;
        intConstants[2] = (0x8d ^ 0x97) & ~(0x47 ^ 0x5d);
        intConstants[3] = 1;
        intConstants[4] = 3;
        intConstants[5] = 0x19 ^ 0x1d;
        intConstants[6] = 0xf4 ^ 0xc5 ^ 0xb4 ^ 0x80;
        intConstants[7] = 0xbd ^ 0xa6 ^ 0x6a ^ 0x77;
        intConstants[8] = 0x15 ^ 0x12;
        intConstants[9] = 0xcc ^ 0xc4;
        intConstants[10] = 0x37df & ~0x200c;
        intConstants[11] = -(~0x5025 & 0x7827) & (~0x28 & 0x3ffd);
        intConstants[12] = -(~0x2c20 & 0x2dba) & (~0x4022 & 0x6fbf);
        intConstants[13] = 0x4a ^ 4 ^ 0x20 ^ 0x78;
        intConstants[14] = 0xb9 ^ 0x9e;
        intConstants[15] = 28 + 119 - -10 + 51 ^ 105 + 32 - -6 + 56;
        intConstants[16] = 0x38 ^ 0x12;
        intConstants[17] = 0x5d ^ 0x7e;
        intConstants[18] = 0x10 ^ 0x39;
        intConstants[19] = 0x5c ^ 0x3d ^ 0x6d ^ 0x2a;
        intConstants[20] = 0x70 ^ 0x51;
        intConstants[21] = 0xa ^ 0x35 ^ 9 ^ 0x13;
        intConstants[22] = 0x7faf & ~0x51ad;
        intConstants[23] = -(72 + 92 - 88 + 53) & (~0x20 & 0x2fff);
        intConstants[24] = ~0x5184 & 0x7f87;
        intConstants[25] = 0xd0 ^ 0x9f ^ 0x65 ^ 0x23;
    }
}
