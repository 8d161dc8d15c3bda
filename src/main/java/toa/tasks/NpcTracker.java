package toa.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {

    public static final int TRACKED_NPC_ID;
    private static int[] constants;

    static {

        initConstants();
        TRACKED_NPC_ID = constants[0];
    }

    private final List<NPC> npcs = new ArrayList<NPC>();

    public void reset() {
        npcs.clear();
    }

    private static void initConstants() {

        constants = new int[1];
        constants[0] = -(0xE8 ^ 0x91) & (~0x1180 & 0x3FFF);
    }

    public List<NPC> getNpcs() {
        return npcs;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {

        NPC npc = event.getNpc();

        if (equal(npc.getId(), constants[0])) {

            npcs.add(npc);
        }
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {

        NPC npc = event.getNpc();

        if (equal(npc.getId(), constants[0])) {

            npcs.remove(npc);
        }
    }
}
