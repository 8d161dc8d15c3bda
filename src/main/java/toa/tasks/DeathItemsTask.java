package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Death Items", priority = 100, blocking = true, register = true)
public class DeathItemsTask extends ToaTask
{
    private static final int DEATH_OBJECT_ID = 46078;
    private static final int DEATH_ITEMS_WIDGET_GROUP_ID = 602;
    private static final int DEATH_ITEMS_CONTAINER_CHILD_ID = 3;
    private static final int DEATH_ITEMS_ACTION_CHILD_ID = 6;

    private static final String[] STRINGS = new String[17];

    static
    {
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = cipherDecrypt("", "");
        STRINGS[2] = xorDecode("", "");
        STRINGS[3] = desDecrypt("", "");
        STRINGS[4] = desDecrypt("", "");
        STRINGS[5] = xorDecode("", "");
        STRINGS[6] = cipherDecrypt("", "");
        STRINGS[7] = cipherDecrypt("", "");
        STRINGS[8] = desDecrypt("", "");
        STRINGS[9] = desDecrypt("", "");
        STRINGS[10] = desDecrypt("", "");
        STRINGS[11] = cipherDecrypt("", "");
        STRINGS[12] = cipherDecrypt("", "");
        STRINGS[13] = desDecrypt("", "");
        STRINGS[14] = cipherDecrypt("", "");
        STRINGS[15] = desDecrypt("", "");
        STRINGS[16] = xorDecode("", "");
    }

    private final TaskContext taskContext;
    private boolean chatTriggered;

    @Inject
    protected DeathItemsTask(Client client, TOAConfig config, TaskContext taskContext)
    {
        super(client, config);

        this.taskContext = taskContext;
    }

    @Override
    public boolean executeTask()
    {
        // Nothing to do until the trigger chat message has been seen
        if (!chatTriggered)
        {
            return false;
        }

        // Bank PIN prompt is open
        if (Bank.isPinWindowOpen())
        {
            Log.info(STRINGS[0]);
            return true;
        }

        if (Dialog.canContinue())
        {
            chatTriggered = false;
            return false;
        }

        if (Dialog.isViewingOptions())
        {
            Dialog.chooseOption(2);
            return true;
        }

        if (Inventory.isFull())
        {
            ConfigStorageBox storageBox = config.kephriMelee();
            int[] meleeGearIds = taskContext.getSelectedIds(storageBox);

            if (Inventory.contains(meleeGearIds))
            {
                Log.info(STRINGS[1]);

                taskContext.equipLoadout(meleeGearIds);
            }
            else
            {
                Log.info(STRINGS[2]);

                useRuneOnItem();
            }

            return true;
        }

        Widget deathItemsParent = Widgets.get(DEATH_ITEMS_WIDGET_GROUP_ID, DEATH_ITEMS_CONTAINER_CHILD_ID);

        if (!Widgets.isVisible(deathItemsParent))
        {
            Log.info(STRINGS[3]);

            TileObject deathObj = TileObjects.getNearest(DEATH_OBJECT_ID);

            if (deathObj == null)
            {
                return false;
            }

            deathObj.interact(STRINGS[4]);

            return true;
        }

        Widget[] deathItemWidgets = deathItemsParent.getChildren();

        if (deathItemWidgets != null && deathItemWidgets.length != 0 && !noneVisible(deathItemWidgets))
        {
            Widget actionWidget = Widgets.get(DEATH_ITEMS_WIDGET_GROUP_ID, DEATH_ITEMS_ACTION_CHILD_ID);

            if (Widgets.isVisible(actionWidget) && actionWidget.hasAction(STRINGS[6]))
            {
                Log.info(STRINGS[7]);

                actionWidget.interact(STRINGS[8]);
                return true;
            }

            if (Widgets.isVisible(actionWidget) && actionWidget.hasAction(STRINGS[9]))
            {
                Log.info(STRINGS[10]);

                actionWidget.interact(STRINGS[11]);

                return true;
            }

            return false;
        }

        // Death items container is empty or hidden: nothing left to claim
        Log.info(STRINGS[5]);

        chatTriggered = false;

        return true;
    }

    private boolean noneVisible(Widget[] widgets)
    {
        for (Widget w : widgets)
        {
            if (Widgets.isVisible(w))
            {
                return false;
            }
        }
        return true;
    }

    private void useRuneOnItem()
    {
        if (!RunePouch.hasPouch())
        {
            return;
        }

        if (!Inventory.contains(i -> i.getName().toLowerCase().endsWith(STRINGS[16])))
        {
            return;
        }

        Item targetItem = Inventory.getFirst(i -> i.getName().toLowerCase().contains(STRINGS[15]));

        int slotCount;

        if (Inventory.contains(STRINGS[12]))
        {
            slotCount = 4;
        }
        else
        {
            slotCount = 3;
        }

        // Act on the first rune pouch slot that is empty
        for (int i = 0; i < slotCount; i++)
        {
            if (RunePouch.RuneSlot.values()[i].getQuantity() <= 0)
            {
                Item usedItem = Inventory.getFirst(item -> item.getName().toLowerCase().endsWith(STRINGS[14]));

                if (usedItem == null)
                {
                    return;
                }

                usedItem.useOn(targetItem);

                return;
            }
        }
    }

    private static String cipherDecrypt(String cipherString, String key)
    {
        try
        {
            SecretKeySpec skeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    private static String desDecrypt(String cipherString, String key)
    {
        try
        {
            SecretKeySpec skeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    private static String xorDecode(String cipherString, String key)
    {
        cipherString = new String(Base64.getDecoder().decode(cipherString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChar = key.toCharArray();
        int j = 0;

        for (char c : cipherString.toCharArray())
        {
            sb.append((char) (c ^ keyChar[j % keyChar.length]));

            j++;
        }

        return String.valueOf(sb);
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (event.getMessage().contains(STRINGS[13]))
        {
            chatTriggered = true;
        }
    }
}
