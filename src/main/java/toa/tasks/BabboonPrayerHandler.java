package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Handling babboon prayers",
        priority = Integer.MAX_VALUE,
        register = true
)
public class BabboonPrayerHandler extends ScriptTask {
    private static final int DEFAULT_TICK_OFFSET;
    private static final int MAX_TICK_OFFSET;
    private static final int MELEE_ANIMATION;
    private final Map<Integer, List<BaboonAttack>> attacksByTick = new HashMap<>();

    // Picks the protection prayer for the live baboons' attacks recorded on the given tick; magic and ranged attacks weigh double.
    private Prayer pickPrayerForTick(int tick) {
        Collection<BaboonAttack> attacks = this.attacksByTick.get(tick);
        if (isNotNull(attacks) && !isTrue(attacks.isEmpty() ? 1 : 0)) {
            int magic = CONSTANTS[3];
            int range = CONSTANTS[3];
            int melee = CONSTANTS[3];
            Iterator<BaboonAttack> iterator = attacks.iterator();

            while(isTrue(iterator.hasNext() ? 1 : 0)) {
                BaboonAttack attack = iterator.next();
                if (isNotNull(attack.getBaboon())) {
                    if (isTrue(attack.getBaboon().isDead() ? 1 : 0)) {
                        continue;
                    }

                    if (isSame(attack.getStyle(), Prayer.PROTECT_FROM_MELEE)) {
                        ++melee;
                    }

                    if (isSame(attack.getStyle(), Prayer.PROTECT_FROM_MAGIC)) {
                        magic += 2;
                    }

                    if (isSame(attack.getStyle(), Prayer.PROTECT_FROM_MISSILES)) {
                        range += 2;
                    }
                }
            }

            if (isFalse(magic + range + melee)) {
                return null;
            } else if (isAtLeast(magic, range) && isAtLeast(magic, melee)) {
                return Prayer.PROTECT_FROM_MAGIC;
            } else if (isAtLeast(melee, range)) {
                return Prayer.PROTECT_FROM_MELEE;
            } else {
                return Prayer.PROTECT_FROM_MISSILES;
            }
        } else {
            return null;
        }
    }

    @Override
    public int getRegionId() {
        return 15186;
    }

    @Override
    public PrayerMode getPrayerMode() {
        return PrayerMode.FLICK;
    }

