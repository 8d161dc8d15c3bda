package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc (name = "Doing boulder dash", priority = 100, blocking = true, register = true)
public class BoulderDashTask extends BabaTask {
    private final static int NPC_ID = 11783, ATTACK_ANIM = 9749;
    private final static int[] NPC_IDS = new int[]{11782, NPC_ID};
    private final Set<NPC> diedTargets = new HashSet<>(), skippedNpcs;
    private NPC currentTarget;
    private boolean pathBlocked = false;
    private int pendingTicks = 0, lastPhase = 0, lastAttackTick;

    @Inject
    protected BoulderDashTask(Client client, TaskContext taskContext, TOAConfig cfg, SquireAutoTOA plugin) {
        super(client, taskContext, cfg);
        skippedNpcs = new HashSet<>();
        this.autoTOA = plugin;
    }

    private static final Point[] TILES;

    private static int[] constants;
    private static String[] decryptedStrings;

    // boulders in the first column at or ahead of the player that has no boulder of the same kind in front of it
    private List<NPC> findAlignedNpcs() {
        List<NPC> boulders = NPCs.getAll(NPC_IDS);
        int x = Players.getLocal().getWorldX(), column = x;
        for (NPC npc : boulders) {
            if (npc.getWorldLocation().getX() < x) {
                continue;
            }
            List<NPC> bouldersInFront = NPCs.getAll(other -> other.getId() == npc.getId() && other.getWorldLocation().getX() != npc.getWorldLocation().getX() && other.getWorldArea().getX() + other.getWorldArea().getWidth() < npc.getWorldLocation().getX() && other.getWorldArea().getX() >= x);

            if (!bouldersInFront.isEmpty()) {
                continue;
            }
            column = npc.getWorldLocation().getX();
            break;
        }
        final int chosenColumn = column;
        return boulders.stream().filter(npc -> npc.getWorldLocation().getX() == chosenColumn).collect(Collectors.toList());
    }

    @Subscribe
    public void onStatChanged(StatChanged event) {
        if (currentTarget != null)
        {
            diedTargets.add(currentTarget);
        }
    }

    @Override
    public boolean hasTargetNpc() {
        return constants[1] != 0;
    }

