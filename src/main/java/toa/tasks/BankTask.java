/*
 * Restocks the bank loadout in the lobby, one game action per call. It opens the nearest bank,
 * deposits an item outside the loadout when the inventory is full, then withdraws a missing
 * loadout item. Each step returns true right after acting, so the next call sees the changed
 * state. A loadout item absent from the bank stops the whole run.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.util.Arrays;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Banking", priority = 50, blocking = true)
public class BankTask extends ToaTask
{
	@Inject
	protected BankTask(final Client client, final TOAConfig config)
	{
		super(client, config);
	}

	// Restocks the loadout in the lobby: the bank is opened, room is made, and each missing item is withdrawn
	@Override
	public boolean executeTask()
	{
		BankLoadout loadout = config.loadout().selected(BankLoadout.class);
		if (loadout == null || !loadout.needsToBank())
		{
			return false;
		}

		// The PIN is the player's to type
		if (Bank.isPinWindowOpen())
		{
			return false;
		}

		if (!Bank.isOpen())
		{
			// The nearest bank booth or chest is taken for the lobby's bank
			TileObject bank = TileObjects.getNearest(object -> object.getName().startsWith("Bank") && object.hasAction("Bank", "Use"));
			if (bank == null)
			{
				return false;
			}

			bank.interact("Bank", "Use");
			return true;
		}

		int[] ids = loadout.getIds();
		if (Inventory.isFull())
		{
			// With the inventory full, the first item whose id is not in the loadout is deposited.
			// If every item belongs to the loadout, there is nothing to deposit and the task
			// returns false.
			Item extra = Inventory.getFirst(item -> Arrays.stream(ids).noneMatch(id -> id == item.getId()));
			if (extra == null)
			{
				return false;
			}

			extra.interact("Deposit-All");
			return true;
		}

		// Ids are walked in loadout order. An id already held counts as stocked, and at most one
		// item is withdrawn per call.
		for (int id : ids)
		{
			if (Inventory.contains(id))
			{
				continue;
			}

			// The bank container is searched by id, skipping null slots; this step is reached only
			// once Bank.isOpen() is true.
			Item banked = Arrays.stream(client.getItemContainer(InventoryID.BANK).getItems())
				.filter(item -> item != null && item.getId() == id)
				.findFirst()
				.orElse(null);
			if (banked == null)
			{
				Log.info("Loadout item {} is not in the bank", id);
				// A missing item cannot be bought here, so the run is stopped rather than retried.
				autoTOA.forceStop();
				return false;
			}

			banked.interact("Withdraw-1");
			return true;
		}

		return false;
	}
}
