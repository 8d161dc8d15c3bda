package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Picking up dropped supplies", priority = 10)
public class PickupLootTask extends ToaBaseTask
{
	// DropSuppliesTask drops supplies at two free slots or fewer: one more is kept free after a pickup
	private static final int FREE_SLOTS = 4;

	@Inject
	protected PickupLootTask(final Client client, final TaskContext ctx, final TOAConfig config)
	{
		super(client, ctx, config);
	}

	// The supplies dropped to make room lie on the floor: once room is back, the nearest is taken again
	@Override
	public boolean execute()
	{
		// At least four free slots are needed, so one pickup still leaves three, above the drop
		// threshold of two.
		if (Inventory.getFreeSlots() < FREE_SLOTS)
		{
			return false;
		}

		WorldPoint ourLoc = Players.getLocal().getWorldLocation();
		// Only items Consumable knows and that can be reached count; the nearest wins.
		TileItem supply = TileItems.getAll(item -> Consumable.fromId(item.getId()) != null && Reachable.isInteractable(item))
			.stream()
			.min(Comparator.comparingInt(item -> item.getWorldLocation().distanceTo(ourLoc)))
			.orElse(null);
		if (supply == null)
		{
			return false;
		}

		// One item per run; returning true brings the next run back for the next item.
		supply.interact("Take");
		return true;
	}
}
