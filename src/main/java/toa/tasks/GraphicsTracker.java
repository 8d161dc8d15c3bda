package toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsTracker {

    private static final int despawnGraphicId;
    private static final int spawnGraphicId;
    private static int[] constants;
    private final List<GraphicsObject> graphics;
    private final Map<WorldPoint, GraphicsObject> altByPoint;
    private final Map<WorldPoint, Integer> tickByPoint = new HashMap<WorldPoint, Integer>();
    private final Map<WorldPoint, GraphicsObject> spawnedByPoint;
    private int currentState;

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {

        tickByPoint.clear();
    }

    private static boolean isNonZero(int n) {

        return n != 0;
    }

    public Map<WorldPoint, GraphicsObject> getAltByPoint() {
    	return this.altByPoint;
    }

    public void reset() {

    	this.currentState = constants[0];

    	this.graphics.clear();
    	this.tickByPoint.clear();
    	this.spawnedByPoint.clear();
    	this.altByPoint.clear();
    }

    static {

        initConstants();

        spawnGraphicId = constants[5];
        despawnGraphicId = constants[6];
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {

        GraphicsObject graphicsObject = event.getGraphicsObject();
        int id = graphicsObject.getId();

        if (!notEqual(id, constants[1]) || !notEqual(id, constants[2])
                || !notEqual(id, constants[3]) || equal(id, constants[4])) {

            this.graphics.add(graphicsObject);
        }

        if (equal(id, spawnGraphicId)) {

            WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());

            this.tickByPoint.put(worldPoint, Static.getClient().getTickCount());
            this.spawnedByPoint.put(worldPoint, graphicsObject);

            if ("   ".length() < ((0x5A ^ 0x36 ^ (0x56 ^ 0x35)) & (181 + 163 - 162 + 6 ^ 56 + 112 - 96 + 107 ^ -" ".length()))) {

                return;
            }
        } else if (equal(id, despawnGraphicId)) {

            WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());

            this.altByPoint.put(worldPoint, graphicsObject);
        }
    }

    private static boolean notEqual(int n, int n2) {

        return n != n2;
    }

    @Subscribe
    public void onGameTick(GameTick event) {

        Iterator<WorldPoint> iterator = this.tickByPoint.keySet().iterator();

        while (isNonZero(iterator.hasNext() ? 1 : 0)) {

            WorldPoint next = iterator.next();
            int elapsed = Static.getClient().getTickCount() - this.tickByPoint.get(next);

            if (greaterThan(elapsed, constants[8])) {

                iterator.remove();
                this.spawnedByPoint.remove(next);
            }

            if (((0xC7 ^ 0x8B) & ~(0xD ^ 0x41)) >= "  ".length()) {

                return;
            }
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {

        Actor actor = event.getActor();

        if (isNonZero(actor instanceof Player ? 1 : 0)) {

            return;
        }

        if (equal(((NPC) actor).getAnimation(), constants[7])) {

            return;
        }

        this.graphics.clear();
    }

    public Map<WorldPoint, Integer> getTickByPoint() {
    	return this.tickByPoint;
    }

    public Map<WorldPoint, GraphicsObject> getSpawnedByPoint() {
    	return this.spawnedByPoint;
    }

    public List<GraphicsObject> getGraphics() {
    	return this.graphics;
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = (0xE3 ^ 0xB3 ^ (0x8E ^ 0x98)) & (102 + 59 - 40 + 7 ^ 90 + 149 - 132 + 91 ^ -" ".length());
        constants[1] = ~0x5100 & 0x59AC;
        constants[2] = -(~0x1A00 & 0x5A01) & (~0x2702 & 0x6FAF);
        constants[3] = -(~0x8E0 & 0x1FF2) & (~0x4000 & 0x5FBF);
        constants[4] = -(~0x970 & 0x3971) & (~0x4750 & 0x7FFF);
        constants[5] = -(~0x45A9 & 0x5FBB) & (~0x40 & 0x1FF7);
        constants[6] = -(~0x190A & 0x3B3B) & (~0x1504 & 0x3FFF);
        constants[7] = -(~0x2514 & 0x2F3D) & (~0x1000 & 0x3FFD);
        constants[8] = 0x84 ^ 0xBF ^ (0x7F ^ 0x4C);
    }

    private static boolean greaterThan(int n, int n2) {
        return n > n2;
    }

    public GraphicsTracker() {
        this.graphics = new ArrayList<GraphicsObject>();
        this.altByPoint = new HashMap<WorldPoint, GraphicsObject>();
        this.spawnedByPoint = new HashMap<WorldPoint, GraphicsObject>();
        this.currentState = constants[0];
    }
}
