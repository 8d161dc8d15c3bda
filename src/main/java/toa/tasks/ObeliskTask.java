package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Solving obelisk puzzle", register = true, priority = 5, blocking = true)
public class ObeliskTask extends BasePuzzleTask {
    private final List<WorldPoint> solutionPoints = new ArrayList<>(6);

    private static final int obeliskId = 11698;
    private static final int activatedObeliskId = 11699;

    private int targetIndex = 0;
    private int npcIndex = 0;

    private final Set<WorldPoint> gfxTiles = new HashSet<>();

    @Override
    public boolean isComplete() {
        return Objects.isNull(NPCs.getNearest(obeliskId));
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    @Override
    public int getTargetX() {
        NPC obelisk = NPCs.getNearest(strings[2]);
        if (Objects.nonNull(obelisk)) {
            return obelisk.getWorldLocation().getX();
        }
        return 0;
    }

    private static String decryptDes(String data, String keySecret) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] key = md.digest(keySecret.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, 8);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String data, String keySecret) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] key = md.digest(keySecret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorBase64(String data, String keySecret) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = keySecret.toCharArray();
        int keyIndex = 0;
        for (char datum : data.toCharArray()) {
            sb.append((char) (datum ^ key[(keyIndex++) % key.length]));
        }
        return String.valueOf(sb);
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        if (chatMessage.getMessage().startsWith(strings[8])) {
            this.targetIndex = 0;
            this.solutionPoints.clear();
        }
    }

    private boolean useRequiredItem() {
        if (!isNotMeleeWeapon()) {
            return false;
        }

        Item royalSeed = Inventory.getFirst(item -> {
            if (!item.hasAction(strings[12], strings[13], strings[14])) return false;
            String name = item.getName().toLowerCase();
            return name.contains(strings[15]) ||
                    name.contains(strings[16]) ||
                    name.contains(strings[17]) ||
                    name.contains(strings[18]) ||
                    name.contains(strings[19]) ||
                    name.contains(strings[20]);
        });
        if (Objects.isNull(royalSeed)) {
            return false;
        }

        if (Objects.nonNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && Inventory.isFull()) {
            Item emptySeedPod = Inventory.getFirst(item -> item.hasAction(strings[11]));
            if (Objects.isNull(emptySeedPod)) {
                emptySeedPod = Inventory.getFirst(item -> item.getName().contains(strings[9]) && item.hasAction(strings[10]));
            }
            if (Objects.isNull(emptySeedPod)) {
                return false;
            }
            emptySeedPod.interact(strings[3]);
        } else {
            royalSeed.interact(strings[4], strings[5], strings[6]);
        }
        return true;
    }

    @Override
    public void reset() {
        this.targetIndex = 0;
        this.solutionPoints.clear();
        this.gfxTiles.clear();
        this.npcIndex = 0;
    }

    @Inject
    protected ObeliskTask(Client client, TaskContext taskContext, TOAConfig config, RoomState room) {
        super(client, taskContext, config, room);
    }

    private boolean isNotMeleeWeapon() {
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (Objects.isNull(weapon)) {
            return true;
        }
        if (weapon.getName().toLowerCase().contains(strings[7])) {
            return true;
        }
        return WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE) == WeaponStyle.MELEE;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        WorldPoint wp = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
        gfxTiles.add(wp);
    }

    @Override
    public boolean moveToTarget() {
        if (useRequiredItem()) {
            return true;
        }

        WorldPoint playerLoc = Players.getLocal().getWorldLocation();

        // step off a tile marked by a graphics object still shown to the closest unmarked walkable tile
        gfxTiles.removeIf(tile -> client.getGraphicsObjects().stream().noneMatch(g -> WorldPoint.fromLocal(client, g.getLocation()).equals(tile)));
        if (gfxTiles.contains(playerLoc)) {
            Optional<WorldPoint> optionalPoint = playerLoc.createWorldArea(10).toWorldPointList().stream().filter(point -> !gfxTiles.contains(point)).filter(Reachable::isWalkable).min(Comparator.comparingInt(a -> a.distanceTo(playerLoc)));
            if (optionalPoint.isPresent()) {
                Movement.setDestination(optionalPoint.get());
                sleep(1);
                gfxTiles.clear();
                return true;
            }
        }

        if (solutionPoints.size() > targetIndex) {
            final WorldPoint point = solutionPoints.get(targetIndex);
            NPC obelisk = NPCs.getNearest(f -> f.getId() == obeliskId && f.getWorldLocation().equals(point));
            if (Objects.nonNull(obelisk)) {
                obelisk.interact(strings[0]);
                sleep(1);
                return true;
            }
        }

        // no known next step: cycle through the obelisks
        List<NPC> obelisks = NPCs.getAll(f -> f.getId() == obeliskId);
        final int index = npcIndex++;
        NPC target = obelisks.get(index % obelisks.size());
        if (Objects.nonNull(target)) {
            target.interact(strings[1]);
            sleep(1);
            return true;
        }
        return false;
    }

    @Override
    public boolean isNpcInteractable() {
        return NPCs.getAll(obeliskId).stream().anyMatch(Reachable::isInteractable);
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        if (event.getNpc().getId() == activatedObeliskId) {
            NPC obelisk = event.getNpc();
            if (!solutionPoints.contains(obelisk.getWorldLocation())) {
                solutionPoints.add(obelisk.getWorldLocation());
            }
            targetIndex++;
        } else if (event.getNpc().getId() == obeliskId) {
            targetIndex = 0;
        }
    }

    public List<WorldPoint> getSolutionPoints() {
        return solutionPoints;
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[21];
        strings[0] = decryptDes("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decodeXorBase64("", "");
        strings[4] = decodeXorBase64("", "");
        strings[5] = decodeXorBase64("", "");
        strings[6] = decodeXorBase64("", "");
        strings[7] = decryptCipher("", "");
        strings[8] = decodeXorBase64("", "");
        strings[9] = decodeXorBase64("", "");
        strings[10] = decryptCipher("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decodeXorBase64("", "");
        strings[13] = decodeXorBase64("", "");
        strings[14] = decryptCipher("", "");
        strings[15] = decodeXorBase64("", "");
        strings[16] = decryptCipher("", "");
        strings[17] = decodeXorBase64("", "");
        strings[18] = decryptCipher("", "");
        strings[19] = decryptDes("", "");
        strings[20] = decryptCipher("", "");
    }

    static {
        initStrings();
    }
}
