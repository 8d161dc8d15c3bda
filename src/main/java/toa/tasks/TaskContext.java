/*
 * Provides gear helpers for automation tasks: checking the client's loaded map regions for a
 * region id, switching to an equipment loadout, expanding an item id into its id group, and
 * reading the selected setup's ids. equipLoadout collects inventory items that match the first
 * loadout ids or their groups and keeps those offering one of three table actions. If a matching
 * item is two-handed while the shield slot is filled and the inventory is full, it acts on one
 * item picked by findItemToFreeSlot and returns true instead of swapping. The static tables
 * numbers and strings, and the id groups built from them, are filled once when the class loads.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class TaskContext {
	/**
	 * Six ids each, copied in the static block from numbers[22..27], numbers[28..33] and
	 * numbers[34..39] for the three tiers.
	 */
	private static final List<Integer> tierOneIds;
	private static final List<Integer> tierTwoIds;
	private static final List<Integer> tierThreeIds;
	/**
	 * getRelatedItemIds scans these three groups in order, so an id found in several groups pulls
	 * in every one of them.
	 */
	private static final List<List<Integer>> idGroups;
	// Constant table filled by initNumbers()
	private static int[] numbers;
	// Encoded string table filled by initStrings()
	private static String[] strings;
	private final TOAConfig config;
	private final SquireAutoTOA autoToa;

	@Inject
	public TaskContext(TOAConfig config, SquireAutoTOA autoToa) {
		this.config = config;
		this.autoToa = autoToa;
	}

	private static boolean isLess(int i, int j) {
		return i < j;
	}

	private static boolean isNotNull(Object a) {
		return a != null;
	}

	private static boolean isZero(int a) {
		return a == 0;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNonZero(int a) {
		return a != 0;
	}

	private static boolean isNull(Object a) {
		return a == null;
	}

	private static boolean isNotPositive(int a) {
		return a <= 0;
	}

	/**
	 * Keeps the first numbers[4] = 8 bytes of the key digest as the DES key and initialises the
	 * cipher with mode numbers[8] = 2, which is Cipher.DECRYPT_MODE; any exception is printed and
	 * null is returned.
	 */
	private static String desDecode(String encoded, String key) {
		try {
			SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), numbers[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[8], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like desDecode but uses the whole digest as the key; it decrypts with mode numbers[8]
	 * = 2 and returns null after printing any exception.
	 */
	private static String cipherDecode(String encoded, String key) {
		try {
			SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[8], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Linear scan of the client's current region array; returns false when the array is empty.
	 */
	public boolean isInMapRegion(int region) {
		int[] mapRegions;
		int regionCount = (mapRegions = Static.getClient().getMapRegions()).length;

		for (int index = 0; isLess(index, regionCount); ++index) {
			int mapRegion = mapRegions[index];
			if (isEqual(mapRegion, region)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false without touching gear for an empty id array or while autoToa reports it is
	 * running.
	 */
	public boolean equipLoadout(int[] itemIds) {
		if (isZero(itemIds.length)) {
			return false;
		} else if (this.autoToa.isRunning()) {
			return false;
		} else {
			List<Item> allMatches = new ArrayList();
			// Only the first few ids of the loadout are looked at; the count is occasionally smaller
			int idLimit = isEqual(Rand.nextInt(numbers[0], numbers[1]), numbers[2]) ? numbers[3] : numbers[4];
			int idsLeft = idLimit;
			int[] loadout;
			int loadoutSize = (loadout = itemIds).length;

			for (int index = 0; isLess(index, loadoutSize); ++index) {
				int itemId = loadout[index];
				// The check reads idsLeft before decrementing, so with a limit of 8, indexes 0 to
				// 7 are processed and index 8 stops the loop.
				if (isNotPositive(idsLeft--)) {
					break;
				}

				// Each id is widened by getRelatedItemIds, so one inventory item can be added more
				// than once when ids repeat or share a group.
				allMatches.addAll(Inventory.getAll((i) -> {
					return this.getRelatedItemIds(itemId).contains(i.getId());
				}));
			}

			List<Item> itemsToInteract = allMatches.stream().filter((i) -> {
				return i.hasAction(new String[]{strings[numbers[19]], strings[numbers[20]], strings[numbers[21]]});
			}).collect(Collectors.toList());
			// Items without stats are skipped by the isNotNull check rather than failing the
			// two-handed test.
			if (itemsToInteract.stream().map((i) -> {
				return Static.getItemManager().getItemStats(i.getId(), false);
			}).anyMatch((is) -> {
				return isNotNull(is) && is.getEquipment().isTwoHanded();
			}) && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && Inventory.isFull()) {
				Item item = this.findItemToFreeSlot();
				if (isNotNull(item)) {
					// strings[numbers[0]] is the action used on the chosen item; returning here
					// skips Gear.swapTo for this call.
					item.interact(strings[numbers[0]]);
					return true;
				}
			}

			// The swap receives the full itemIds array, not only the ids checked above, and the
			// result is true only when some match offered one of the three actions.
			Gear.swapTo(itemIds);
			return !itemsToInteract.isEmpty();
		}
	}

	/**
	 * Checks in fixed priority and returns the first hit: an item with action strings[14], then
	 * region-specific rules, then the cheapest candidate by price.
	 */
	private Item findItemToFreeSlot() {
		Item rope = Inventory.getFirst((c) -> {
			return c.hasAction(new String[]{strings[numbers[18]]});
		});
		if (isNotNull(rope)) {
			return rope;
		}

		// Inside region numbers[5] this lookup is final: its result, even null, is returned
		// without trying the later steps.
		if (this.isInMapRegion(numbers[5])) {
			return Inventory.getFirst((i) -> {
				return !i.getName().toLowerCase().contains(strings[numbers[16]])
						&& i.hasAction(new String[]{strings[numbers[17]]});
			});
		}

		int checkNamedItems;
		// checkNamedItems is numbers[0] = 0 outside both regions and numbers[2] = 1 inside either,
		// so the name checks below run only in regions numbers[6] or numbers[7].
		if (!this.isInMapRegion(numbers[6]) && !this.isInMapRegion(numbers[7])) {
			checkNamedItems = numbers[0];
		} else {
			checkNamedItems = numbers[2];
		}

		if (isNonZero(checkNamedItems)) {
			Item hammer = Inventory.getFirst((i) -> {
				return i.getName().toLowerCase().contains(strings[numbers[15]]);
			});
			if (isNotNull(hammer)) {
				return hammer;
			}

			// Names are lowercased before matching here, while the next lookup compares names with
			// their original case.
			Item elidinis = Inventory.getFirst((i) -> {
				return (i.getName().toLowerCase().contains(strings[numbers[4]])
						|| i.getName().toLowerCase().contains(strings[numbers[13]]))
						&& i.hasAction(new String[]{strings[numbers[14]]});
			});
			if (isNotNull(elidinis)) {
				return elidinis;
			}

			Item track = Inventory.getFirst((i) -> {
				return Consumable.TEARS_OF_ELIDINIS.matches(i.getId())
						|| i.getName().contains(strings[numbers[10]])
						|| i.getName().contains(strings[numbers[11]])
						|| i.getName().contains(strings[numbers[12]]);
			});
			if (isNotNull(track)) {
				return track;
			}
		}

		// Cheapest tradable match first, otherwise the cheapest of any match
		Item cheapest = Inventory.getAll((i) -> {
			return i.hasAction(new String[]{strings[numbers[3]]});
		}).stream().filter(Item::isTradable).filter((i) -> {
			return i.hasAction(new String[]{strings[numbers[9]]});
		}).min(Comparator.comparingInt((i) -> {
			return Prices.getItemPrice(i.getId());
		})).orElse(null);
		// The fallback drops the tradable filter and uses action strings[8] together with
		// strings[2], instead of strings[3] together with strings[9].
		if (isNull(cheapest)) {
			return Inventory.getAll((i) -> {
				return i.hasAction(new String[]{strings[numbers[8]]});
			}).stream().filter((i) -> {
				return i.hasAction(new String[]{strings[numbers[2]]});
			}).min(Comparator.comparingInt((i) -> {
				return Prices.getItemPrice(i.getId());
			})).orElse(null);
		} else {
			return cheapest;
		}
	}

	/**
	 * The given id always comes first, followed by every group that contains it. For example, 4708
	 * yields [4708, 4860, 4859, 4858, 4857, 4856, 4708], so the id repeats; an id in no group
	 * yields a one-element list.
	 */
	public List<Integer> getRelatedItemIds(int itemId) {
		List<Integer> ids = new ArrayList();
		ids.add(itemId);
		Iterator<List<Integer>> groups = idGroups.iterator();

		while (groups.hasNext()) {
			List<Integer> group = groups.next();
			if (group.contains(itemId)) {
				ids.addAll(group);
			}
		}

		return ids;
	}

	public int[] getSelectedIds(ConfigStorageBox<EquipmentSetup> setups) {
		EquipmentSetup setup = setups.selected(EquipmentSetup.class);
		// With no selected setup this returns new int[0], which equipLoadout rejects as empty.
		return isNotNull(setup) ? setup.getIds() : new int[numbers[0]];
	}

	/**
	 * Must run before initStrings and the list setup in the static block, because both index into
	 * numbers.
	 */
	private static void initNumbers() {
		int[] values = new int[41];
		values[0] = 0;
		values[1] = 25;
		values[2] = 1;
		values[3] = 4;
		values[4] = 8;
		values[5] = 15186;
		values[6] = 15696;
		values[7] = 15184;
		values[8] = 2;
		values[9] = 3;
		values[10] = 5;
		values[11] = 6;
		values[12] = 7;
		values[13] = 9;
		values[14] = 10;
		values[15] = 11;
		values[16] = 12;
		values[17] = 13;
		values[18] = 14;
		values[19] = 15;
		values[20] = 16;
		values[21] = 17;
		values[22] = 4860;
		values[23] = 4859;
		values[24] = 4858;
		values[25] = 4857;
		values[26] = 4856;
		values[27] = 4708;
		values[28] = 4872;
		values[29] = 4871;
		values[30] = 4870;
		values[31] = 4869;
		values[32] = 4868;
		values[33] = 4712;
		values[34] = 4878;
		values[35] = 4877;
		values[36] = 4876;
		values[37] = 4875;
		values[38] = 4874;
		values[39] = 4714;
		values[40] = 18;
		numbers = values;
	}

	private static void initStrings() {
		// Sized numbers[40] = 18; the writes fill indexes 0 to 17 through the numbers table, and
		// each slot uses one of the three decoders.
		String[] values = new String[numbers[40]];
		values[numbers[0]] = xorDecode("", "");
		values[numbers[2]] = xorDecode("", "");
		values[numbers[8]] = cipherDecode("", "");
		values[numbers[9]] = xorDecode("", "");
		values[numbers[3]] = desDecode("", "");
		values[numbers[10]] = cipherDecode("", "");
		values[numbers[11]] = cipherDecode("", "");
		values[numbers[12]] = cipherDecode("", "");
		values[numbers[4]] = desDecode("", "");
		values[numbers[13]] = cipherDecode("", "");
		values[numbers[14]] = xorDecode("", "");
		values[numbers[15]] = cipherDecode("", "");
		values[numbers[16]] = xorDecode("", "");
		values[numbers[17]] = xorDecode("", "");
		values[numbers[18]] = desDecode("", "");
		values[numbers[19]] = xorDecode("", "");
		values[numbers[20]] = cipherDecode("", "");
		values[numbers[21]] = desDecode("", "");
		strings = values;
	}

	/**
	 * Base64-decodes the input into UTF-8 text, then XORs each char with the key char at keyIndex
	 * modulo the key length. With a 3-char key, the fifth char uses key char 4 % 3 = 1.
	 */
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int index = 0; isLess(index, length); ++index) {
			char c = chars[index];
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(decoded);
	}

	static {
		// numbers must be ready before initStrings and the id arrays below read from it.
		initNumbers();
		initStrings();
		// numbers[11] = 6 slots, filled at indexes 0, 1, 2, 3, 4, 5 through numbers[0], [2], [8],
		// [9], [3] and [10].
		Integer[] entries = new Integer[numbers[11]];
		entries[numbers[0]] = numbers[22];
		entries[numbers[2]] = numbers[23];
		entries[numbers[8]] = numbers[24];
		entries[numbers[9]] = numbers[25];
		entries[numbers[3]] = numbers[26];
		entries[numbers[10]] = numbers[27];
		// Arrays.asList wraps the array it is given, so a fresh array is made for each tier;
		// reusing one would make all three lists share the same contents.
		tierOneIds = Arrays.asList(entries);
		entries = new Integer[numbers[11]];
		entries[numbers[0]] = numbers[28];
		entries[numbers[2]] = numbers[29];
		entries[numbers[8]] = numbers[30];
		entries[numbers[9]] = numbers[31];
		entries[numbers[3]] = numbers[32];
		entries[numbers[10]] = numbers[33];
		tierTwoIds = Arrays.asList(entries);
		entries = new Integer[numbers[11]];
		entries[numbers[0]] = numbers[34];
		entries[numbers[2]] = numbers[35];
		entries[numbers[8]] = numbers[36];
		entries[numbers[9]] = numbers[37];
		entries[numbers[3]] = numbers[38];
		entries[numbers[10]] = numbers[39];
		tierThreeIds = Arrays.asList(entries);
		// numbers[9] = 3 slots, one for each tier list, in the order tier one, two, three.
		List[] groups = new List[numbers[9]];
		groups[numbers[0]] = tierOneIds;
		groups[numbers[2]] = tierTwoIds;
		groups[numbers[8]] = tierThreeIds;
		idGroups = Arrays.asList(groups);
	}
}
