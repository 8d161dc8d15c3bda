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
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Akkha (Butterfly)")
public class AkkhaButterflyTask extends BaseTask2 {
    private static int[] consts;
    private int index = AkkhaButterflyTask.consts[0];
    private static String[] strings;

    // Base64 DES decryption keyed by the first 8 bytes of the key's MD5 digest
    private static String decrypt(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), AkkhaButterflyTask.consts[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(AkkhaButterflyTask.consts[2], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        if (BooleanComparator(this.isReady(), AkkhaButterflyTask.consts[0])) {
            return AkkhaButterflyTask.consts[0] != 0;
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            this.resetPath();
        }
        final ButterflyLayout layout = this.getLayout();
        if (ObjectComparator(null, layout)) {
            return AkkhaButterflyTask.consts[0] != 0;
        }
        // the next point of the path after the one the player stands on
        WorldPoint nextPoint = null;
        int i = AkkhaButterflyTask.consts[0];
        while (i < layout.getPath().size()) {
            if (isNonZero(toWorldPoint(layout.getPath().get(i)).equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
                nextPoint = toWorldPoint(layout.getPath().get((i + AkkhaButterflyTask.consts[1]) % layout.getPath().size()));
                break;
            }
            ++i;
        }
        NPC npc = this.getTarget();
        if (BooleanComparator(this.isValid(npc), AkkhaButterflyTask.consts[0])) {
            final WorldPoint point = this.getState().toWorldPoint(this.client);
            npc = NPCs.getNearest(point, AkkhaButterflyTask.strings[AkkhaButterflyTask.consts[0]]);
        }
        if (ObjectComparator(null, npc)) {
            return AkkhaButterflyTask.consts[0] != 0;
        }
        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        for (final Point attackPoint : layout.getAttackPoints()) {
            if (isNonZero(worldLocation.equals(toWorldPoint(attackPoint)) ? 1 : 0)) {
                npc.interact(AkkhaButterflyTask.strings[AkkhaButterflyTask.consts[1]]);
            }
        }
        if (ObjectComparator(null, nextPoint) && BooleanComparator(Players.getLocal().isMoving(), AkkhaButterflyTask.consts[0])) {
            this.walkTo(toWorldPoint(layout.getPath().get(AkkhaButterflyTask.consts[0])));
            return AkkhaButterflyTask.consts[2] != 0;
        }
        if (isGreater(npc.getWorldArea().distanceTo(Players.getLocal()), AkkhaButterflyTask.consts[2])) {
            return AkkhaButterflyTask.consts[0] != 0;
        }
        if (ObjectComparator(null, nextPoint)) {
            return AkkhaButterflyTask.consts[0] != 0;
        }
        Movement.setDestination(nextPoint);
        return AkkhaButterflyTask.consts[2] != 0;
    }

    private static boolean BooleanComparator(final boolean b, final int n) {
        return b == (n != 0);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean ObjectComparator(final Object o1, final Object o2) {
        return o1 == o2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static void initStrings() {
        (AkkhaButterflyTask.strings = new String[AkkhaButterflyTask.consts[2]])[AkkhaButterflyTask.consts[0]] = decrypt("UPevC/KuuM8F0dS+tivyrA==", "ZDmzn");
        AkkhaButterflyTask.strings[AkkhaButterflyTask.consts[1]] = decrypt("WaWyEelhGi8=", "VfMby");
    }

    private static void initInts() {
        (AkkhaButterflyTask.consts = new int[4])[0] = 0;
        AkkhaButterflyTask.consts[1] = 1;
        AkkhaButterflyTask.consts[2] = 2;
        AkkhaButterflyTask.consts[3] = 8;
    }

    @Inject
    protected AkkhaButterflyTask(final Client client, final TaskContext context, final TOAConfig config) {
        super(client, context, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        if (BooleanComparator(this.isValid(this.getTarget()), AkkhaButterflyTask.consts[0])) {
            return this.config.shadowAttackStyle();
        }
        return super.getGearConfig();
    }

    static {
        initInts();
        initStrings();
    }
}
