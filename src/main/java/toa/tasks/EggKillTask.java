package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Killing annoying egg", priority = 20, register = true, blocking = true)
public class EggKillTask extends KephriTask
{
    private static int[] constants;
    private static final int eggNpcId;
    private static final Point anchorPoint;
    private static String[] strings;

    @Inject
    public EggKillTask(Client client, TaskContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
    }

    @Override
    protected boolean hasRequiredState()
    {
        if (isZero(isSwarmActive() ? 1 : 0) && !isNonZero(hasSpotAnim() ? 1 : 0))
        {
            WorldPoint anchor = toWorldPoint(anchorPoint);
            Set<WorldPoint> hazards;
            WorldArea eggArea;
            NPC eggNpc = NPCs.getAll(npc -> isNonZero(npc.getName().toLowerCase().contains(strings[constants[4]]) ? 1 : 0) && isNonZero(npc.hasAction(new String[]{strings[constants[0]]}) ? 1 : 0) && isNonZero(npc.getWorldLocation().equals(anchor) ? 1 : 0) && isEqual(npc.getId(), eggNpcId) && isZero(npc.isDead() ? 1 : 0))
                    .stream()
                    .findFirst()
                    .orElse(null);
            if (isNull(eggNpc))
            {
                return constants[1] != 0;
            }
            if (isZero(eggNpc.getWorldArea().offset(constants[2]).contains(Players.getLocal()) ? 1 : 0))
            {
                return constants[1] != 0;
            }
            if (isNonZero((hazards = getHazardTiles()).stream().anyMatch(tile -> eggNpc.getWorldArea().offset(constants[3]).contains(tile)) ? 1 : 0))
            {
                eggArea = eggNpc.getWorldArea().offset(constants[3]);
                WorldPoint closestToEgg = eggArea.toWorldPointList().stream()
                        .filter(eggTile -> eggTile.toWorldArea().isInMeleeDistance(eggNpc.getWorldLocation()))
                        .filter(tile -> isZero(hazards.contains(tile) ? 1 : 0))
                        .findFirst()
                        .orElse(null);
                if (isNull(closestToEgg))
                {
                    return constants[1] != 0;
                }
                Movement.setDestination(closestToEgg);
                return constants[1] != 0;
            }
            equipGear();
            Item inventoryItem = Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[constants[2]]));
            if (isNotNull(inventoryItem))
            {
                inventoryItem.interact(strings[constants[1]]);
            }
            eggNpc.interact(strings[constants[3]]);
            return constants[3] != 0;
        }
        else
        {
            sleep(constants[0]);
        }
        return constants[1] != 0;
    }

    // Fills the encrypted string table used by this task
    private static void initStrings()
    {
        strings = new String[constants[8]];
        strings[constants[1]] = decodeXorString("", "");
        strings[constants[3]] = decodeXorString("", "");
        strings[constants[2]] = decryptDesBlank("", "");
        strings[constants[4]] = decryptDesTruncated("", "");
        strings[constants[0]] = decodeXorString("", "");
    }

    private static String decodeXorString(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = constants[1];
        char[] chars;
        int j = (chars = encoded.toCharArray()).length;
        int k = constants[1];
        while (isLessThan(k, j))
        {
            char dataChar = chars[k];
            char keyChar = keyChars[i % keyChars.length];
            char xor = (char) (dataChar ^ keyChar);
            sb.append(xor);
            ++i;
            ++k;
        }
        return String.valueOf(sb);
    }

    private static String decryptDesBlank(String encodedString, String secretKey)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            key = sha.digest(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            byte[] encoded = encodedString.getBytes(StandardCharsets.UTF_8);
            byte[] decoded = Base64.getDecoder().decode(encoded);
            byte[] plainTextBytes = cipher.doFinal(decoded);
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDesTruncated(String encodedString, String secretKey)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            key = sha.digest(key);
            key = Arrays.copyOf(key, constants[9]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            byte[] encoded = encodedString.getBytes(StandardCharsets.UTF_8);
            byte[] decoded = Base64.getDecoder().decode(encoded);
            byte[] plainTextBytes = cipher.doFinal(decoded);
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants()
    {
        constants = new int[10];
        constants[0] = 0x2b ^ 0x2f;
        constants[1] = (0xbb ^ 0xbd) & ~(0x9e ^ 0x98);
        constants[2] = "  ".length();
        constants[3] = " ".length();
        constants[4] = "   ".length();
        constants[5] = -(~0x590 & 0x7bf) & (~1 & 0x2fff);
        constants[6] = 0xa4 ^ 0xb3 ^ (0x13 ^ 0x1b);
        constants[7] = 0xb1 ^ 0x95;
        constants[8] = 0x15 ^ 0x10;
        constants[9] = 0x81 ^ 0xc5 ^ (0xed ^ 0xa1);
    }

    static
    {
        initConstants();
        initStrings();
        eggNpcId = constants[5];
        anchorPoint = new Point(constants[6], constants[7]);
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isEqual(int n, int n2)
    {
        return n == n2;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isLessThan(int n, int n2)
    {
        return n < n2;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }
}
