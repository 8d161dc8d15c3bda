package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true)
public class AkkhaSkipDpsTask extends BaseTask2 {
    private static final int NPC_ID;
    private static final int ANIMATION_ID;
    private static String[] strings;
    private static int[] consts;

    private int counter;
    private boolean started;

    // Base64 DES decryption keyed by the first 8 bytes of the key's MD5 digest
    private static String decrypt(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), AkkhaSkipDpsTask.consts[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(AkkhaSkipDpsTask.consts[8], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        final AkkhaState state = this.getState();
        if (ObjectComparator(null, state)) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        final WorldPoint point = state.toWorldPoint(this.client);
        final NPC nearest = NPCs.getNearest(point, o -> {
            int n;
            if (BooleanGetter(o.getName().equals(AkkhaSkipDpsTask.strings[AkkhaSkipDpsTask.consts[0]])) && BooleanGetter(o.getWorldLocation().distanceTo(point) < AkkhaSkipDpsTask.consts[6])) {
                n = AkkhaSkipDpsTask.consts[1];
            }
            else {
                n = AkkhaSkipDpsTask.consts[0];
            }
            return ((n != 0) ? 1 : 0) != 0;
        });
        if (ObjectComparator(null, nearest) || BooleanGetter(nearest.isDead())) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        final NPC healthNpc = NPCs.getNearest(new int[] { AkkhaSkipDpsTask.NPC_ID });
        // a health ratio of -1 means no health bar is shown
        if (ObjectComparator(null, healthNpc) || isEqual(healthNpc.getHealthRatio(), AkkhaSkipDpsTask.consts[3])) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        if (ObjectComparator(null, this.getTarget())) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        if (IntLessComparator(healthNpc.getHealthRatio() + AkkhaSkipDpsTask.consts[4], healthNpc.getHealthScale()) && notEqual(nearest.getAnimation(), AkkhaSkipDpsTask.ANIMATION_ID)) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        final WorldArea area = nearest.getWorldArea();
        final WorldPoint closest = area.toWorldPointList().stream().min(Comparator.comparingDouble(candidate -> candidate.distanceTo2DHypotenuse(point))).orElse(null);
        if (ObjectComparator(null, closest)) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        final WorldPoint farthest = area.toWorldPointList().stream().max(Comparator.comparingDouble(candidate -> candidate.distanceTo2DHypotenuse(point))).orElse(null);
        if (ObjectComparator(null, farthest)) {
            return AkkhaSkipDpsTask.consts[0] != 0;
        }
        WorldPoint destination = closest;
        if (IntGreaterComparator(nearest.getAnimationFrame(), AkkhaSkipDpsTask.consts[1])) {
            destination = farthest;
        }
        Movement.setDestination(destination);
        return AkkhaSkipDpsTask.consts[1] != 0;
    }

    private static boolean BooleanGetter(final boolean value) {
        return value;
    }

    private static boolean ObjectComparator(final Object o1, final Object o2) {
        return o1 == o2;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean IntLessComparator(final int n, final int n2) {
        return n < n2;
    }

    private static boolean IntGreaterComparator(final int n, final int n2) {
        return n > n2;
    }

    private static void initStrings() {
        (AkkhaSkipDpsTask.strings = new String[AkkhaSkipDpsTask.consts[1]])[AkkhaSkipDpsTask.consts[0]] = decrypt("T+867TRT2fZhGbvq05kuBQ==", "FCUJJ");
    }

    private static void initInts() {
        (AkkhaSkipDpsTask.consts = new int[9])[0] = 0;
        AkkhaSkipDpsTask.consts[1] = 1;
        AkkhaSkipDpsTask.consts[2] = 11805;
        AkkhaSkipDpsTask.consts[3] = -1;
        AkkhaSkipDpsTask.consts[4] = 5;
        AkkhaSkipDpsTask.consts[5] = 9777;
        AkkhaSkipDpsTask.consts[6] = 6;
        AkkhaSkipDpsTask.consts[7] = 8;
        AkkhaSkipDpsTask.consts[8] = 2;
    }

    @Inject
    protected AkkhaSkipDpsTask(final Client client, final TaskContext context, final TOAConfig config) {
        super(client, context, config);
    }

    static {
        initInts();
        initStrings();
        NPC_ID = AkkhaSkipDpsTask.consts[2];
        ANIMATION_ID = AkkhaSkipDpsTask.consts[5];
    }
}
