/*
 * Tracks how many of each consumable the inventory panel holds, and answers timing and health
 * questions that decide when to use them. Counts are rebuilt from the panel's slots when its
 * widget group loads and cleared on a login outside an instanced region; withdrawItem then uses
 * one item and lowers its count. Two tick stamps, set by updateChangeTick and updateClearTick,
 * feed the elapsed-time checks. Class loading runs initFlags before initStrings, because the
 * string array's size, its indexes and the cipher mode all come from flags.
 */
package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@Singleton
public class LootTracker {
    /**
     * Live per-consumable quantities, shared with callers through getItemCounts; an entry is
     * dropped once its count falls to zero or below.
     */
    private final Map<Consumable, Integer> itemCounts;
    /**
     * Tick of the last updateChangeTick call; it starts at zero, so before any call the elapsed
     * value equals the current tick count.
     */
    private int lastChangeTick;
    /**
     * Tick of the last updateClearTick call, compared with the current tick in the same way.
     */
    private int lastActionTick;

    public LootTracker() {
        this.itemCounts = new HashMap<Consumable, Integer>();
    }

    /**
     * True at 35 health or less, so 35 gives true and 36 gives false.
     */
    public boolean isLowHealth() {
        return (isAtMost(Combat.getCurrentHealth(), 35) ? flags[1] : flags[2]) != 0;
    }

    /**
     * True once at least TICK_COUNT (4) ticks have passed since updateChangeTick, e.g. stamped at
     * 100, true from tick 104.
     */
    public boolean isTimeoutElapsed() {
        return (isAtLeast(Static.getClient().getTickCount() - this.lastChangeTick, TICK_COUNT) ? flags[1] : flags[2]) != 0;
    }

