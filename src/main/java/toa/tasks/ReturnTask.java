/*
 * Walks the player to the nearest warden once isUp accepts it, no walk is pending, and the player
 * is beyond the reach that getWeaponStyle gives.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Returning to warden", priority = 15)
public class ReturnTask extends WardenTaskBase
{
	@Inject
	protected ReturnTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean execute()
	{
		NPC warden = findNearestWarden();

		if (!isUp(warden)) return false;

		// A dodge is under way: leave its walk alone
		if (Players.getLocal().isMoving() || null != Movement.getDestination()) return false;

		// Back within the worn weapon's reach of the warden
		if (warden.getWorldArea().distanceTo(Players.getLocal()) <= getWeaponStyle()) return false;

		// The destination is the warden's own tile, not the edge of reach, and the moving check
		// above stops later runs from resetting this walk.
		Movement.setDestination(warden.getWorldLocation());
		return true;
	}
}
