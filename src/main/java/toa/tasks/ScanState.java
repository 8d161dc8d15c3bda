package toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class ScanState {

    private static final int firstObjectId;
    private static final int fifthObjectId;
    private static final int fourthObjectId;
    private static final int secondObjectId;
    private static final int sixthObjectId;
    private static final int thirdObjectId;
    private final Set<GameObject> trackedObjects = new HashSet<GameObject>();
    private static final List<Integer> objectIds;
    /**
     * This array is filled once by initConstants, which the static block calls before the finals
     * read from it.
     */
    private static int[] constants;
    private final Set<NPC> trackedNpcs;
    private final Set<GameObject> specialObjects;
    // Akkha's memory puzzle: the quadrants to stand in, in order
    private final Queue<AkkhaState> queue = new LinkedList<>();

    static {

        // This must come first: every assignment below reads the array.
        initConstants();

        sixthObjectId = constants[3];
        secondObjectId = constants[2];
        fifthObjectId = constants[4];
        fourthObjectId = constants[5];
        firstObjectId = constants[0];
        thirdObjectId = constants[1];
        // Entries 6 to 11 are the game object ids to track; List.of makes the list unmodifiable.
        objectIds = List.of(constants[6], constants[7], constants[8], constants[9], constants[10], constants[11]);
    }

    public Set<GameObject> getSpecialObjects() {
        return this.specialObjects;
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned event) {

        // The object is removed from both sets; one held in neither is ignored.
        this.trackedObjects.remove(event.getGameObject());
        this.specialObjects.remove(event.getGameObject());
    }

    private static void initConstants() {

        constants = new int[12];
        constants[0] = -(~0x670 & 0x167C) & (~0x90 & 0xBBFF);
        constants[1] = ~0x4218 & 0x6FF8;
        constants[2] = ~0x1220 & 0x3FFF;
        constants[3] = ~1 & 0x2DD3;
        constants[4] = -(~0xAEA & 0x3BEF) & (~0x42 & 0x39C6);
        constants[5] = -(~0x2470 & 0x6579) & (~0x886 & 0xFDDF);
        constants[6] = ~0x584 & 0xB786;
        constants[7] = 45571;
        constants[8] = -(~0x240D & 0x65DF) & (~2 & 0xF3D7);
        constants[9] = -(~0x26C & 0x47FF) & (~0x820 & 0xFFB7);
        constants[10] = ~0x8E0 & 0xBAE6;
        constants[11] = ~0x4D78 & 0xFF7F;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {

        NPC npc = event.getNpc();

        // Both NPC ids go into the same set, and the set ignores an NPC added twice.
        if (equal(npc.getId(), constants[1])) {
            this.trackedNpcs.add(npc);
        }

        if (equal(npc.getId(), constants[2])) {
            this.trackedNpcs.add(npc);
        }
    }

    /**
     * The queue and trackedObjects are set up at their declarations; these two sets are set up
     * here.
     */
    public ScanState() {

        this.trackedNpcs = new HashSet<NPC>();
        this.specialObjects = new HashSet<GameObject>();
    }

    public Set<GameObject> getTrackedObjects() {
        return this.trackedObjects;
    }

    /**
     * The memory queue is cleared too, so no quadrant carries over into the next sequence.
     */
    public void reset() {

        this.trackedObjects.clear();
        this.trackedNpcs.clear();
        this.specialObjects.clear();
        this.queue.clear();
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {

        GameObject gameObject = event.getGameObject();

        // This gives the same result as the contains call alone: true for the six ids in
        // objectIds.
        if (isNonZero(objectIds.contains(gameObject.getId()) ? 1 : 0)) {

            this.trackedObjects.add(gameObject);
        }

        // An id in both lists puts the object in both sets.
        if (equal(gameObject.getId(), constants[0])) {

            this.specialObjects.add(gameObject);
        }
    }

    // Akkha's memory special: each light shows the next quadrant to stand in, and each blast that follows
    // ends the turn of the first. These two ids are taken for the light and the blast.
    private static final int MEMORY_LIGHT_ID = 2256;
    private static final int MEMORY_BLAST_ID = 2257;

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {

        GraphicsObject graphic = event.getGraphicsObject();

        if (equal(graphic.getId(), MEMORY_LIGHT_ID)) {

            // Each light appends the quadrant nearest its tile, so the head of the queue is the
            // one to stand in now.
            this.queue.add(AkkhaState.nearest(Static.getClient(), WorldPoint.fromLocal(Static.getClient(), graphic.getLocation())));
        }

        if (equal(graphic.getId(), MEMORY_BLAST_ID)) {

            // poll on an empty queue returns null and changes nothing, so a blast with no light
            // queued is ignored.
            this.queue.poll();
        }
    }

    public Queue<AkkhaState> getQueue() {
        return this.queue;
    }

    /**
     * Active while at least one quadrant is queued.
     */
    public boolean isActive() {
        return !this.queue.isEmpty();
    }

    public Set<NPC> getTrackedNpcs() {
        return this.trackedNpcs;
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }
}
