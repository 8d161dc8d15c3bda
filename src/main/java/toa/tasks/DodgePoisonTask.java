package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging poison splat", priority = 160)
public class DodgePoisonTask extends ToaCombatAutomation {

    /**
     * Decrypted once when the class loads. If decryption fails, this stays null and is still
     * passed to Log.info.
     */
    private static final String LOG_TEXT = decrypt("cd3JnEKOYxjLFYXydIrTGJwBEoKg7wnVU/rtACqzFp8=", "WlVKP");

    @Inject
    protected DodgePoisonTask(final Client client, final TaskContext ctx, final TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean isReadyToAct() {
        var self = Players.getLocal();
        var tiles = getProjectileTargetTiles();
        // The task acts only when there are target tiles and the player is standing on one of
        // them.
        if (isNonZero(tiles.isEmpty() ? 1 : 0)) {
            return false;
        }

        if (isNonZero(tiles.stream().noneMatch(p -> p.equals(self.getWorldLocation())) ? 1 : 0)) {
            return false;
        }

        Log.info(LOG_TEXT);
        // Checks every tile up to 12 out from the player's area. It keeps tiles that are
        // untargeted, walkable and more than 4 tiles from the nearest wave NPC, then picks the one
        // with the smallest 2D distance to the player.
        var safe = self.getWorldArea().offset(12).toWorldPointList().stream()
            .filter(tile -> tiles.stream().noneMatch(t -> t.equals(tile)))
            .filter(Reachable::isWalkable)
            .filter(tile -> isGreater(tile.distanceTo(getNearestZebak()), 4))
            .min(Comparator.comparingInt(p -> p.distanceTo2D(self.getWorldLocation())))
            .orElse(null);
        // If no candidate tile qualifies, the task declines.
        if (isNull(safe)) {
            return false;
        }

        var obs = getObstacles();
        // A safe tile on an obstacle gives way to a near tile whose route avoids obstacle and targeted tiles.
        Movement.setDestination(findClosestTile(self.getWorldLocation(), safe,
            tile -> isNonZero(obs.stream().noneMatch(o -> tile.equals(o.getWorldLocation())) ? 1 : 0) && isZero(tiles.contains(tile) ? 1 : 0)));
        return true;
    }

    private static boolean isNull(Object p1)
    {
        return p1 == null;
    }

    private static boolean isGreater(int p1, int p2)
    {
        return p1 > p2;
    }

    private static boolean isZero(int p1)
    {
        return p1 == 0;
    }

    // DES keyed with the first 8 bytes of the key's MD5; returns null if decryption fails
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int p1)
    {
        return p1 != 0;
    }
}
