package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoisonVenomTask extends AutoToaTask {
    private final SquireAutoTOA autoToa;
    private final LootTracker lootTracker;

    @Inject
    protected CurePoisonVenomTask(final Client client, SquireAutoTOA autoToa, LootTracker lootTracker) {
        super(client);
        this.autoToa = autoToa;
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (autoToa.isReady() || !updateRegionCache()) {
            return false;
        }
        if (!Combat.isPoisoned() && !Combat.isVenomed()) {
            return false;
        }
        if (TileObjects.getAll(obj -> obj.getName().toLowerCase().contains(strings[4]) ||
                obj.getName().toLowerCase().contains(strings[5])).stream().anyMatch(to -> to.getWorldLocation().equals(Players.getLocal().getWorldLocation()))) {
            return false;
        }
        Item antidote = Inventory.getFirst(i -> i.getName().contains(strings[1]) || i.getName().contains(strings[2]) || i.getName().contains(strings[3]));
        if (antidote == null)
            return false;

        antidote.interact(strings[0]);
        return false;
    }

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 8;
    }

    // Builds the encrypted string table used by the task
    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptDigest("", "");
        strings[constants[2]] = decryptDigest("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = decodeXor("", "");
    }

    // Decrypts with a key taken from the full digest of the key text
    private static String decryptDigest(String encoded, String decodingKey) {
        try {
            SecretKeySpec decodingKeySpec = new SecretKeySpec(MessageDigest
                    .getInstance("")
                    .digest(decodingKey.getBytes(StandardCharsets.UTF_8)),""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], decodingKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // DES decryption with the key cut from the digest of the key text
    private static String decryptDes(String encoded, String keyText) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)),
                    constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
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
