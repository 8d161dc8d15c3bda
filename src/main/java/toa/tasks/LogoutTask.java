package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Logging out and stopping",
        priority = Integer.MAX_VALUE,
        blocking = true,
        register = true)
public class LogoutTask extends ToaTask {

    private static int[] flags;
    private static String[] strings;
    private boolean chatMatched;

    static {

        initFlags();
        initStrings();
    }

    @Inject
    protected LogoutTask(Client client, TOAConfig config) {
        super(client, config);
    }

    private static void initStrings() {

        strings = new String[flags[1]];
        strings[flags[0]] = decryptString("NmhhkKpJjPW6F6LydJAJ+A==", "BltJs");
    }

    @Override
    public boolean executeTask() {

        if (isZero(this.chatMatched ? 1 : 0)) {

            return flags[0] != 0;
        }

        Squire.stop();
        this.autoTOA.forceStop();

        return flags[1] != 0;
    }

    private static void initFlags() {

        flags = new int[4];
        flags[0] = (0x6F ^ 0x13 ^ (0x32 ^ 0x44)) & (0x1C ^ 0x40 ^ (0x66 ^ 0x30) ^ -" ".length());
        flags[1] = " ".length();
        flags[2] = 0xBB ^ 0xB3;
        flags[3] = "  ".length();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {

        String message = event.getMessage();

        if (isNonZero(message.contains(strings[flags[0]]) ? 1 : 0)) {

            this.chatMatched = flags[1] != 0;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    // Decodes a Base64 DES-encrypted string; the DES key is the first bytes of the MD5 of the given key
    private static String decryptString(String string, String s) {

        try {

            SecretKeySpec sks = new SecretKeySpec(Arrays
                    .copyOf(MessageDigest.getInstance("MD5").digest(s
                                    .getBytes(StandardCharsets.UTF_8)),
                            flags[2]), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(flags[3], sks);

            return new String(cipher.doFinal(Base64
                    .getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }
}
