package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(
	name = "Progress Puzzle"
)
public class PuzzleProgressTask extends BasePuzzleTask {

    // Encrypted string table, decrypted once when the class is loaded
    private static String[] strings;

    static {
        initStrings();
    }

    @Inject
    protected PuzzleProgressTask(Client client, TaskContext ctx, TOAConfig config, RoomState room) {
        super(client, ctx, config, room);
    }

    private static void initStrings() {
        strings = new String[6];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptCipher("", "");
        strings[5] = decryptXor("", "");
    }

    @Override
    public boolean moveToTarget() {
        TileObject crate = TileObjects.getNearest(strings[0]);

        if (isNull(crate)) {
            return false;
        }

        int playerX = client.getLocalPlayer().getWorldX();
        if (crate.getWorldX() < playerX) {
            if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
                return false;
            }
            
            if (playerX >= room.getCurrentX()) {
            	return false;
            }

            TileObject ladder = TileObjects.getNearest(object -> object.getName().equals(strings[5]));
            if (isNotNull(ladder) && isLessOrEqual(Math.abs(ladder.getWorldX() - room.getCurrentX()), 3)) {
            	ladder.interact(strings[1]);
            	return true;
            }

            TileObject rubble = TileObjects.getNearest(strings[2]);
            if (isNotNull(rubble) && isLessThan(rubble.getWorldX(), room.getCurrentX())
            		&& isLessOrEqual(Math.abs(rubble.getWorldX() - room.getCurrentX()), 6)) {
            	rubble.interact(strings[3]);
            	return true;
            }

            return false;
        }

        crate.interact(strings[4]);

        return true;
    }

    @Override
    public int getTargetX() {
        return room.getCurrentX() + 1;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

}
