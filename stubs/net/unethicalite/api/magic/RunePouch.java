// Stand-in for the host's scripting API RunePouch: the rune pouch in the inventory and its slots.
package net.unethicalite.api.magic;

import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public final class RunePouch
{
	private static final int[] POUCH_IDS = {12791, 27281};

	// Stand-in choice: slot quantities live in varbits 29 (FIRST) to 32 (FOURTH), i.e. 29 + ordinal.
	private static final int FIRST_QUANTITY_VARBIT = 29;

	private RunePouch()
	{
	}

	public static boolean hasPouch()
	{
		return Inventory.contains(POUCH_IDS);
	}

	public enum RuneSlot
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH;

		public int getQuantity()
		{
			return Static.getClient().getVarbitValue(FIRST_QUANTITY_VARBIT + ordinal());
		}
	}
}
