package toa.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class ToaState {

    private static WorldPoint originPoint;
    private static WorldPoint targetPoint;
    private static List<NPC> trackedNpcs;
    private static List<NPC> pendingNpcs;
    private static int[] constantValues;
    public static final List<Integer> ID_LIST;
    public static final int SECOND_ID;
    public static final int FIRST_ID;

    public static List<NPC> getTrackedNpcs() {
        return trackedNpcs;
    }

    public static WorldPoint getTargetPoint() {
        return targetPoint;
    }

    public static void setTargetPoint(WorldPoint point) {
        targetPoint = point;
    }

    public static void setPendingNpcs(List<NPC> npcs) {
        pendingNpcs = npcs;
    }

    public static void setOriginPoint(WorldPoint point) {
        originPoint = point;
    }

    static {

        initConstants();

        FIRST_ID = constantValues[0];
        SECOND_ID = constantValues[1];
        ID_LIST = List.of(constantValues[2], constantValues[3]);
    }

    private static void initConstants() {

        constantValues = new int[4];
        constantValues[0] = ~0x1578 & 0x1DFD;
        constantValues[1] = -(~0x6D90 & 0x7D9B) & (~0x20 & 0x3DFF);
        constantValues[2] = ~0x7144 & 0x79CF;
        constantValues[3] = -(~0x1DD9 & 0x7DFB) & (~0x1242 & 0x7AEF);
    }

    public static WorldPoint getOriginPoint() {
        return originPoint;
    }

    public static void setTrackedNpcs(List<NPC> npcs) {
        trackedNpcs = npcs;
    }

    public static void reset() {

        originPoint = null;
        targetPoint = null;
        trackedNpcs = null;
        pendingNpcs = null;
    }

    public static List<NPC> getPendingNpcs() {
        return pendingNpcs;
    }
}
