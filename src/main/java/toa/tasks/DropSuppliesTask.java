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
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Dropping unnecessary supplies",
        priority = 10
)
public class DropSuppliesTask extends AutoToaTask {
    private static String[] TEXTS;
    private final LootTracker lootTracker;

    static {
        TEXTS = new String[8];
        TEXTS[0] = decryptXor("", "");
        TEXTS[1] = decryptDes("", "");
        TEXTS[2] = decryptDes("", "");
        TEXTS[3] = decryptCipher("", "");
        TEXTS[4] = decryptXor("", "");
        TEXTS[5] = decryptCipher("", "");
        TEXTS[6] = decryptXor("", "");
        TEXTS[7] = decryptCipher("", "");
    }

    @Inject
    protected DropSuppliesTask(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (!isInToaHub() || getVarp() <= 0) {
            return false;
        }

        if (Inventory.getFreeSlots() > 2) {
            return false;
        }

        if (Inventory.contains(item -> item.getName().toLowerCase().contains(TEXTS[7]))) {
            Inventory.getFirst(item -> item.getName().toLowerCase().contains(TEXTS[6])).interact(TEXTS[0]);
            return true;
        }

        for (Consumable supply : Consumable.values()) {
            Item item = Inventory.getFirst(loopItem -> loopItem.getName().toLowerCase().contains(supply.getName().toLowerCase()));
            if (item != null) {
                item.interact(TEXTS[2]);
                return true;
            }

        }

        Integer ambrosiaCount = lootTracker.getItemCounts().getOrDefault(Consumable.AMBROSIA, 0);
        Item tearsItem = Inventory.getFirst(loopItem -> Consumable.TEARS_OF_ELIDINIS.matches(loopItem.getId()));
        if (ambrosiaCount > 0 && tearsItem != null && isNpcAttacking()) {
            if (Inventory.contains(item -> Consumable.AMBROSIA.matches(item.getId()))) {
                return false;
            }

            tearsItem.interact(Prayers.getPoints() < Skills.getLevel(Skill.PRAYER) ? TEXTS[1] : TEXTS[3]);
            sleep(4);
            return true;
        }

        Item nectarItem = Inventory.getFirst(loopItem -> Consumable.NECTAR.matches(loopItem.getId()));
        if (ambrosiaCount > 0 && isNpcAttacking()) {
            if (Inventory.contains(item -> Consumable.AMBROSIA.matches(item.getId()))) {
                return false;
            }

            if (nectarItem == null) {
                return false;
            }

            nectarItem.interact(Combat.getMissingHealth() > 0 ? TEXTS[4] : TEXTS[5]);
            sleep(4);
            return true;
        }

        return false;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // DES-decrypts the Base64 text with the first 8 digest bytes of the key
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
