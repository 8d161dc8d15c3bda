/*
 * Works out where the local player is by region id, finds whether a region is among the loaded map
 * regions, and maps a region-relative point to the nearest matching world point. Instanced areas
 * are handled by translating coordinates through the client's instance conversion.
 */
package toa.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Singleton
public class RegionFinder {
    /**
     * Used by getCurrentRegionId and hasMapRegion; nearestWorldPoint reads the static client
     * instead.
     */
    @Inject
    private Client client;

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    public boolean isInCurrentRegion(int regionId) {
        return (isEqual(getCurrentRegionId(), regionId) ? flags[1] : flags[0]) != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Expands the point to every instance copy, keeps those on the client's current plane and
     * returns the one closest to the local player, or null if none is on that plane.
     */
    public WorldPoint nearestWorldPoint(RegionPoint point) {
        final Client client = Static.getClient();

        return WorldPoint.toLocalInstance(client, point.toWorld()).stream()
                .filter(x -> (isEqual(x.getPlane(), client.getPlane()) ? flags[1] : flags[0]) != 0)
                .min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    static {
        RegionFinder.initFlags();
    }

    private static void initFlags() {
        flags = new int[2];
        // Set to zero; it is the false result and the scan's start index, while index 1 is the
        // true result.
        RegionFinder.flags[0] = (0x2E ^ 0x48 ^ (0xE6 ^ 0x98)) & (126 + 173 - 200 + 117 ^ 169 + 187 - 279 + 115 ^ -" ".length());
        RegionFinder.flags[1] = " ".length();
    }

    /**
     * Inside an instance the raw world location differs from the template map, so the local
     * location is translated back before taking its region id.
     */
    public int getCurrentRegionId() {
        WorldPoint wp = client.getLocalPlayer().getWorldLocation();
        LocalPoint lp = client.getLocalPlayer().getLocalLocation();

        if (isNonZero(client.isInInstancedRegion()?1:0)) {
            return WorldPoint.fromLocalInstance(client, lp).getRegionID();
        }
        return wp.getRegionID();
    }

    /**
     * Same linear scan as the loot tracker's region check; an empty region array gives false.
     */
    public boolean hasMapRegion(int regionId) {
        final int[] regions = client.getMapRegions();

        int i = flags[0];
        final int j = regions.length;
        while (isLess(i, j)) {
            final int region = regions[i];

            if (isEqual(region, regionId)) {
                return flags[1] != 0;
            }
            ++i;
            "".length();
            if (-(0x64 ^ 0x2e ^ (0x66 ^ 0x28)) >= 0) {
                return ((0x60 ^ 0x46 ^ (0x54 ^ 0x68)) & (0xF8 ^ 0xB8 ^ (0x53 ^ 9) ^ -" ".length())) != 0;
            }
        }
        return flags[0] != 0;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static int[] flags;
}
