package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking p1 warden", priority = 10)
public class WardenP1Task extends WardenTaskBase {

    private static int[] intTable;
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    @Inject
    protected WardenP1Task(Client client, TaskContext ctx, TOAConfig cfg) {
        super(client, ctx, cfg);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        String[] targetNames = new String[intTable[1]];
        targetNames[intTable[0]] = stringTable[intTable[3]];
        NPC warden = NPCs.getNearest(targetNames);

        if (isNull(warden)) {
            return config.mageP2Warden();
        }

        int npcId = warden.getId();
        if (!isNotEqual(npcId, intTable[4]) || isEqual(npcId, intTable[5])) {
            return config.rangedP2Warden();
        }

        if (!isNotEqual(npcId, intTable[6]) || isEqual(npcId, intTable[7])) {
            return config.mageP2Warden();
        }

        return config.mageP2Warden();
    }

    @Override
    public boolean execute() {
        NPC warden = findNearestWarden();

        if (isNull(warden)) {
            return intTable[0] != 0;
        }

        String[] actionNames = new String[intTable[1]];
        actionNames[intTable[0]] = stringTable[intTable[0]];

        if (isZero(warden.hasAction(actionNames) ? 1 : 0)) {
            return intTable[0] != 0;
        }

        equipGear();

        LootingChestTask.sleep(intTable[2]);

        warden.interact(stringTable[intTable[1]]);
        return intTable[1] != 0;
    }

    private static void initIntTable() {
        intTable = new int[10];
        intTable[0] = (137 + 89 - 179 + 91 ^ 44 + 128 - 10 + 37) & (27 + 76 - -59 + 61 ^ 5 + 34 - -62 + 45 ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = 0xEA ^ 0x99 ^ (0x12 ^ 0x7D);
        intTable[3] = "  ".length();
        intTable[4] = -(~0xC84 & 0x5E85) & (~0 & 0x7FED);
        intTable[5] = ~0x14 & 0x2DFE;
        intTable[6] = ~0x5012 & 0x7DFE;
        intTable[7] = -(~0x4340 & 0x5351) & (~0x4206 & 0x7FFF);
        intTable[8] = "   ".length();
        intTable[9] = 0xAC ^ 0xA4;
    }

    // Decodes the encrypted string constants used by this task
    private static void initStringTable() {
        stringTable = new String[intTable[8]];
        stringTable[intTable[0]] = decryptBlowfish("5w0v33Ek2sE=", "olrgv");
        stringTable[intTable[1]] = decryptDes("o+gKc2XqWyA=", "LJXsi");
        stringTable[intTable[3]] = decryptDes("x31kiK6hXMbwg4iIanYTUHlP/o05swsG", "rNswU");
    }

    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intTable[3], secretKey);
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
                            intTable[9]
                    ),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotEqual(int value1, int value2) {
        return value1 != value2;
    }

    private static boolean isEqual(int value1, int value2) {
        return value1 == value2;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
}
