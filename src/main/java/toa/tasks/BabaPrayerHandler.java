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

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling baba prayers", priority = Integer.MAX_VALUE, register = true)
public class BabaPrayerHandler extends ScriptTask
{
    private int nextCheckTick = 0;

    static
    {
        initNpcNames();
    }

    @Inject
    public BabaPrayerHandler(SquireAutoTOA toa, TOAConfig config)
    {
        super(toa, config);
    }

    @Override
    public boolean canFlick()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return toa.isNearestNpcAnyOf(
                11778,
                11779,
                11780);
    }

    @Override
    public PrayerMode getPrayerMode()
    {
        return PrayerMode.FLICK;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC bonusTimer = NPCs.getNearest(npcNames[0]);
        if (notNull(bonusTimer) && bonusTimer.getId() == 11780)
        {
            return List.of(getBasePrayer());
        }

        NPC npc = NPCs.getNearest(npcNames[1]);
        if (nextCheckTick > Static.getClient().getTickCount() && notNull(npc))
        {
            return List.of(Prayer.PROTECT_FROM_MISSILES, getBasePrayer());
        }

        return List.of(Prayer.PROTECT_FROM_MELEE, getBasePrayer());
    }

    @Override
    public int getRegionId()
    {
        return 15188;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        GraphicsObject graphicsObject = event.getGraphicsObject();
        if (event.getGraphicsObject().getId() != 2111)
        {
            return;
        }

        LocalPoint localPoint = graphicsObject.getLocation();

        WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), localPoint);

        NPC npc = NPCs.getNearest(npcNames[2]);
        if (isNull(npc))
        {
            return;
        }

        if (npc.getWorldArea().contains(worldPoint))
        {
            nextCheckTick = Static.getClient().getTickCount() + 5;
        }
    }

    private static String[] npcNames;

    // NPC names are stored encoded and decoded once at class load
    private static void initNpcNames()
    {
        npcNames = new String[3];

        npcNames[0] = decryptBlowfish("aDAewv8HytI=", "IcxOX");
        npcNames[1] = decodeXorBase64("OisjIiIW", "xJAMM");
        npcNames[2] = decryptBlowfish("MkHVSLtMYGs=", "UUDGX");
    }

    private static String decryptBlowfish(final String encryptedBase64,
                                          final String keyString)
    {
        try
        {
            byte[] keyBytes =
                    MessageDigest.getInstance("MD5")
                            .digest(keyString.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] encryptedBytes = Base64.getDecoder()
                    .decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));

            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decodeXorBase64(final String base64Encoded,
                                          final String key)
    {
        String base64decoded =
                new String(Base64.getDecoder()
                        .decode(base64Encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();

        for (int i = 0, j = 0; i < base64decoded.length(); i++, j++)
        {
            result.append((char)
                    (base64decoded.charAt(i) ^ (key.toCharArray()[j % key.toCharArray().length])));
        }

        return String.valueOf(result);
    }

    private static boolean notNull(Object o)
    {
        return o != null;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }
}
