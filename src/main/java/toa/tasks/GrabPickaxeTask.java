package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Grabbing Pickaxe", priority = 100, blocking = true)
public class GrabPickaxeTask extends InteractTask {
    private static int[] CONSTANTS;
    private static String[] STRINGS;

    @Override
    public boolean execute() {
        if (isZero(Vars.getBit(GrabPickaxeTask.CONSTANTS[0]))) {
            return GrabPickaxeTask.CONSTANTS[1] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(tileObject -> (isEqual(tileObject.getId(), GrabPickaxeTask.CONSTANTS[9]) && isNonZero(Reachable.isInteractable(tileObject) ? 1 : 0) ? GrabPickaxeTask.CONSTANTS[3] : GrabPickaxeTask.CONSTANTS[1]) != 0);
        if (isNull(nearest)) {
            return GrabPickaxeTask.CONSTANTS[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            int interacted = GrabPickaxeTask.CONSTANTS[1];
            final List<Item> candidates = Inventory.getAll(item -> (isNonZero(item.hasAction(action -> GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[7]].equals(action)) ? 1 : 0) && isNonZero(item.hasAction(action -> GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[8]].equals(action)) ? 1 : 0) ? GrabPickaxeTask.CONSTANTS[3] : GrabPickaxeTask.CONSTANTS[1]) != 0);
            if (isZero(candidates.isEmpty() ? 1 : 0)) {
                for (int i = GrabPickaxeTask.CONSTANTS[1]; isLess(i, Math.min(GrabPickaxeTask.CONSTANTS[2], candidates.size() - GrabPickaxeTask.CONSTANTS[3])); ++i) {
                    candidates.get(i).interact(GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[1]]);
                    interacted = GrabPickaxeTask.CONSTANTS[3];
                    Log.info(GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[3]], candidates.get(i).getName());
                }
            }
            if (isNonZero(interacted)) {
                return GrabPickaxeTask.CONSTANTS[3] != 0;
            }
            final List<Item> fallbacks = Inventory.getAll(item -> (isNonZero(item.hasAction(action -> GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[5]].equals(action)) ? 1 : 0) && isNonZero(item.hasAction(action -> GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[6]].equals(action)) ? 1 : 0) ? GrabPickaxeTask.CONSTANTS[3] : GrabPickaxeTask.CONSTANTS[1]) != 0);
            if (isZero(fallbacks.isEmpty() ? 1 : 0)) {
                for (int j = GrabPickaxeTask.CONSTANTS[1]; isLess(j, Math.min(GrabPickaxeTask.CONSTANTS[2], fallbacks.size() - GrabPickaxeTask.CONSTANTS[3])); ++j) {
                    fallbacks.get(j).interact(GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[4]]);
                }
                return GrabPickaxeTask.CONSTANTS[3] != 0;
            }
        }
        nearest.interact(GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[2]]);
        return GrabPickaxeTask.CONSTANTS[3] != 0;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static void initConstants() {
        final int[] p = new int[11];
        p[0] = 14440; // varbit id
        p[1] = 0;
        p[2] = " ".length() + " ".length() + " ".length();
        p[3] = " ".length();
        p[4] = " ".length() + " ".length();
        p[5] = 4;
        p[6] = 5;
        p[7] = 6;
        p[8] = 7;
        p[9] = 45468; // object id
        p[10] = 8;
        CONSTANTS = p;
    }

    // Decodes a Base64 DES ciphertext with a key derived from the digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), GrabPickaxeTask.CONSTANTS[10]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(GrabPickaxeTask.CONSTANTS[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        (STRINGS = new String[GrabPickaxeTask.CONSTANTS[10]])[GrabPickaxeTask.CONSTANTS[1]] = decryptDes("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[3]] = decryptBlowfish("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[4]] = decryptDes("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[2]] = decryptBlowfish("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[5]] = decryptDes("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[6]] = decryptBlowfish("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[7]] = decryptBlowfish("", "");
        GrabPickaxeTask.STRINGS[GrabPickaxeTask.CONSTANTS[8]] = decryptBlowfish("", "");
    }

    @Inject
    protected GrabPickaxeTask(final Client client, final TaskContext taskContext, final TOAConfig toaConfig) {
        super(client, taskContext, toaConfig);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    static {
        initConstants();
        initStrings();
    }

    // Decodes a Base64 Blowfish ciphertext with a key derived from the digest of the second argument
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(GrabPickaxeTask.CONSTANTS[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
