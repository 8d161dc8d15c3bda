package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends ScriptTask {
    private static final int graphicsObjectId;
    private static int[] constants;
    private Prayer currentPrayer = Prayer.PROTECT_FROM_MISSILES;
    private int magicPrayerTick;

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0x60 ^ 0x04;
        constants[1] = 0x10 ^ 0x09;
        constants[2] = 0x3D00 ^ 0x54;
        constants[3] = 1 ^ 0;
        constants[4] = 0x0800 ^ 0x85;
        constants[5] = 0x0100 ^ 0x79;
        constants[6] = 0 ^ 2;
        constants[7] = 0x2D00 ^ 0xD2;
        constants[8] = 0x2D00 ^ 0xD4;
        constants[9] = 7 ^ 7;
    }

    static {
        ZebakPrayerTask.initConstants();
        graphicsObjectId = constants[5];
    }

    @Inject
    public ZebakPrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned spawned) {
        if (ZebakPrayerTask.isEqual(spawned.getProjectile().getId(), constants[4])) {
            this.currentPrayer = Prayer.PROTECT_FROM_MAGIC;
            "".length();
            if (((0x66 ^ 0x41) & ~(0x32 ^ 0x17)) == 0) return;
            return;
        }
        if (ZebakPrayerTask.isNonZero(ToaState.ID_LIST.contains(spawned.getProjectile().getId()) ? 1 : 0)) {
            this.currentPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Override
    public boolean isActive() {
        return this.toa.hasMatchingNearestNpc(zebak -> {
            int result;
            if (!ZebakPrayerTask.isNotEqual(zebak.getId(), constants[7]) || ZebakPrayerTask.isEqual(zebak.getId(), constants[8])) {
                result = constants[3];
                "".length();
                if (null != null) return ((0xAF ^ 0xA1 ^ (0x3 ^ 0x45)) & (74 ^ 0x32 ^ (0x48 ^ 0x79) ^ -1)) != 0;
            } else {
                result = constants[9];
            }
            return (result & 1) != 0;
        });
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
        if (ZebakPrayerTask.isEqual(created.getGraphicsObject().getId(), graphicsObjectId)) {
            this.magicPrayerTick = Static.getClient().getTickCount() + constants[6];
        }
    }

    @Override
    public PrayerMode getPrayerMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC npc = this.toa.findNearestNpc();
        if (ZebakPrayerTask.isNull(npc)) {
            return List.of(this.getBasePrayer(), this.currentPrayer);
        }
        int healthPercent = npc.getHealthRatio() * constants[0] / npc.getHealthScale();
        if (ZebakPrayerTask.isEqual(Static.getClient().getTickCount(), this.magicPrayerTick) && ZebakPrayerTask.isGreater(healthPercent, constants[1])) {
            return List.of(this.getBasePrayer(), Prayer.PROTECT_FROM_MAGIC);
        }
        return List.of(this.getBasePrayer(), this.currentPrayer);
    }

    @Override
    public boolean canFlick() {
        return constants[3] != 0;
    }

    @Override
    public int getRegionId() {
        return constants[2];
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }
}
