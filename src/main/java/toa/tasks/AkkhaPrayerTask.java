package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Akkha Prayers", priority = 2147483647, register = true)
public class AkkhaPrayerTask extends ScriptTask {
    private static String[] strings;
    private static int[] ints;
    private int prayerSwitchTick;
    private Prayer activePrayer = Prayer.PROTECT_FROM_MELEE;
    private Prayer upcomingPrayer = Prayer.PROTECT_FROM_MAGIC;

    static {
        initInts();
        initStrings();
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    // Decodes an encrypted string constant (Blowfish, key is the MD5 of the passphrase).
    private static String decryptBlowfish(String encoded, String passphrase) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[8], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isActive() {
        SquireAutoTOA plugin = this.toa;
        int[] npcIds = new int[ints[5]];
        npcIds[ints[1]] = ints[6];
        npcIds[ints[0]] = ints[7];
        npcIds[ints[8]] = ints[9];
        npcIds[ints[10]] = ints[3];
        return plugin.isNearestNpcAnyOf(npcIds);
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC nearest = NPCs.getNearest(new String[]{strings[0]});
        if (isNull(nearest)) {
            return List.of(this.getBasePrayer());
        } else {
            if (isAtLeast(Static.getClient().getTickCount(), this.prayerSwitchTick)) {
                this.activePrayer = this.upcomingPrayer;
            }

            boolean hasProjectile = !Projectiles.getAll(new int[]{ints[2]}).isEmpty() ? ints[0] != 0 : ints[1] != 0;
            if (!hasProjectile && isSame(this.upcomingPrayer, Prayer.PROTECT_FROM_MELEE) && !nearest.isAnimating()) {
                this.activePrayer = this.upcomingPrayer;
            }

            if (isEqual(nearest.getId(), ints[3])) {
                this.activePrayer = Prayer.PROTECT_FROM_MAGIC;
            }

            return List.of(this.getBasePrayer(), this.activePrayer);
        }
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    @Override
    public int getRegionId() {
        return ints[4];
    }

    @Override
    public PrayerMode getPrayerMode() {
        return PrayerMode.FLICK;
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        NPC npc = event.getNpc();
        if (isEqual(npc.getId(), ints[6])) {
            this.upcomingPrayer = Prayer.PROTECT_FROM_MELEE;
        } else if (isEqual(npc.getId(), ints[7])) {
            this.upcomingPrayer = Prayer.PROTECT_FROM_MISSILES;
        } else if (isEqual(npc.getId(), ints[9])) {
            this.upcomingPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (isNonZero(actor instanceof Player ? 1 : 0)) {
            return;
        }

        if (notEqual(actor.getId(), ints[6]) && notEqual(actor.getId(), ints[7]) && notEqual(actor.getId(), ints[9])) {
            return;
        }

        if (isEqual(actor.getAnimation(), ints[11])) {
            this.activePrayer = Prayer.PROTECT_FROM_MELEE;
        }

        if (isEqual(actor.getAnimation(), ints[12])) {
            this.activePrayer = Prayer.PROTECT_FROM_MISSILES;
        }

        if (isEqual(actor.getAnimation(), ints[13])) {
            this.activePrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        this.prayerSwitchTick = Static.getClient().getTickCount() + ints[5];
    }

    @Inject
    public AkkhaPrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    @Override
    public boolean canFlick() {
        return ints[0] != 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    // Fills the constant table used in place of literals.
    private static void initInts() {
        ints = new int[14];
        ints[0] = " ".length();
        ints[1] = (0x3e ^ 0x15) & ~(0 ^ 0x2b);
        ints[2] = ~0x2412 & 0x2cdf;
        ints[3] = -(~0x4012 & 0x50ff) & (~0x4000 & 0x7eff);
        ints[4] = -(~0x40a2 & 0x42ab) & (~0x83 & 0x3bdf);
        ints[5] = 120 + 115 - 168 + 64 ^ 41 + 119 - 94 + 69;
        ints[6] = ~0x1b0 & 0x2fbe;
        ints[7] = ~0x1060 & 0x3e6f;
        ints[8] = "  ".length();
        ints[9] = -(~0x2a92 & 0x7afb) & (~0x85 & 0x7efd);
        ints[10] = "   ".length();
        ints[11] = ~0x4184 & 0x67ae;
        ints[12] = ~0x990 & 0x2fbc;
        ints[13] = ~0x48d1 & 0x6eff;
    }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decryptBlowfish("r7RDRE0oM6E=", "Agkeg");
    }
}
