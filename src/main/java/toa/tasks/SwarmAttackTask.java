package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking swarms", priority = 15, blocking = true, register = true)
@Singleton
public class SwarmAttackTask extends KephriTask
{
    private static int[] constants;
    private final Set<NPC> attackingNpcs = new HashSet<>();
    private static String[] strings;

    @Inject
    protected SwarmAttackTask(Client client, TaskContext ctx, TOAConfig config)
    {
        super(client, ctx, config, TaskType.SWARM);
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned)
    {
        Actor projectileTarget = projectileSpawned.getProjectile().getInteracting();
        if (isNotNull(projectileTarget) && isNonZero(projectileTarget.getName().equals(strings[constants[2]]) ? 1 : 0))
        {
            attackingNpcs.add((NPC) projectileTarget);
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned npcDespawned)
    {
        attackingNpcs.remove(npcDespawned.getNpc());
    }

    @Override
    protected boolean hasRequiredState()
    {
        NPC nearestNPC = getNearestNpc();
        NPC matched = NPCs.getAll(npc -> isNonZero(npc.getName().equals(strings[constants[3]]) ? 1 : 0) && isZero(attackingNpcs.contains(npc) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0) && isGreater(npc.distanceTo(nearestNPC), constants[4]))
                .stream()
                .filter(npc -> isZero(nearestNPC.getWorldArea().isInMeleeDistance(npc.getWorldLocation()) ? 1 : 0))
                .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation())))
                .orElse(null);
        if (isNull(matched))
        {
            return constants[0] != 0;
        }
        if (isGreater(matched.distanceTo(Players.getLocal()), constants[1]))
        {
            Movement.setDestination(matched.getWorldLocation());
            return constants[2] != 0;
        }
        equipGear();
        matched.interact(strings[constants[0]]);
        return constants[0] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig()
    {
        return config.kephriSwarm();
    }

    // Fills the encrypted string table used by this task
    private static void initStrings()
    {
        strings = new String[constants[4]];
        strings[constants[0]] = decryptDesKeyed("", "");
        strings[constants[2]] = decryptDesKeyed("", "");
        strings[constants[3]] = decryptDesKeyed("", "");
    }

    private static String decryptDesKeyed(String encodedString, String secretKey)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            key = sha.digest(key);
            key = Arrays.copyOf(key, constants[5]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKeySpec);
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
        constants = new int[6];
        constants[0] = (0x1d ^ 0x7f) & ~(0xf6 ^ 0x94);
        constants[1] = 188 + 7 - 183 + 179 ^ 40 + 26 - -2 + 118;
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x1e ^ 0x4f ^ (0x2b ^ 0x72);
    }

    static
    {
        initConstants();
        initStrings();
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static boolean isGreater(int n, int n2)
    {
        return n > n2;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }
}