    @Override
    public boolean isTaskDone() {
        NPC toKill = getNearestNpc();

        if (toKill == null) {
            reset();
            return constants[0] != 0;
        }

        drinkRangingPotion();
        if (pendingTicks > 0) {
            pendingTicks -= constants[1];
            if (currentTarget == null || currentTarget.distanceTo(Players.getLocal()) < constants[2]) {
                return constants[1] != 0;
            }
        }

        if (lastPhase == constants[3] && getPhase() == constants[4] || lastPhase == constants[1] && getPhase() == constants[3]) {
            pathBlocked = constants[1] != 0;
        }

        WorldPoint myLoc = Players.getLocal().getWorldLocation();
        lastPhase = getPhase();

        if (pathBlocked && toKill.getId() != constants[5]) {
            if (isZero(Movement.isRunEnabled() ? constants[1] : constants[0])) {
                Movement.toggleRun();
            }

            WorldPoint southSpot = toWorldPoint(new Point(constants[6], constants[7])), northSpot = toWorldPoint(new Point(constants[6], constants[8]));
            WorldPoint local = Players.getLocal().getWorldLocation();
            WorldPoint dest = southSpot;
            if (compareFloats(southSpot.distanceTo2DHypotenuse(local), northSpot.distanceTo2DHypotenuse(local)) > 0) {
                dest = northSpot;
            }
            Movement.setDestination(dest);

            return constants[1] != 0;
        }

        if (Players.getLocal().getGraphic() == constants[9])
        {
            pathBlocked = constants[1] != 0;
        }

        if (isZero(pathBlocked ? constants[1] : constants[0])) {
            return constants[0] != 0;
        }

        if (!(intAtMost(toKill.getWorldArea().getX(), myLoc.getWorldX())) || !(config.redX())) {
            equipGear();
            if (isZero(Movement.isRunEnabled() ? constants[1] : constants[0])) {
                Movement.toggleRun();
            }
            List<NPC> alignedBoulders = findAlignedNpcs();
            WorldPoint startTile = toWorldPoint(TILES[constants[0]]);
            if (intGreater(startTile.getWorldX(), myLoc.getWorldX())) {
                Movement.setDestination(startTile);
                return constants[1] != 0;
            }

            List<WorldPoint> boulderAnchors = List.of(toWorldPoint(TILES[constants[4]]), toWorldPoint(TILES[constants[3]]), toWorldPoint(TILES[constants[2]]));
            List<WorldPoint> finalAnchors = List.of(toWorldPoint(TILES[constants[10]]), toWorldPoint(TILES[constants[11]]));

            final int boulderCount = NPCs.getAll(NPC_IDS).size();

            if (alignedBoulders.isEmpty()) {
                WorldPoint dest = toWorldPoint(TILES[constants[1]]);
                if ((boulderCount == constants[12] || (currentTarget != null && currentTarget.getWorldArea().contains(myLoc)) && intGreater(boulderCount, constants[10]))) {
                    dest = finalAnchors.stream().min(Comparator.comparingDouble(a -> a.distanceTo2DHypotenuse(myLoc))).orElse(null);
                }
                if (intGreater(dest.getWorldX(), myLoc.getWorldX())) {
                    Movement.setDestination(dest);
                }
                return constants[1] != 0;
            }

            NPC nextTarget = alignedBoulders.stream().filter(npc -> npc.getId() == NPC_ID && isZero(npc.isDead() ? constants[1] : constants[0])).filter(npc -> isZero(skippedNpcs.contains(npc) ? constants[1] : constants[0])).filter(npc -> npc != currentTarget).findFirst().orElse(null);

            if (nextTarget == null) {
                WorldPoint hide1 = toWorldPoint(TILES[constants[4]]);
                WorldPoint hide2 = toWorldPoint(TILES[constants[3]]);
                WorldPoint hide3 = toWorldPoint(TILES[constants[2]]);

                if (currentTarget == null) {
                    return constants[0] != 0;
                }
                WorldArea targetArea = currentTarget.getWorldArea();
                WorldPoint newLocation = Stream.of(hide1, hide2, hide3).min(Comparator.comparingDouble(a -> a.distanceTo2DHypotenuse(targetArea.getCenter()))).orElse(null);
                if (boulderAnchors.stream().allMatch(a -> intAtMost(a.getWorldX(), myLoc.getWorldX()))) {
                    if (boulderAnchors.contains(myLoc)) {
                        newLocation = myLoc.dx(constants[1]);
                    } else if (targetArea.contains(myLoc) && intGreater(boulderCount, constants[10])) {
                        newLocation = finalAnchors.stream().min(Comparator.comparingDouble(a -> a.distanceTo2DHypotenuse(myLoc))).orElse(null);
                    } else {
                        int yDistance = Math.abs(targetArea.getCenter().getWorldY() - myLoc.getWorldY());
                        if (intGreater(yDistance, constants[1])) {
                            newLocation = new WorldPoint(myLoc.getWorldX() + constants[3], targetArea.getCenter().getWorldY(), client.getPlane());
                        } else if (intAtMost(boulderCount, constants[10])) {
                            return constants[1] != 0;
                        } else {
                            newLocation = targetArea.getCenter();
                        }
                    }
                }
                Movement.setDestination(newLocation);
                return constants[1] != 0;
            }
            nextTarget.interact(decryptedStrings[constants[0]]);
            if (Equipment.contains(i -> i.getName().contains(decryptedStrings[constants[4]]))) {
                pendingTicks = constants[1];
            }
            currentTarget = nextTarget;
        }
        else
        {
            if (intAtLeast(toWorldPoint(TILES[constants[10]]).getWorldX(), myLoc.getWorldX())) {
                Movement.setDestination(myLoc.dx(constants[1]));
            }
            else
            {
                pathBlocked = constants[0] != 0;
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    @Override
    public void reset() {
        currentTarget = null;
        skippedNpcs.clear();
        diedTargets.clear();

        pathBlocked = constants[0] != 0;
        pendingTicks = constants[0];
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        return config.babaBoulderAttackStyle();
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        if (event.getActor() == getNearestNpc() && event.getActor().getAnimation() == ATTACK_ANIM) {
            lastAttackTick = Static.getClient().getTickCount();
        }
    }

    private void drinkRangingPotion() {
        Item rangingPotion = Inventory.getFirst(i -> i.getName().toLowerCase().contains(decryptedStrings[constants[3]]));

        if (rangingPotion == null) {
            return;
        }

        int nextPotionEffect = BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED);

        if (intGreater(Skills.getBoostedLevel(Skill.RANGED), Skills.getLevel(Skill.RANGED) + nextPotionEffect - constants[4])) {
            return;
        }

        rangingPotion.interact(decryptedStrings[constants[1]]);
    }

    private static String decryptBlowfish(String strToDecrypt, String secret)  {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean intsDiffer(final int n, final int n2) {
        return n != n2;
    }

    private static boolean objectsDiffer(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean intsEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean objectsSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean intLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean intGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean intAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean intAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static int compareFloats(final float n, final float n2) {
        return (n > n2) ? 1 : ((n == n2) ? 0 : -1);
    }

    private static void initConstants() {
        (constants = new int[22])[0] = 0;
        constants[1] = 1;
        constants[2] = 4;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 11780;
        constants[6] = 22;
        constants[7] = 29;
        constants[8] = 35;
        constants[9] = 245;
        constants[10] = 5;
        constants[11] = 6;
        constants[12] = 8;
        constants[13] = 9749;
        constants[14] = 11783;
        constants[15] = 7;
        constants[16] = 28;
        constants[17] = 32;
        constants[18] = 30;
        constants[19] = 34;
        constants[20] = 40;
        constants[21] = 11782;
    }

    private static void initStrings() {
        (decryptedStrings = new String[constants[2]])[constants[0]] = decryptDes("CHXH77QkfpY=", "RioFV");
        decryptedStrings[constants[1]] = decryptDes("J5mEpDyIA0c=", "hojMP");
        decryptedStrings[constants[3]] = decryptBlowfish("LE4d00dwWhM=", "BWpGf");
        decryptedStrings[constants[4]] = decryptBlowfish("tCRl/1lFhg0SfAy6SS9beQ==", "ggrVc");
    }

    static {
        initConstants();
        initStrings();
        TILES = new Point[constants[15]];
        TILES[constants[0]] = new Point(constants[16], constants[17]);
        TILES[constants[1]] = new Point(constants[18], constants[17]);
        TILES[constants[3]] = new Point(constants[17], constants[19]);
        TILES[constants[4]] = new Point(constants[17], constants[17]);
        TILES[constants[2]] = new Point(constants[17], constants[18]);
        TILES[constants[10]] = new Point(constants[20], constants[7]);
        TILES[constants[11]] = new Point(constants[20], constants[8]);
    }
}
