package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Resetting stalled puzzle")
public class ResetTask extends BasePuzzleTask
{
	// Ticks of standing idle on one tile after which the puzzle room counts as stalled
	private static final int STALL_TICKS = 20;

	/**
	 * Null at the start and after a reset, so the first call always records the tile and tick.
	 */
	private WorldPoint lastTile;
	private int stillSince;

	@Inject
	protected ResetTask(final Client client, final TaskContext taskContext, final TOAConfig config, final RoomState room)
	{
		super(client, taskContext, config, room);
	}

	// The section ahead of the one the room has reached
	@Override
	public int getTargetX()
	{
		return room.getCurrentX() + 1;
	}

	@Override
	public boolean moveToTarget()
	{
		Player local = Players.getLocal();
		WorldPoint ourLoc = local.getWorldLocation();

		// Any step, target or animation restarts the idle count.
		if (!ourLoc.equals(lastTile) || null != local.getInteracting() || local.isAnimating())
		{
			lastTile = ourLoc;
			stillSince = client.getTickCount();
			return false;
		}

		int sectionX = room.getCurrentX();
		// Still since tick 100 means acting from tick 120; only when the recorded section lies at
		// a greater x than the player.
		if (client.getTickCount() - stillSince < STALL_TICKS || sectionX <= ourLoc.getX()) return false;

		// Stalled short of the section the room recorded: clear the room's state so the puzzle tasks read
		// the room afresh, and walk on to that section
		room.reset();
		// The count restarts, so the reset is not repeated on the next tick.
		stillSince = client.getTickCount();
		Movement.setDestination(new WorldPoint(sectionX, ourLoc.getY(), ourLoc.getPlane()));
		return true;
	}

	@Override
	public void reset()
	{
		super.reset();
		// With lastTile null, the next call restarts the idle count.
		lastTile = null;
	}
}
