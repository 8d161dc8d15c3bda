/*
 * Runs a blocking task while boulder NPCs are present, choosing one action per call to
 * isReadyToAct. It first walks to a free tile east of a boulder, otherwise attacks a target NPC
 * close to a boulder, and otherwise pairs a boulder with a jug and interacts with that jug from a
 * step tile. findTarget builds the pairing from three candidate passes, and isReadyToAct keeps it
 * in currentTarget across calls. reset and several early exits hand the shared autoToa state back
 * through resetState.
 */
package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

import static java.lang.Math.abs;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@TaskDesc(
		name = "Clearing boulder",
		priority = 150,
		blocking = true
)
public class BoulderClearTask extends ToaCombatAutomation {
    private static final int BOULDER_NPC_ID = 11737;
    private static final int JUG_NPC_ID = 11735;
    /**
     * Maximum tile distance between the target NPC and any east tile of its closest boulder for
     * the attack branch to fire.
     */
    private static final int REACH_DISTANCE = 3;
    /**
     * Tile range within which findTarget looks for jugs around a boulder or area tile.
     */
    private static final int SEARCH_RADIUS = 7;
    private static final int TARGET_NPC_ID_A = 11736;
    private static final int TARGET_NPC_ID_B = 11745;

    /**
     * Filled once by the static initializer; entries 0, 1 and 2 are passed to interact on the
     * target NPC and the jug respectively.
     */
    private static String[] decodedStrings;

    static {
        decodedStrings = new String[3];
        decodedStrings[0] = xorDecode("", "");
        decodedStrings[1] = cipherDecode("", "");
        decodedStrings[2] = xorDecode("", "");
    }

    private final SquireAutoTOA autoToa;
    /**
     * Chosen boulder/jug pairing, kept across calls so findTarget runs only while this is null;
     * cleared when no boulder remains or on reset.
     */
    private BoulderSolution currentTarget;

    @Inject
    protected BoulderClearTask(Client client, TaskContext taskContext, TOAConfig config, SquireAutoTOA autoToa) {
        super(client, taskContext, config);
        this.autoToa = autoToa;
    }

    /**
     * Derives the key bytes by digesting the key string, then decrypts the Base64-decoded input;
     * any exception is printed and yields null instead of propagating.
     */
    private static String cipherDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        // The key index wraps by modulo, so a three-character key applies its first character
        // again to the fourth input character; this needs a non-empty key whenever the input is
        // non-empty.
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Returns the three tiles on the boulder's row at x+1, x+2 and x+3, in that order.
     */
    private List<WorldPoint> getEastPoints(NPC boulder) {
        WorldPoint base = boulder.getWorldLocation();
        return List.of(base.dx(1), base.dx(2), base.dx(3));
    }

    /**
     * Returns twelve tiles, x+1 to x+4 on the boulder's row and on the rows just above and below
     * it.
     */
    private List<WorldPoint> getAreaPoints(NPC boulder) {
        WorldPoint base = boulder.getWorldLocation();
        WorldPoint north = base.getWorldLocation().dy(1);
        WorldPoint south = base.getWorldLocation().dy(-1);

        return List.of(
                base.dx(1), base.dx(2), base.dx(3), base.dx(4),
                north.dx(1), north.dx(2), north.dx(3), north.dx(4),
                south.dx(1), south.dx(2), south.dx(3), south.dx(4)
        );
    }

