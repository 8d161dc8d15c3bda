/*
 * Gets supplies into the inventory, one action per call, using the injected LootTracker for wanted
 * counts and withdrawing. run needs the item found by strings[0], and with no counts recorded it
 * only interacts with that item. Otherwise it tries smelling salts first. Then, only inside the
 * hub, it may free a slot and interact for prayer before trying liquid adrenaline, ambrosia,
 * nectar, silk dressing and tears of Elidinis in that order. withdrawPotion takes an item only
 * when none of that kind is held, its count is positive and there is room. The static block
 * decodes the strings table once before any call.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Withdrawing supplies", priority = 5000, blocking = true)
public class WithdrawSupplies extends AutoToaTask
{
	// Encoded string constants, decoded once when the class loads
	private static String[] strings;

	static
	{
		initStrings();
	}

	/**
	 * Supplies the per-consumable counts, the visibility check and the withdraw action that
	 * withdrawPotion relies on.
	 */
	private final LootTracker potionStore;

	@Inject
	protected WithdrawSupplies(final Client client, final LootTracker potionStore)
	{
		super(client);
		this.potionStore = potionStore;
	}

	@Override
	public boolean run()
	{
		final Item vial = Inventory.getFirst(strings[0]);
		if (isNull(vial))
		{
			return false;
		}

		// An empty count map means nothing is recorded yet, so this call only interacts with the
		// strings[0] item.
		if (isNonZero(this.potionStore.getItemCounts().isEmpty() ? 1 : 0))
		{
			vial.interact(strings[1]);
			return true;
		}

		// Smelling salts come before the hub check, so they can be withdrawn outside the hub as
		// well.
		if (isNonZero(this.withdrawPotion(Consumable.SMELLING_SALTS) ? 1 : 0))
		{
			return true;
		}

		if (isZero(this.isInToaHub() ? 1 : 0))
		{
			return false;
		}

		// With a full inventory and no liquid adrenaline, a slot is freed first. The negated chain
		// reduces to picking items whose lower-case name contains any of strings[5], strings[6] or
		// strings[7].
		if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(i -> Consumable.LIQUID_ADRENALINE.matches(i.getId())) ? 1 : 0))
		{
			this.interactCheapestItem(item -> !(isZero(item.getName().toLowerCase().contains(strings[5]) ? 1 : 0)
				&& isZero(item.getName().toLowerCase().contains(strings[6]) ? 1 : 0)
				&& !isNonZero(item.getName().toLowerCase().contains(strings[7]) ? 1 : 0)));
		}

		// Needs more than one free slot, so with exactly one it is skipped. It does not return, so
		// a withdraw can follow in the same call.
		if (isNonZero(this.isInToaHub() ? 1 : 0) && isGreaterThan(Inventory.getFreeSlots(), 1) && isNonZero(Prayers.anyActive() ? 1 : 0))
		{
			vial.interact(strings[2]);
		}

		// This order sets priority, and the first kind that triggers an action ends the call.
		if (isNonZero(this.withdrawPotion(Consumable.LIQUID_ADRENALINE) ? 1 : 0))
		{
			return true;
		}
		if (isNonZero(this.withdrawPotion(Consumable.AMBROSIA) ? 1 : 0))
		{
			return true;
		}
		if (isNonZero(this.withdrawPotion(Consumable.NECTAR) ? 1 : 0))
		{
			return true;
		}
		if (isNonZero(this.withdrawPotion(Consumable.SILK_DRESSING) ? 1 : 0))
		{
			return true;
		}
		if (isNonZero(this.withdrawPotion(Consumable.TEARS_OF_ELIDINIS) ? 1 : 0))
		{
			return true;
		}

		return false;
	}

	private boolean withdrawPotion(final Consumable consumable)
	{
		final Item vial = Inventory.getFirst(strings[3]);
		if (isNull(vial))
		{
			return false;
		}

		// A missing entry counts as 0. The count is only tested for being positive and is never
		// compared with how many are held.
		final int limit = this.potionStore.getItemCounts().getOrDefault(consumable, 0);
		if (isNotPositive(limit))
		{
			return false;
		}

		// Acts only when no item id of this consumable is held, and holding any one of them
		// returns false.
		if (isNull(Inventory.getFirst(item -> consumable.getItemIds().contains(item.getId()))))
		{
			if (isNonZero(Inventory.isFull() ? 1 : 0))
			{
				return false;
			}

			// A positive getVarp value blocks the withdraw.
			if (isPositive(this.getVarp()))
			{
				return false;
			}
			// With the inventory visible it withdraws directly. Otherwise it interacts with the
			// strings[3] item using strings[4] and still reports true, so a later call can retry
			// the withdraw.
			if (isNonZero(this.potionStore.isInventoryVisible() ? 1 : 0))
			{
				this.potionStore.withdrawItem(consumable);
				return true;
			}

			vial.interact(strings[4]);
			return true;
		}

		return false;
	}

	private static boolean isGreaterThan(final int value, final int limit)
	{
		return value > limit;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	private static boolean isPositive(final int value)
	{
		return value > 0;
	}

	private static boolean isLessThan(final int value, final int limit)
	{
		return value < limit;
	}

	private static boolean isNotPositive(final int value)
	{
		return value <= 0;
	}

	private static boolean isNull(final Object value)
	{
		return value == null;
	}

	private static void initStrings()
	{
		strings = new String[8];
		strings[0] = decryptDes("", "");
		strings[1] = decryptDes("", "");
		strings[2] = xorDecode("", "");
		strings[3] = decryptDes("", "");
		strings[4] = xorDecode("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptKeyed("", "");
		strings[7] = decryptKeyed("", "");
	}

	/**
	 * Base64-decodes the input to text, then XORs it with the key repeated as often as needed;
	 * keyIndex always equals i.
	 */
	private static String xorDecode(String encoded, final String key)
	{
		encoded = new String(Base64.getDecoder()
			.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		final char[] chars = encoded.toCharArray();
		for (int i = 0; isLessThan(i, chars.length); i++)
		{
			builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	/**
	 * Uses the first 8 bytes of the key's digest as a DES key and decrypts the Base64-decoded
	 * input to UTF-8. On any exception it prints the trace and returns null.
	 */
	private static String decryptDes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the whole key digest with the algorithm named in the SecretKeySpec and
	 * Cipher.getInstance calls. A failure prints the trace and returns null.
	 */
	private static String decryptKeyed(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
}
