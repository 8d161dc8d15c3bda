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
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class ToaBaseTask2 extends BaseTask {

    protected ToaBaseTask2(Client client, TaskContext taskContext, TOAConfig config) {
        super(client, taskContext, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        return config.mageGearAkkha();
    }

    @Override
    public int getRegionId() {
        return regionId;
    }

    private static final int targetValue;
    protected static final int npcId;
    protected static final int regionId;
    protected static final int sentinelA;
    protected static final int[] bossIds;

    private static String[] stringTable;

    private static int[] intTable;

    static
    {
        initIntTable();
        initStringTable();
        regionId = intTable[0];
        targetValue = intTable[4];
        npcId = intTable[3];
        sentinelA = intTable[7];
        int[] codes = new int[intTable[8]];
        codes[intTable[2]] = intTable[9];
        codes[intTable[1]] = intTable[10];
        codes[intTable[5]] = intTable[11];
        codes[intTable[6]] = intTable[12];
        bossIds = codes;
    }

    private static void initIntTable()
    {
        intTable = new int[14];
        intTable[0] = ~0xa4 & 0x3df6;
        intTable[1] = " ".length();
        intTable[2] = (0xbf ^ 0xa6) & ~(0x78 ^ 0x61);
        intTable[3] = -(~0x2938 & 0x7b7b) & (~5 & 0x7fff);
        intTable[4] = 59 + 57 - 61 + 105 + (96 + 132 - 73 + 6) - (~0x2850 & 0x2971) + (40 + 64 - -40 + 24);
        intTable[5] = "  ".length();
        intTable[6] = "   ".length();
        intTable[7] = -(~0x4128 & 0x5169) & (~0x120 & 0x7bff);
        intTable[8] = 0xaf ^ 0xab;
        intTable[9] = -(~0x6db2 & 0x7fb3) & (~0x4008 & 0x7fbc);
        intTable[10] = -(0x68 ^ 0x29) & (~0x200 & 0x2ff5);
        intTable[11] = ~0x4240 & 0x6ff6;
        intTable[12] = ~0x5040 & 0x7df7;
        intTable[13] = 0xb0 ^ 0x9e ^ (0x11 ^ 0x37);
    }

    private static void initStringTable()
    {
        stringTable = new String[intTable[8]];
        stringTable[intTable[2]] = decryptWithKey("", "");
        stringTable[intTable[1]] = decryptWithKey("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = xorDecode("", "");
    }

    @Override
    public boolean isNpcPresent()
    {
        int[] ids = new int[intTable[1]];
        ids[intTable[2]] = intTable[3];
        return isNull(NPCs.getNearest(ids)) && !isEqual(getRaidVarbit(), intTable[4]) ?
                intTable[2] != 0 :
                intTable[1] != 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Override
    public boolean isAtPhase()
    {
        for (int status : bossIds)
        {
            if (isEqual(getVarp(), status))
            {
                return intTable[1] != 0;
            }
        }
        return intTable[2] != 0;
    }

    @Override
    public boolean interactWithObject()
    {
        String[] names = new String[intTable[1]];
        names[intTable[2]] = stringTable[intTable[2]];
        // highest world Y first, ties broken by highest world X
        TileObject object = TileObjects.getAll(names).stream()
                .max(Comparator.comparingInt(Locatable::getWorldY)
                .thenComparing(Locatable::getWorldX)).orElse(null);
        if (isNull(object))
        {
            return intTable[2] != 0;
        }
        object.interact(stringTable[intTable[1]]);
        return intTable[1] != 0;
    }

    @Override
    public boolean interactNearestObject()
    {
        if (isNonZero(super.interactNearestObject() ? 1 : 0))
        {
            return intTable[1] != 0;
        }
        String[] names = new String[intTable[1]];
        names[intTable[2]] = stringTable[intTable[5]];
        TileObject nearest = TileObjects.getNearest(names);
        if (isNull(nearest))
        {
            return intTable[2] != 0;
        }
        nearest.interact(stringTable[intTable[6]]);
        return intTable[1] != 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String decryptDes(String obfuscatedData, String keyString)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(
                            keyString.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher
                    .init(2, keySpec);
            byte[] data = Base64.getDecoder().decode(
                    obfuscatedData.getBytes(StandardCharsets.UTF_8));
            return new String(cipher
                                      .doFinal(data), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e
                    .printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String obfuscatedData, String keyString)
    {
        obfuscatedData = new String(Base64.getDecoder().decode(obfuscatedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder
                stringBuilder = new StringBuilder();
        char[] keyChars = keyString
                .toCharArray();
        int keyIndex = intTable[2];
        for (char ch : obfuscatedData
                .toCharArray())
        {
            stringBuilder
                    .append((char) (ch ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptWithKey(String encryptedInput, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher
                    .init(2, keySpec);
            byte[] encData = Base64.getDecoder().decode(
                    encryptedInput.getBytes(StandardCharsets.UTF_8));
            return new String(cipher
                                      .doFinal(encData), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e
                    .printStackTrace();
            return null;
        }
    }
}
