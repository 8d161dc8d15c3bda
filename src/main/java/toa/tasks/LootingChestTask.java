package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Looting chest room", priority = 1000, blocking = true)
public class LootingChestTask extends BaseTask
{
    private static final int TILE_OBJECT_ID = 44942;
    private static final int WIDGET_GROUP_ID = 771;
    private static final int WIDGET_CHILD_ID = 4;
    private static final int CHEST_OBJECT_ID = 46220;

    private boolean looted;

    @Inject
    protected LootingChestTask(Client client, TaskContext taskContext, TOAConfig config)
    {
        super(client, taskContext, config);
    }

    @Override
    public int getRegionId()
    {
        return 14672;
    }

    @Override
    public boolean isComplete()
    {
        return TileObjects.getNearest(object -> object.getId() == 29994 && object.hasAction(strings[11])) == null && looted;
    }

    @Override
    public boolean execute()
    {
        Widget widget = Widgets.get(WIDGET_GROUP_ID, WIDGET_CHILD_ID);
        ItemContainer rewardChestContainer = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);

        if (Widgets.isVisible(widget) && rewardChestContainer != null) {
            boolean isLootEmpty = true;
            Item[] rewardItems = rewardChestContainer.getItems();

            // Check that the player has looted everything
            for (Item rewardItem : rewardItems) {
                if (rewardItem.getId() > 1) {
                    isLootEmpty = false;
                    break;
                }
            }

            looted = isLootEmpty;
            widget.interact(strings[0]);
            return true;
        }
        else {
            TileObject chest = TileObjects.getNearest(object -> object.getId() == 29994 && object.hasAction(strings[10]));
            TileObject olmChest = TileObjects.getNearest(object -> List.of(44787, 44788, 44789).contains(object.getId())
                    && object.hasAction(strings[9]));

            if (chest == null && olmChest == null) {
                TileObject lootCrate = TileObjects.getNearest(object -> object.getId() == CHEST_OBJECT_ID);

                if (lootCrate == null) {
                    lootCrate = TileObjects.getNearest(object -> object.getName().toLowerCase().contains(strings[8]));

                    if (lootCrate == null) {
                        return false;
                    }
                }

                lootCrate.interact(strings[1], strings[2]);
                return true;
            }
            else if (chest != null) {
                chest.interact(strings[3]);
            }
            else {
                olmChest.interact(strings[4]);
            }

            return true;
        }
    }

    @Override
    public boolean isNpcPresent()
    {
        return TileObjects.getNearest(TILE_OBJECT_ID) != null;
    }

    @Override
    public void reset()
    {
        looted = false;
    }

    @Override
    public boolean handleDialogOrNpc()
    {
        if (Dialog.isViewingOptions()) {
            Dialog.chooseOption(strings[5]);
            sleep(5);
            return true;
        }
        else if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }
        else {
            NPC npc = NPCs.getNearest(strings[6]);
            if (npc == null) {
                return false;
            }
            else {
                npc.interact(strings[7]);
                return true;
            }
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig()
    {
        return null;
    }

    // Index table and string table decoded at class load
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static String cipherDecrypt(String input, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecodeString(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        for (char c : input.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return decrypted.toString();
    }

    private static String desDecrypt(String input, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, constants[11]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[21];
        constants[0] = 14672;
        constants[1] = " ".length();
        constants[2] = 0;
        constants[3] = 44942;
        constants[4] = 771;
        constants[5] = 4;
        constants[6] = "  ".length();
        constants[7] = "   ".length();
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 8;
        constants[12] = 46220;
        constants[13] = 44787;
        constants[14] = 44788;
        constants[15] = 44789;
        constants[16] = 9;
        constants[17] = 29994;
        constants[18] = 10;
        constants[19] = 11;
        constants[20] = 12;
    }

    private static void initStrings() {
        strings = new String[constants[20]];
        strings[constants[2]] = cipherDecrypt("", "");
        strings[constants[1]] = desDecrypt("", "");
        strings[constants[6]] = desDecrypt("", "");
        strings[constants[7]] = cipherDecrypt("", "");
        strings[constants[5]] = xorDecodeString("", "");
        strings[constants[8]] = cipherDecrypt("", "");
        strings[constants[9]] = xorDecodeString("", "");
        strings[constants[10]] = cipherDecrypt("", "");
        strings[constants[11]] = cipherDecrypt("", "");
        strings[constants[16]] = cipherDecrypt("", "");
        strings[constants[18]] = cipherDecrypt("", "");
        strings[constants[19]] = xorDecodeString("", "");
    }
}
