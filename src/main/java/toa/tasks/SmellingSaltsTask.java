package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends AutoToaTask {

    private final LootTracker lootTracker;

    @Inject
    protected SmellingSaltsTask(final Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (!updateRegionCache()) {
            return false;
        }

        Item smellingSalts = Inventory.getFirst(i ->
                        i.getName().contains(strings[3]) &&
                        i.getName().contains(strings[4]));

        if (smellingSalts == null) {
            smellingSalts = Inventory.getFirst(i -> i.getName().contains(strings[2]));

            if (smellingSalts == null) {
                return false;
            }
        }

        if (smellingSalts.getName().contains(strings[0]) &&
                lootTracker.getItemCounts().getOrDefault(Consumable.SMELLING_SALTS, 0) < 1 &&
                !isInToaHub() && !config.dehydration()) {
            return false;
        }

        if (Players.getLocal().getInteracting() == null) {
            return false;
        }

        if (Vars.getBit(14344) > 0) {
            return false;
        }

        if (Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH) > 20 && (!isInToaHub() || !config.dehydration())) {
            return false;
        }

        smellingSalts.interact(strings[1]);
        return true;
    }

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 14344;
        constants[3] = 20;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 8;
    }

    // Builds the encrypted string table used by the task
    private static void initStrings() {
        strings = new String[constants[7]];
        strings[constants[0]] = decryptDigest("", "");
        strings[constants[1]] = decryptDigest("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = decodeXor("", "");
        strings[constants[6]] = decryptDes("", "");
    }

    // DES decryption with the key cut from the digest of the key text
    private static String decryptDes(String encoded, String keyText) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)),
                    constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decrypts with a key taken from the full digest of the key text
    private static String decryptDigest(String encoded, String decodingKey) {
        try {
            SecretKeySpec decodingKeySpec = new SecretKeySpec(MessageDigest
                    .getInstance("")
                    .digest(decodingKey.getBytes(StandardCharsets.UTF_8)),""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], decodingKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes and XORs each character with the repeating key
    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = constants[0];
        for (char c : string.toCharArray()) {
            sb.append((char) (c ^ keyChars[i++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }
}
