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
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
          name = "Claiming supplies",
          priority = 50,
          blocking = true
)
public class ClaimSupplies extends AutoToaTask {
    @Inject
    protected TOAConfig toaConfig;

    private static final int[] widgetChildIds;
    private final TargetTracker roomTracker;

    @Inject
    protected ClaimSupplies(Client client, TargetTracker roomTracker, LootTracker supplyStore) {
        super(client);
        this.roomTracker = roomTracker;
        this.supplyStore = supplyStore;
    }

    private static final int widgetGroupId;
    @Inject
    protected TaskContext gearManager;

    private boolean claimAttempted;

    private final LootTracker supplyStore;

    private static String[] stringTable;

    private static int[] intTable;

    static
    {
        initIntTable();
        initStringTable();

        widgetGroupId = intTable[2];
        widgetChildIds = new int[intTable[4]];
        widgetChildIds[intTable[0]] = intTable[6];
        widgetChildIds[intTable[1]] = intTable[7];
        widgetChildIds[intTable[3]] = intTable[8];
    }

    public boolean run()
    {
        if (isZero(isInRaidRegion() ? 1 : 0))
        {
            claimAttempted = intTable[0] != 0;
            return intTable[0] != 0;
        }
        String[] npcNames = new String[intTable[1]];
        npcNames[intTable[0]] = stringTable[intTable[0]];
        NPC claim = NPCs.getNearest(npcNames);
        if (isNull(claim)) {
            return intTable[0] != 0;
        }
        if (isNonZero(claimAttempted ? 1 : 0)) {
            return intTable[0] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            if (isNonZero(
                    gearManager.equipLoadout(gearManager.getSelectedIds(config.meleeGearAkkha())) ?
                            1 :
                            0)) {
                return intTable[1] != 0;
            }

            final Item supply = Inventory.getFirst(item -> {
                String supplyAction = stringTable[intTable[5]];
                return item.
                        hasAction(action -> supplyAction.equals(action));
            });
            if (isNotNull(supply))
            {
                supply.interact(stringTable[intTable[1]]);
                return intTable[1] != 0;
            }
            interactCheapestOtherItem();
            return intTable[1] != 0;
        }

        boolean hasAdrenaline = isZero(supplyStore.getItemCounts().containsKey(Consumable.LIQUID_ADRENALINE) ? 1 : 0) && !isNonZero(Inventory.contains(item -> Consumable.LIQUID_ADRENALINE.matches(item.
                getId())) ? 1 : 0) ?
                intTable[0] != 0 :
                intTable[1] != 0;

        if (isNonZero(config.dehydration() ? 1 : 0)) {
            hasAdrenaline = intTable[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(Widgets.get(widgetGroupId, widgetChildIds[intTable[0]])) ?
                              1 :
                              0)) {
            int childId = (isNonZero(hasAdrenaline ? 1 : 0)) ?
                    widgetChildIds[intTable[0]] :
                    widgetChildIds[intTable[3]];

            Widgets.get(widgetGroupId, childId).interact(stringTable[intTable[3]]);
            supplyStore.recordInventory(Widgets.get(widgetGroupId, childId - intTable[3]));
            claimAttempted = intTable[1] != 0;
            return intTable[1] != 0;
        }

        claim.interact(stringTable[intTable[4]]);
        return intTable[1] != 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static void initIntTable()
    {
        intTable = new int[11];
        intTable[0] = (0x59 ^ 0x48 ^ (0x37 ^ 0x66)) & (5 ^ 8 ^ (0x3b ^ 0x76) ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = -(~0x380 & 0x57d5) & (~0x820 & 0x5f7d);
        intTable[3] = "  ".length();
        intTable[4] = "   ".length();
        intTable[5] = 0x43 ^ 0x69 ^ (0x9a ^ 0xb4);
        intTable[6] = 0xe0 ^ 0x8c ^ (0x16 ^ 0x7c);
        intTable[7] = 0x9c ^ 0xba ^ (0x4c ^ 0x63);
        intTable[8] = 0x21 ^ 0x2d;
        intTable[9] = 0x2b ^ 0x4d ^ (0x52 ^ 0x31);
        intTable[10] = 0x9f ^ 0x97;
    }

    private static void initStringTable()
    {
        stringTable = new String[intTable[9]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = decryptWithKey("", "");
        stringTable[intTable[3]] = decryptWithKey("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = xorDecode("", "");
    }

    private static String decryptDes(String obfuscatedData, String keyString)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(
                            keyString.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    obfuscatedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithKey(String encryptedInput, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    encryptedInput.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String obfuscatedData, String keyString)
    {
        obfuscatedData = new String(Base64.getDecoder().decode(obfuscatedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = keyString.toCharArray();
        int keyIndex = intTable[0];
        for (char ch : obfuscatedData.toCharArray())
        {
            stringBuilder.append((char) (ch ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(stringBuilder);
    }

}