    @Override
    public boolean isReadyToAct() {
        List<NPC> boulders = NPCs.getAll(BOULDER_NPC_ID);
        if (boulders.isEmpty()) {
            currentTarget = null;
            return false;
        }
        // Any pending wave projectile makes the task yield without acting or touching the tier.
        if (!getWaveProjectiles().isEmpty()) return false;
        autoToa.setTier(40);

        // Picks the first boulder that still has at least one east tile without a tile object.
        NPC walkTarget = boulders.stream()
                .filter(b -> getEastPoints(b).stream().anyMatch(t -> !hasTileObjectAt(t)))
                .findFirst().orElse(null);
        WorldPoint position = Players.getLocal().getWorldLocation();
        if (nonNull(walkTarget)){
            WorldPoint dest = walkTarget.getWorldLocation().dx(1);
            // Later free tiles overwrite earlier ones, so dest ends as the farthest free east
            // tile; with x+1 and x+3 free, dest is x+3.
            for(WorldPoint walkPos: getEastPoints(walkTarget)){
                if(!hasTileObjectAt(walkPos)){
                    dest = walkPos;
                }
            }
            // Already standing on that tile means there is nothing to do here, so state is reset
            // and control is released.
            if (position.equals(dest)) {
                autoToa.resetState();
                return false;
            }
            walkTo(dest, this::isSafeTile);
            return true;
        }

        NPC nearestValidNPC = NPCs.getNearest(npc ->
                npc.getId() == TARGET_NPC_ID_A || npc.getId() == TARGET_NPC_ID_B
        );
        if (nonNull(nearestValidNPC)) {
            // A stored pairing that does not need an attack makes the player wait near its step
            // tile instead of attacking.
            if (nonNull(currentTarget) && !currentTarget.needsAttack) {
                WorldPoint target = currentTarget.getStepTile();
                List blocking = getObstacles();
                // Chooses the unobstructed tile of the area around the step tile that lies closest
                // to it.
                WorldPoint freeTile = target.createWorldArea(2).toWorldPointList().stream()
                        .filter(tile -> !isTileInList(blocking, tile))
                        .min(Comparator.comparingInt(tile -> tile.distanceTo(target)))
                        .orElse(null);
                WorldArea zebakArea = getNearestZebak().getWorldArea();
                // The walk accepts only tiles off the obstacle list, outside melee distance of the
                // nearest Zebak area and more than one tile from it in 2D.
                walkTo(freeTile, tile -> !isTileInList(blocking, tile) && !zebakArea.isInMeleeDistance(tile) && zebakArea.distanceTo2D(tile) > 1);
                return true;
            }
            // The boulder nearest the target NPC decides whether that NPC is close enough to
            // attack.
            NPC closestBoulder = boulders.stream().min(Comparator.comparingDouble(boulder ->
                    boulder.distanceTo(nearestValidNPC))).orElse(null);
            if (isNull(closestBoulder) ) return isNull(getNearestValidNpc());
            for(WorldPoint worldPoint: getEastPoints(closestBoulder)){
                // Attacks only if the NPC is within REACH_DISTANCE of one of that boulder's east
                // tiles and no pairing is stored or the stored one needs an attack.
                if(nearestValidNPC.distanceTo(worldPoint) <= REACH_DISTANCE && (isNull(currentTarget) || currentTarget.needsAttack)){
                    equipGear();
                    nearestValidNPC.interact(decodedStrings[0]);
                    return true;
                }
            }
            // Returns true even without acting so the blocking task keeps its turn while the NPC
            // is present.
            return true;
        }

        if (isNull(currentTarget)) {
            // The computed pairing is only acted on from the next call; a null result leads to a
            // new search then.
            currentTarget = findTarget(SEARCH_RADIUS);
            return true;
        }

        NPC jug = currentTarget.getJug();
        // A missing jug or boulder ends the call but keeps currentTarget, so the next call retries
        // the same pairing.
        if (isNull(jug)) return false;

        NPC boulder = currentTarget.getBoulder();
        if (isNull(boulder)) return false;

        WorldPoint stepTile = currentTarget.getStepTile();
        if (position.equals(stepTile)) {
            // The first action is used only when the jug sits within one tile of the pairing's
            // towards tile and the pairing needs an attack; otherwise the second action is used.
            if (jug.getWorldLocation().distanceTo(currentTarget.getTowards()) <= 1 && currentTarget.needsAttack) {
                jug.interact(decodedStrings[1]);
            } else {
                jug.interact(decodedStrings[2]);
            }
        } else {
            walkTo(stepTile, this::isSafeTile);
        }

        return true;
    }