    /**
     * Uses the first slot whose item id belongs to the consumable. Its count drops by one before
     * the interaction is sent: 3 becomes 2, and 1 becomes 0 and is removed. A consumable missing
     * from the map becomes -1, which is removed at once.
     */
    public void withdrawItem(Consumable consumable) {
        final Widget widget = this.getInventoryWidget();

        if (isNonNull(widget) && !isNull(widget.getChildren())) {
            for (final Widget child : widget.getChildren()) {
                if (isNonZeroInt(consumable.getItemIds().contains(child.getItemId()) ? 1 : 0) && !isEqualInt(child.getItemId(), EMPTY_SLOT_ID)) {
                    this.itemCounts.put(consumable,
                            this.itemCounts.getOrDefault(consumable, 0) - flags[1]);
                    "".length();
                    if (isNotPositive(this.itemCounts.get(consumable))) {
                        this.itemCounts.remove(consumable);
                        "".length();
                    }
                    // Sends the action text decrypted into strings[0] at class load, then stops
                    // after this single slot.
                    child.interact(strings[0]);
                    break;
                }
                "".length();
                if (((0x7B ^ 0x62 ^ (0x17 ^ 9)) & (0x6F ^ 0x56 ^ (0xB0 ^ 0x8E) ^ -" ".length())) >= "  ".length()) {
                    return;
                }
            }
        }
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    /**
     * Looks up child 5 of widget group 778 each time, so the result is null whenever the client
     * has not loaded it.
     */
    public Widget getInventoryWidget() {
        return Widgets.get(INTERFACE_GROUP_ID, INVENTORY_CHILD_ID);
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Fills both slots of a two-element array: index 0 from the Blowfish call and index 1 from the
     * DES call.
     */
    private static void initStrings() {
        strings = new String[flags[3]];
        LootTracker.strings[flags[2]] = decryptBlowfish("reiXCeZ4fkRxGfrphB/Sqw==",
                "VMxUP");
        LootTracker.strings[flags[1]] = decryptDes("/YPjbn0g4NY=", "vZMIz");
    }

    private static boolean isNonNull(Object value) {
        return value != null;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * Only a login outside an instanced region wipes the counts; state changes inside an instance
     * keep them.
     */
    @Subscribe
    public void onGameStateChanged(final GameStateChanged event) {
        if (isSameRef(event.getGameState(), GameState.LOGGED_IN) && isZero(Static.getClient().isInInstancedRegion()?1:0)) {
            this.itemCounts.clear();
        }
    }

    /**
     * Keys Blowfish with the 16-byte MD5 of the key text, decrypts the Base64 input in mode 2
     * (decrypt) and returns UTF-8 text, or null after printing the stack trace on any exception.
     */
    private static String decryptBlowfish(final String data, final String keyString) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(2, key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isEqualInt(int left, int right) {
        return left == right;
    }

    public void updateChangeTick() {
        this.lastChangeTick = Static.getClient().getTickCount();
    }

    private static boolean isLessInt(int left, int right) {
        return left < right;
    }

    /**
     * Compares current health with a threshold chosen by situation. Below 50 if an NPC whose name
     * contains strings[1] exists, else below 70 inside either checked region, else below 30 when
     * no NPC targets the local player, else below 40. At 45 health with the named NPC present the
     * result is true; with none present, outside both regions and one NPC targeting the player, 45
     * < 40 gives false.
     */
    public boolean shouldFight() {
        final List<NPC> npcs = NPCs.getAll(x -> (isSameRef(x.getInteracting(), Players.getLocal()) ? flags[1] : flags[2]) != 0);
        return (isNonNull(NPCs.getNearest(x -> x.getName().contains(LootTracker.strings[1]))) ? ((isLessInt(Combat.getCurrentHealth(), 50)) ? flags[1] : flags[2])
                : (isNonZeroInt(this.hasNoTargetsNearby() ? 1 : 0) ? ((isLessInt(Combat.getCurrentHealth(), 70)) ? flags[1] : flags[2])
                : ((isNonZeroInt(npcs.isEmpty() ? 1 : 0)) ? (isLessInt(Combat.getCurrentHealth(), 30) ? flags[1] : flags[2])
                        : (isLessInt(Combat.getCurrentHealth(), 40) ? flags[1] : flags[2])))) !=
                0;
    }

    /**
     * True only when both stamps are at least four ticks old, so a recent call to either updater
     * makes it false.
     */
    public boolean wasRecentlyActive() {
        return ((isAtLeast(Static.getClient().getTickCount() - this.lastActionTick, LootTracker.TICK_COUNT) &&
                isAtLeast(Static.getClient().getTickCount() - this.lastChangeTick, LootTracker.TICK_COUNT)) ?
                flags[1] : flags[2]) != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isSameRef(Object left, Object right) {
        return left == right;
    }

    public boolean isInventoryVisible() {
        return Widgets.isVisible(this.getInventoryWidget());
    }

    public void updateClearTick() {
        this.lastActionTick = Static.getClient().getTickCount();
    }

    private static boolean isNonZeroInt(int value) {
        return value != 0;
    }

    /**
     * Linear scan of the client's loaded map regions; an empty array gives false.
     */
    public boolean isInMapRegion(int mapRegion) {
        final int[] regions = Static.getClient().getMapRegions();

        int i = flags[2];
        final int j = regions.length;
        while (isLessInt(i, j)) {
            final int region = regions[i];
            if (isEqualInt(region, mapRegion)) {
                return flags[1] != 0;
            }
            ++i;
            "".length();
            if (-" ".length() == " ".length()) {
                return ((0xAD ^ 0xBA) & ~(0x4E ^ 0x4B)) != 0;
            }
        }
        return flags[2] != 0;
    }

    /**
     * Adds each non-empty slot's quantity to the existing counts without clearing first, so
     * calling it twice on the same widget doubles them.
     */
    public void recordInventory(final Widget widget) {
        if (isNonNull(widget) && !isNull(widget.getChildren())) {
            for (final Widget child : widget.getChildren()) {
                final int itemId;
                if (isEqualInt(itemId = child.getItemId(), EMPTY_SLOT_ID)) {
                    "".length();
                    if ("  ".length() < 0) {
                        return;
                    }
                    continue;
                }
                else {
                    final Consumable consumable = Consumable.fromId(itemId);
                    final int existingCount = this.itemCounts.getOrDefault(consumable, 0);
                    // Slots that map to the same consumable accumulate, e.g. two slots of quantity
                    // 1 give 2.
                    this.itemCounts.put(consumable, existingCount + child.getItemQuantity());
                    "".length();
                }
            }
        }
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    /**
     * True once at least one tick has passed since updateClearTick, i.e. false only on the same
     * tick.
     */
    public boolean hasTicksSinceAction() {
        return (isPositive(Static.getClient().getTickCount() - this.lastActionTick) ? flags[1] : flags[2]) != 0;
    }

    /**
     * Rebuilds the counts from scratch when group 778 loads, unlike recordInventory, which adds to
     * them.
     */
    @Subscribe
    public void onWidgetLoaded(final WidgetLoaded event) {
        if (isEqualInt(event.getGroupId(), INTERFACE_GROUP_ID)) {
            final Widget widget = this.getInventoryWidget();
            if (isNonNull(widget) && !isNull(widget.getChildren())) {
                this.itemCounts.clear();
                for (final Widget child : widget.getChildren()) {
                    if (isEqualInt(child.getItemId(), EMPTY_SLOT_ID)) {
                        "".length();
                        if (((0x13 ^ 0x55) & ~(0x2C ^ 0x6A)) != 0x0) {
                            return;
                        }
                        continue;
                    }
                    else {
                        final Consumable consumable = Consumable.fromId(child.getItemId());
                        final int count = this.itemCounts.getOrDefault(consumable, 0);
                        this.itemCounts.put(consumable, count + child.getItemQuantity());
                        "".length();
                    }
                }
            }
        }
    }

    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }

    /**
     * Returns the field itself, so edits by a caller change this tracker's state.
     */
    public Map<Consumable, Integer> getItemCounts() {
        return this.itemCounts;
    }

    // true while either of the two map regions is loaded
    public boolean hasNoTargetsNearby() {
        return ((isZero(this.isInMapRegion(15696) ? 1 : 0) && !isNonZeroInt(this.isInMapRegion(15184) ? 1 : 0))
                ? flags[2] : flags[1]) != 0;
    }

    static {
        // Flags must be set before initStrings, which reads flags[3] for the array size and cipher
        // mode and flags[1] and flags[2] as indexes.
        initFlags();
        initStrings();
        INVENTORY_CHILD_ID = 5;
        INTERFACE_GROUP_ID = 778;
    }

    private static void initFlags() {
        flags = new int[4];
        LootTracker.flags[1] = " ".length();
        LootTracker.flags[2] = (0x50 ^ 0x5 ^ (0xBB ^ 0xAE)) & (0x28 ^ 0x8 ^ (0xD6 ^ 0xBE) ^ -" ".length());
        LootTracker.flags[3] = "  ".length();
    }

    /**
     * Uses the first 8 bytes of the key text's MD5 as the DES key; flags[3] is 2, the cipher's
     * decrypt mode. Returns null after printing the stack trace on failure.
     */
    private static String decryptDes(final String data, final String keyString) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(flags[3], key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Index 1 holds 1 and index 3 holds 2; index 2 is the zero used as the false result; index 0
     * is never set.
     */
    private static int[] flags;
    /**
     * Tick gap for the elapsed checks, set to 4 in the last static block, which runs after the
     * first because static initializers run in source order.
     */
    private static final int TICK_COUNT;
    private static final int INTERFACE_GROUP_ID;
    // item id reported for an empty slot
    private static final int EMPTY_SLOT_ID = -1;
    private static final int INVENTORY_CHILD_ID;
    private static String[] strings;

    static {
        TICK_COUNT = 4;
    }
}
