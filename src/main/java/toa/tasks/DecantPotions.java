/*
 * Tidies potions in the inventory, one action per call. run first interacts with the item found by
 * strings[0]. Otherwise it collects the base names of matching potions and, for each group, uses
 * the lowest-dose item on the highest-dose other item. parseDose reads each dose from a number cut
 * out of the item name. The static block fills the strings table once through three decoders, and
 * every later call reads it, so initStrings has to finish before run.
 */
package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Decanting potions", priority = 1000, blocking = true)
public class DecantPotions extends AutoToaTask
{
	// Encoded string constants, decoded once when the class loads
	private static String[] strings;

	static
	{
		initStrings();
	}

	@Inject
	protected DecantPotions(final Client client)
	{
		super(client);
	}

	@Override
	public boolean run()
	{
		// This is checked before any combining, and returning true ends the call after that single
		// interaction.
		final Item vial = Inventory.getFirst(strings[0]);
		if (isNonNull(vial))
		{
			vial.interact(strings[1]);
			return true;
		}

		// Keeps items whose name contains strings[7] and that offer the strings[6] action. Each
		// name is cut to the text before the first strings[5] and trimmed, and the Set keeps one
		// entry per base name, so each group is tried at most once.
		final Set<String> potionNames = Inventory.getAll(item -> item.getName().contains(strings[7])).stream()
			.filter(item -> item.hasAction(strings[6]))
			.map(item -> item.getName().split(strings[5])[0].trim())
			.collect(Collectors.toSet());

		// Stops at the first group that was combined, so at most one use action happens per call;
		// false means no group had anything to merge.
		for (final String potionName : potionNames)
		{
			if (isNonZero(combineLowestDose(potionName) ? 1 : 0))
			{
				return true;
			}
		}

		return false;
	}

	private boolean combineLowestDose(final String name)
	{
		// A group holds items for which Consumable.fromId gives null, whose name contains the base
		// name and does not contain strings[4].
		final List<Item> groupPotions = Inventory.getAll(potion -> isNull(Consumable.fromId(potion.getId()))
			&& isNonZero(potion.getName().contains(name) ? 1 : 0)
			&& isZero(potion.getName().contains(strings[4]) ? 1 : 0));

		// An empty or single-item group has nothing to merge with.
		if (isLessOrEqual(groupPotions.size(), 1))
		{
			return false;
		}

		// Every name is parsed again here, and a name without the expected separators makes
		// parseDose throw instead of yielding a dose.
		final Item lowestDose = groupPotions.stream()
			.min(Comparator.comparingInt(item -> parseDose(item.getName())))
			.orElse(null);

		// The identity check removes only the chosen lowest item, so another item with the same
		// dose can still be picked; with doses 1, 2 and 4 the 1 is used on the 4.
		final Item highestDose = groupPotions.stream()
			.filter(item -> isNotSame(item, lowestDose))
			.max(Comparator.comparingInt(item -> parseDose(item.getName())))
			.orElse(null);

		if (isNull(highestDose))
		{
			return false;
		}

		lowestDose.useOn(highestDose);
		return true;
	}

	/**
	 * Takes the text between the first strings[2] and the next strings[3] and parses it as an int.
	 * Both split calls treat their separator as a regular expression, and a name lacking
	 * strings[2] makes the [1] index throw.
	 */
	private int parseDose(final String name)
	{
		return Integer.parseInt(name
			.split(strings[2])[1]
			.split(strings[3])[0]);
	}

	private static boolean isLessOrEqual(final int value, final int limit)
	{
		return value <= limit;
	}

	private static boolean isLessThan(final int value, final int limit)
	{
		return value < limit;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}

	private static boolean isNotSame(final Object left, final Object right)
	{
		return left != right;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	private static boolean isNull(final Object value)
	{
		return value == null;
	}

	private static boolean isNonNull(final Object value)
	{
		return value != null;
	}

	private static void initStrings()
	{
		strings = new String[8];
		strings[0] = decryptDes("", "");
		strings[1] = decryptKeyed("", "");
		strings[2] = decryptKeyed("", "");
		strings[3] = decryptKeyed("", "");
		strings[4] = decryptKeyed("", "");
		strings[5] = decryptDes("", "");
		strings[6] = xorDecode("", "");
		strings[7] = xorDecode("", "");
	}

	/**
	 * Hashes the key and keeps the first 8 bytes of the digest as a DES key, then Base64-decodes
	 * the input and decrypts it to UTF-8 text. Any exception is printed and null is returned,
	 * which leaves that table entry null.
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
	 * Follows the same steps as decryptDes but uses the whole digest as the key, with the
	 * algorithm named in the SecretKeySpec and Cipher.getInstance calls.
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

	/**
	 * Base64-decodes the input to text, then XORs each character with the key characters in turn,
	 * wrapping to the first key character after the last; keyIndex always equals i.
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
}
