package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ToaCombatAutomation extends BaseTask
{
    private final ActionType waveType;

    protected static final int waveNpcId = 11738;
    protected static final int jugNpcId = 11737;

    public abstract boolean isReadyToAct();

    @Override
    public boolean execute()
    {
        // a task bound to a wave type only acts while that wave type is active
        if (getWaveType() != waveType && waveType != null)
        {
            return false;
        }

        return isReadyToAct();
    }

    public List<Projectile> getWaveProjectiles()
    {
        return Projectiles.getAll(
                        primaryProjectileId,
                        projectileId);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecGearConfig()
    {
        return config.specGearZebak();
    }

    @Override
    public boolean handleDialogOrNpc()
    {
        if (super.handleDialogOrNpc())
        {
            return true;
        }

        if (Dialog.isOpen() && Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }

        NPC npc = NPCs.getNearest(lookupStrings[2], lookupStrings[3]);
        if (npc == null)
        {
            return false;
        }

        if (!Reachable.isInteractable(npc))
        {
            TileObject obj = TileObjects.getNearest(lookupStrings[4]);
            if (obj == null)
            {
                return false;
            }

            obj.interact(lookupStrings[5]);
            return true;
        }

        ToaState.reset();
        if (npc.hasAction(lookupStrings[6]))
        {
            npc.interact(lookupStrings[7]);
            return true;
        }

        npc.interact(lookupStrings[8]);
        return true;
    }

    public List<NPC> getWaveNpcs()
    {
        return NPCs.getAll(waveNpcId);
    }

    @Override
    public boolean interactWithObject()
    {
        TileObject obj = TileObjects.getNearest(lookupStrings[0]);
        if (obj == null)
        {
            return false;
        }

        obj.interact(lookupStrings[1]);
        return true;
    }

    @Override
    public boolean isNpcPresent()
    {
        return NPCs.getNearest(blockingNpcId, secondBlockingNpcId) != null;
    }

    public boolean isSafeTile(WorldPoint tile)
    {
        NPC npc = getNearestZebak();
        WorldArea npcArea = npc.getWorldArea();

        return !hasTileObjectAt(tile)
                && !npcArea.isInMeleeDistance(tile)
                && npcArea.distanceTo2D(tile) > 1;
    }

    public boolean isAttackWave()
    {
        return getWaveType() == ActionType.ATTACK;
    }

    @Override
    public boolean isAtPhase()
    {
        for (int id : zebakIds)
        {
            if (getVarp() == id)
                return true;
        }

        return false;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig()
    {
        return config.gearSwapZebak();
    }

    public WorldPoint findBestTile
            (WorldPoint start, WorldPoint targetTile, Predicate<WorldPoint> tileFilter, Comparator<WorldPoint> tileSorter)
    {
        List<TileObject> obstacles = getObstacles();
        WorldArea area = start.toWorldArea().offset(2);

        if (!isTileInList(obstacles, targetTile))
            return targetTile;

        NPC npc = getNearestZebak();
        WorldArea npcArea = npc.getWorldArea();

        return area.toWorldPointList().stream()
                .filter(tile -> !isTileInList(obstacles, tile))
                .filter(tile -> !tile.equals(start))
                .filter(Reachable::isWalkable)
                .filter(tile -> !npcArea.isInMeleeDistance(tile))
                .filter(tile -> npcArea.distanceTo2D(tile) > 1)
                .filter(tile -> start.pathTo(client, tile).stream().allMatch(tileFilter))
                .min(tileSorter)
                .orElse(targetTile);
    }

    public WorldPoint findTile(WorldPoint start, WorldPoint tile)
    {
        return findClosestTile(start, tile, point -> true);
    }

    public ActionType getWaveType()
    {
        if (NPCs.getNearest(waveNpcId) != null)
            return ActionType.WAVE;

        if (NPCs.getNearest(jugNpcId) != null)
            return ActionType.JUG;

        return ActionType.ATTACK;
    }

    public WorldPoint findClosestTile(WorldPoint start, WorldPoint tile, Predicate<WorldPoint> tileFilter)
    {
        return findBestTile(start, tile, tileFilter,
                Comparator.comparingInt(point -> point.distanceTo(tile)));
    }

    public NPC getNearestValidNpc()
    {
        return NPCs.getNearest(npc -> (npc.getId() == validNpcId ||
                npc.getName().equals(
                        lookupStrings[9])) && !npc.isDead());
    }

    public boolean isTileInList(List<TileObject> list, WorldPoint tile)
    {
        return list.stream().anyMatch(s -> s.getWorldLocation().equals(tile));
    }

    public boolean hasTileObjectAt(WorldPoint tile)
    {
        return getObstacles().stream().anyMatch(a -> a.getWorldLocation().equals(tile));
    }

    public List<WorldPoint> getProjectileTargetTiles()
    {
        List<WorldPoint> zebakProjectiles = new ArrayList<>();

        for (Projectile projectile : getWaveProjectiles())
        {
            LocalPoint target = projectile.getTarget();
            if (target == null)
                continue;

            WorldPoint targetTile = WorldPoint.fromLocal(client, target);

            if (projectile.getId() == primaryProjectileId)
            {
                zebakProjectiles.addAll(targetTile
                        .toWorldArea()
                        .offset(2)
                        .toWorldPointList());
            }
            else
            {
                zebakProjectiles.add(targetTile);
            }
        }

        return zebakProjectiles;
    }

    public NPC getNearestZebak()
    {
        return NPCs.getNearest(zebakIds);
    }

    private static final int primaryProjectileId = 1555,
            projectileId = 2194,
            secondaryNpcId = 377,
            regionId = 15700,
            blockingNpcId = 11659;

    private static final int validNpcId = 11743,
            secondBlockingNpcId = 11689;

    private static final int[] zebakIds = new int[]
            {
                    11730,
                    11732,
            },
            obstacleIds = new int[]
                    {
                            45570,
                            45572,
                            45573,
                            45576,
                            45575,
                            45571,
                            45570,
                            45574,
                    };

    // object, NPC and action names, decoded at class load
    private static final String[] lookupStrings = new String[]
            {
                    decryptAes("", ""),
                    xorDecode("", ""),
                    xorDecode("", ""),
                    decryptAes("", ""),
                    decryptDes("", ""),
                    decryptDes("", ""),
                    xorDecode("", ""),
                    decryptDes("", ""),
                    decryptAes("", ""),
                    xorDecode("", ""),
            };

    private static String decryptAes(String encryptedText, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec
                    (MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String
                    (cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedText, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec
                    (Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String
                    (cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encodedText, String key)
    {
        String decoded = new String
                (Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    protected ToaCombatAutomation(Client client, TaskContext ctx, TOAConfig config, ActionType waveType)
    {
        super(client, ctx, config);
        this.waveType = waveType;
    }

    protected ToaCombatAutomation(Client client, TaskContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
        this.waveType = null;
    }

    public List<TileObject> getObstacles()
    {
        return TileObjects.getAll(obstacleIds);
    }

}
