package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;

public abstract class WardenTaskBase extends BaseTask {

    private static int[] intTable;
    private static String[] stringTable;

    // The objects whose tiles the UFO dodge steps off: 45750, the one object that the Wardens
    // tasks watch spawn (MoveToChargeSpotTask steps aside when it appears)
    protected final Collection<Integer> watchedObjectIds = List.of(45750);

    static {
        initIntTable();
        initStringTable();
    }

    @Inject
    protected WardenTaskBase(Client client, TaskContext ctx, TOAConfig cfg) {
        super(client, ctx, cfg);
    }

    protected static final List<Prayer> OFFENSIVE_PRAYERS = List.of(Prayer.PIETY, Prayer.RIGOUR, Prayer.AUGURY);

    // True while the raid's health bar shows this warden: it can be hit.
    protected boolean isUp(NPC warden) {
        return warden != null && !warden.isDead() && getVarp() == warden.getId();
    }

    public NPC findNearestWarden() {
        return NPCs.getNearest(
                new int[]{
                        intTable[9], intTable[10], intTable[12],
                        intTable[14], intTable[16], intTable[18]
                });
    }

    @Override
    public boolean shouldWait() {
        if (isNonZero(isInMapRegion(intTable[1]) ? 1 : 0)) {
            return intTable[2] != 0;
        }

        int varValue = getVarp();
        return isNotEqual(varValue, intTable[3]) && isNotEqual(varValue, intTable[4]) &&
                isNotEqual(varValue, intTable[5]) && !isEqual(varValue, intTable[6])
                ? intTable[7] != 0
                : intTable[2] != 0;
    }

    @Override
    public boolean isNpcPresent() {
        String[] hiddenNames = new String[intTable[2]];
        hiddenNames[intTable[7]] = stringTable[intTable[7]];

        return (isNull(NPCs.getNearest(hiddenNames)) && !isNonNull(findNearestWarden()))
                ? intTable[7] != 0
                : intTable[2] != 0;
    }

    @Override
    public boolean isPathClear() {
        return isNull(
                NPCs.getNearest(npc -> {
                    if (isNonZero(npc.getName().contains(stringTable[intTable[2]]) ? 1 : 0)) {
                        String[] exitNames = new String[intTable[2]];
                        exitNames[intTable[7]] = stringTable[intTable[11]];

                        return isNonZero(npc.hasAction(exitNames) ? 1 : 0)
                                ? intTable[2] != 0
                                : intTable[7] != 0;
                    }
                    return intTable[7] != 0;
                })
        ) ? intTable[2] != 0 : intTable[7] != 0;
    }

    @Override
    public boolean isRepeatable() {
        return intTable[7] != 0;
    }

    @Override
    public int getRegionId() {
        return intTable[0];
    }

    private static void initIntTable() {
        intTable = new int[20];
        intTable[0] = -(~0x1811 & 0x5893) & (~0x404 & 0x7FD5);
        intTable[1] = -(~0x98 & 0x29F) & (~0x89 & 0x3BDF);
        intTable[2] = " ".length();
        intTable[3] = ~0x520A & 0x7FFB;
        intTable[4] = -(~0x10 & 0x219) & (~0x1005 & 0x3FFF);
        intTable[5] = ~0x0 & 0x2DF3;
        intTable[6] = -(~0xC3 & 0x50CF) & (~0x0 & 0x7DFF);
        intTable[7] = "".length();
        intTable[8] = (95 + 19 - 49 + 65 ^ 2 + 117 - 72 + 85);
        intTable[9] = -(~0x2120 & 0x3137) & (~0x0 & 0x3DFF);
        intTable[10] = ~0x4005 & 0x6DEF;
        intTable[11] = "  ".length();
        intTable[12] = -(~0xCC0 & 0x5CC1) & (~0x14 & 0x7DFF);
        intTable[13] = "   ".length();
        intTable[14] = ~0x5003 & 0x7DEF;
        intTable[15] = (139 + 82 - 143 + 84 ^ 93 + 93 - 106 + 86);
        intTable[16] = ~0x5212 & 0x7FFF;
        intTable[17] = 0x34 ^ 0x31;
        intTable[18] = -(0xB2 ^ 0xA3) & (~0x0 & 0x2DFE);
        intTable[19] = 53 ^ 61;
    }

    // Decodes the encrypted string constants shared by warden tasks
    private static void initStringTable() {
        stringTable = new String[intTable[13]];
        stringTable[intTable[7]] = decryptBlowfish("auAHTiNZG6s=", "WpBic");
        stringTable[intTable[2]] = decryptBlowfish("x5yrak/b0hc=", "IzwDv");
        stringTable[intTable[11]] = decryptDes("TaJxUwHvQlQ=", "cwHTo");
    }

    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intTable[11], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                            intTable[19]
                    ),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[11], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNonNull(Object obj) {
        return obj != null;
    }

    private static boolean isNotEqual(int value1, int value2) {
        return value1 != value2;
    }

    private static boolean isEqual(int value1, int value2) {
        return value1 == value2;
    }
}