    @Inject
    public BabboonPrayerHandler(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public boolean isActive() {
        return isNotNull(NPCs.getNearest((n) -> {
            return isTrue(n.getName().contains(lookupNames[CONSTANTS[8]]) ? 1 : 0) && isFalse(n.isDead() ? 1 : 0);
        }));
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (!isTrue(actor instanceof Player ? 1 : 0)) {
            NPC npc = (NPC)actor;
            if (isEqual(npc.getAnimation(), CONSTANTS[4]) && isTrue(npc.getName().equals(lookupNames[CONSTANTS[3]]) ? 1 : 0)) {
                this.recordAttack(npc, Prayer.PROTECT_FROM_MAGIC);
            }

            if (isEqual(npc.getAnimation(), CONSTANTS[5]) && isTrue(npc.getName().equals(lookupNames[CONSTANTS[1]]) ? 1 : 0)) {
                this.recordAttack(npc, Prayer.PROTECT_FROM_MISSILES);
            }

            if (isEqual(npc.getAnimation(), MELEE_ANIMATION) && (!isFalse(npc.getName().equals(lookupNames[CONSTANTS[0]]) ? 1 : 0) || isTrue(npc.getName().equals(lookupNames[CONSTANTS[7]]) ? 1 : 0))) {
                this.recordAttack(npc, Prayer.PROTECT_FROM_MELEE);
            }

        }
    }

    private void recordAttack(Actor baboon, Prayer style) {
        int tick = Static.getClient().getTickCount() + 4;
        this.attacksByTick.keySet().removeIf(past -> isLess(past, Static.getClient().getTickCount()));
        BaboonAttack attack = new BaboonAttack(baboon, style);
        List attacks;
        if (isFalse(this.attacksByTick.containsKey(tick) ? 1 : 0)) {
            attacks = new ArrayList();
            attacks.add(attack);
            this.attacksByTick.put(tick, attacks);
        } else {
            attacks = this.attacksByTick.get(tick);
            attacks.add(attack);
            this.attacksByTick.put(tick, attacks);
        }

    }

    @Override
    public List<Prayer> getPrayers() {
        int meleeCount = NPCs.getAll((npc) -> {
            return isTrue(npc.getName().equals(lookupNames[CONSTANTS[12]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0);
        }).size();
        int rangeCount = NPCs.getAll((npc) -> {
            return isTrue(npc.getName().equals(lookupNames[CONSTANTS[11]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0);
        }).size();
        Prayer prayer = Prayer.PROTECT_FROM_MELEE;
        NPC highestPriority;
        if (isGreater(rangeCount, meleeCount)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        } else if (isGreater(meleeCount, rangeCount)) {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        } else {
            highestPriority = NPCs.getNearest((npc) -> {
                return !((isFalse(npc.getName().equals(lookupNames[CONSTANTS[9]]) ? 1 : 0) && !isTrue(npc.getName().equals(lookupNames[CONSTANTS[10]]) ? 1 : 0)) || !isFalse(npc.isDead() ? 1 : 0));
            });
            if (isNotNull(highestPriority) && !isAtLeast(highestPriority.distanceTo(Players.getLocal()), CONSTANTS[0])) {
                prayer = Prayer.PROTECT_FROM_MELEE;
            } else if (isPositive(rangeCount)) {
                prayer = Prayer.PROTECT_FROM_MAGIC;
            }
        }

        Prayer predictedPrayer = pickPrayerForTick(Static.getClient().getTickCount() + CONSTANTS[1]);
        if (isNotNull(predictedPrayer)) {
            prayer = predictedPrayer;
        }

        return isNotNull(prayer) ? List.of(this.getBasePrayer(), prayer) : List.of(this.getBasePrayer());
    }

    @Override
    public boolean canFlick() {
        return CONSTANTS[1] != 0;
    }

    private static int[] CONSTANTS;
    private static String[] lookupNames;

    static {
        initIntConstants();
        initLookupNames();
        DEFAULT_TICK_OFFSET = CONSTANTS[13];
        MAX_TICK_OFFSET = CONSTANTS[14];
        MELEE_ANIMATION = CONSTANTS[6];
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isTrue(int i) {
        return i != 0;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isFalse(int i) {
        return i == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static void initIntConstants() {
        CONSTANTS = new int[16];
        CONSTANTS[0] = "  ".length();
        CONSTANTS[1] = " ".length();
        CONSTANTS[2] = 15186;
        CONSTANTS[3] = 0;
        CONSTANTS[4] = 9746;
        CONSTANTS[5] = 9745;
        CONSTANTS[6] = 9742;
        CONSTANTS[7] = 3;
        CONSTANTS[8] = 4;
        CONSTANTS[9] = 5;
        CONSTANTS[10] = 6;
        CONSTANTS[11] = 7;
        CONSTANTS[12] = 8;
        CONSTANTS[13] = 2247;
        CONSTANTS[14] = 2242;
        CONSTANTS[15] = 9;
    }

    private static void initLookupNames() {
        lookupNames = new String[CONSTANTS[15]];
        lookupNames[CONSTANTS[3]] = decryptDes("", "");
        lookupNames[CONSTANTS[1]] = decryptDes("", "");
        lookupNames[CONSTANTS[0]] = decodeString("", "");
        lookupNames[CONSTANTS[7]] = decryptString("", "");
        lookupNames[CONSTANTS[8]] = decodeString("", "");
        lookupNames[CONSTANTS[9]] = decryptString("", "");
        lookupNames[CONSTANTS[10]] = decryptDes("", "");
        lookupNames[CONSTANTS[11]] = decryptDes("", "");
        lookupNames[CONSTANTS[12]] = decodeString("", "");
    }

    private static String decodeString(String cipher, String key) {
        cipher = new String(Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = CONSTANTS[3];
        char[] chars = cipher.toCharArray();
        int length = chars.length;

        for(int i = CONSTANTS[3]; isLess(i, length); ++i) {
            char c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(sb);
    }

    private static String decryptString(String encryptedString, String encryptionPassword) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(encryptionPassword.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(CONSTANTS[0], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedString, String encryptionPassword) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(encryptionPassword.getBytes(StandardCharsets.UTF_8)), CONSTANTS[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CONSTANTS[0], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