    private BoulderSolution findTarget(int range) {
        List<NPC> boulders = NPCs.getAll(BOULDER_NPC_ID);

        if (boulders.isEmpty()) return null;

        List<BoulderSolution> solutions = new ArrayList<>();

        Players.getLocal();

        List<NPC> allJugs = NPCs.getAll(JUG_NPC_ID);

        for (NPC boulder : boulders) {

            // Every free east tile adds a jug-less solution anchored at the boulder's own tile.
            List<WorldPoint> eastPoints = getEastPoints(boulder);

            for(WorldPoint worldPoint: eastPoints){
                if(!hasTileObjectAt(worldPoint)){
                    solutions.add(new BoulderSolution(boulder, null, boulder.getWorldLocation(), false, false));
                }
            }

            // Takes jugs within range that share the boulder's row or column, and keeps the one
            // nearest the local player.
            NPC jug = allJugs.stream()
                    .filter(candidate -> candidate.getWorldLocation().distanceTo(boulder) <= range)
                    .filter(candidate -> candidate.getWorldY() == boulder.getWorldY() || candidate.getWorldX() == boulder.getWorldX())
                    .min(Comparator.comparingInt(candidate -> candidate.distanceTo(Players.getLocal())))
                    .orElse(null);

            if (nonNull(jug)) {

                BoulderSolution solution = new BoulderSolution(
                        boulder,
                        jug,
                        boulder.getWorldLocation(),
                        false,
                        false
                );

                // Verify the computed step tile is free of obstacles
                boolean stepObstructed = hasTileObjectAt(solution.getStepTile());
                // A blocked step tile drops only this boulder's candidate; the loop goes on with
                // the next boulder.
                if (stepObstructed) continue;

                solutions.add(solution);
            }
        }

        for (NPC boulder : boulders) {
            NPC diagonalJug = allJugs.stream()
                    .filter(candidate -> candidate.getWorldLocation().distanceTo(boulder) <= range)
                    .filter(candidate -> abs(candidate.getWorldX() - boulder.getWorldX()) == abs(candidate.getWorldY() - boulder.getWorldY()))
                    .min(Comparator.comparingInt(candidate -> candidate.distanceTo(Players.getLocal())))
                    .orElse(null);

            if (nonNull(diagonalJug)) {
                BoulderSolution solution = new BoulderSolution(
                        boulder,
                        diagonalJug,
                        boulder.getWorldLocation(),
                        true,
                        false
                );

                // Verify the computed step tile is free of obstacles
                boolean stepObstructed = hasTileObjectAt(solution.getStepTile());
                if (stepObstructed) continue;

                solutions.add(solution);
            }
        }

        for (NPC boulder : boulders) {
            List<WorldPoint> areaPoints = getAreaPoints(boulder);

            for (WorldPoint point : areaPoints) {
                // For each area tile, finds the jug aligned with that tile rather than with the
                // boulder, so one boulder can yield up to twelve candidates.
                NPC alignedJug = allJugs.stream()
                        .filter(candidate -> candidate.getWorldLocation().distanceTo(point) <= range)
                        .filter(candidate -> candidate.getWorldX() == point.getWorldX() || candidate.getWorldY() == point.getWorldY())
                        .min(Comparator.comparingInt(jug -> jug.distanceTo(Players.getLocal())))
                        .orElse(null);

                if (nonNull(alignedJug)) {

                    BoulderSolution solution = new BoulderSolution(
                            boulder,
                            alignedJug,
                            point,
                            false,
                            true
                    );

                    // Verify the computed step tile is free of obstacles
                    boolean stepObstructed = hasTileObjectAt(solution.getStepTile());
                    if (stepObstructed) continue;

                    solutions.add(solution);
                }
            }
        }

        WorldPoint pPos = Players.getLocal().getWorldLocation();

        // Drops attack-needing solutions whose towards tile is within one tile of the jug, then
        // scores each remaining solution as the distance from towards to the player plus the
        // jug-to-boulder distance. For example, towards 4 tiles away and the jug 3 from the
        // boulder scores 7, and the lowest score wins.
        return solutions.stream()
                .filter(solution -> !solution.needsAttack || solution.towards.distanceTo(solution.jug) > 1)
                .min(Comparator.comparingInt(s ->
                        s.towards.distanceTo(pPos) + s.jug.getWorldLocation().distanceTo(s.boulder))
                ).orElse(null);
    }

    @Override
    public void reset() {
        // Clears the shared automation state as well as the pairing, so the next run starts a
        // fresh search.
        autoToa.resetState();
        currentTarget = null;
    }
}
