package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

// Ahead of the dodge task (100), so a done room's items are dropped before its pillar is used
@TaskDesc(name = "Resetting room", priority = 101, blocking = true)
public class ResetRoomTask extends AbstractTombsTask
{
	// The tool the room's sequence takes from the room (AbstractTombsTask) and the item PillarVentTask uses on vents
	private static final int ROOM_TOOL_ID = 27297;
	private static final int VENT_ITEM_ID = 27233;

	@Inject
	protected ResetRoomTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// For this task the room is done once the puzzle is done and its items are gone from the inventory
	@Override
	public boolean isComplete()
	{
		// Both are needed: while either item is still held, the room stays incomplete, so execute
		// keeps dropping.
		return super.isComplete() && !Inventory.contains(ROOM_TOOL_ID, VENT_ITEM_ID);
	}

	// The room's own sequence picks the items up; this task only acts once the puzzle is done
	@Override
	public boolean execute()
	{
		// The parent's check is used here, so dropping starts as soon as the puzzle is done.
		return super.isComplete() && performFallback();
	}

	@Override
	public boolean performFallback()
	{
		// Either item is taken, one per run, until neither is left.
		Item item = Inventory.getFirst(ROOM_TOOL_ID, VENT_ITEM_ID);

		if (null == item) return false;

		item.interact("Drop");
		return true;
	}
}
