package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Checking readiness", priority = 5, blocking = true)
public class ReadyCheckTask extends BasePuzzleTask
{
	@Inject
	protected ReadyCheckTask(final Client client, final TaskContext taskContext, final TOAConfig config, final RoomState room)
	{
		super(client, taskContext, config, room);
	}

	// The section ahead of the one the room has reached
	@Override
	public int getTargetX()
	{
		return room.getCurrentX() + 1;
	}

	// Ready for the next section: standing still with the room's gear on; puts on what is missing
	@Override
	public boolean moveToTarget()
	{
		int[] gear = taskContext.getSelectedIds(getGearConfig());

		// Nothing is done while walking, when the gear is already worn, or when the inventory
		// lacks it.
		if (Players.getLocal().isMoving() || Gear.isEquipped(gear) || !Inventory.contains(gear)) return false;

		// True tells the framework that gear was put on this run.
		equipGear();
		return true;
	}
}
