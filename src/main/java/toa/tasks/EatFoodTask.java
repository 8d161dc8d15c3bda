package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Eating Food",
        priority = 250
)
public class EatFoodTask extends AutoToaTask
{
    private static String[] TEXTS;
    private final LootTracker lootTracker;
    private final SquireAutoTOA autoToa;

    static
    {
        TEXTS = new String[2];
        TEXTS[0] = decryptBlowfish("", "rssyr");
        TEXTS[1] = decryptBlowfish("", "");
    }

    @Inject
    protected EatFoodTask(Client client, LootTracker lootTracker, SquireAutoTOA autoToa)
    {
        super(client);
        this.lootTracker = lootTracker;
        this.autoToa = autoToa;
    }

    @Override
    public boolean run()
    {
        if(autoToa.isReady())
        {
            return false;
        }

        if(!client.isInInstancedRegion())
        {
            return false;
        }

        if(!lootTracker.isTimeoutElapsed() || !lootTracker.isLowHealth())
        {
            return false;
        }

        Item food = Inventory.getFirst(x -> x.hasAction(s -> TEXTS[1].equals(s)));
        if(food != null)
        {
            lootTracker.updateChangeTick();
            food.interact(TEXTS[0]);
            return true;
        }

        return false;
    }

    // Blowfish-decrypts the Base64 text with a key derived from the digest of the key string
    private static String decryptBlowfish(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
