package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Doing match puzzle",
        priority = 50,
        blocking = true
)
public class MatchPuzzleTask extends BasePuzzleTask{

    private static String[] actionNames;

    @Override
    public boolean isComplete() {
        // Done once no matching ground object is left
        return findNearestObject() == null;
    }

    @Override
    public boolean isNpcInteractable() {
        return TileObjects.getAll(actionNames[0]).stream().anyMatch(Reachable::isInteractable);
    }

    @Override
    public int getTargetX() {
        GroundObject obj = findNearestObject();
        return obj == null ? 0 : obj.getWorldX();
    }

    @Override
    public boolean moveToTarget() {
        GroundObject obj = findNearestObject();
        if (obj == null) {
            return false;
        } else {
            obj.interact(actionNames[1]);
            return true;
        }
    }

    public GroundObject findNearestObject() {
        final TileObject obj = TileObjects.getAll(tileObject -> {
            return tileObject.hasAction(actionNames[2]);
        }).stream().min(Comparator.comparingInt(TileObject::getId)
                .thenComparingInt(
                        tileObject -> tileObject.getWorldLocation().distanceTo(Players.getLocal())
                )).orElse(null);
        return obj instanceof GroundObject ? (GroundObject)obj : null;
    }

    @Inject
    protected MatchPuzzleTask(Client client, TaskContext taskContext, TOAConfig config, RoomState room) {
        super(client, taskContext, config, room);
    }

    // Decodes a Base64 DES-encrypted string with a key derived from a digest of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance(
                                    "").digest(
                                            key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance(
                    "DES");
            cipher.init(2,
                    secretKey);
            return new String(cipher.doFinal(
                    Base64.getDecoder().
                            decode(
                                    encrypted.getBytes(
                                            StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        actionNames = new String[3];
        actionNames[0] = decrypt("",
                "");
        actionNames[1] = decrypt("",
                "");
        actionNames[2] = decrypt("",
                "");
    }
}
