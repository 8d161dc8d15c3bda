package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Avoiding Blood Cloud",
	priority = 15,
	blocking = true
)
public class AvoidBloodCloudTask extends ToaCombatAutomation
{
	private static int[] constants;

	static
	{
		initConstants();
	}

	@Inject
	protected AvoidBloodCloudTask(final Client client, final TaskContext ctx, final TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public boolean isReadyToAct()
	{
		final NPC bloodcloud = this.getNearestValidNpc();

		if (isNull(bloodcloud)) {
			return constants[0] != 0;
		}
		final Player local = Players.getLocal();

		if (isGreater(bloodcloud.distanceTo(local), constants[1])) {
			return constants[0] != 0;
		}
		final WorldPoint safeSpot = local.getWorldArea().offset(constants[2]).toWorldPointList().stream().filter(point -> {
			if (isZero(this.hasTileObjectAt(point) ? 1 : 0)) {
				return constants[3] != 0;
			}
			else {
				return constants[0] != 0;
			}
		}).filter(Reachable::isWalkable).max(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(bloodcloud.getWorldLocation()))).orElse(null);

		if (isNull(safeSpot)) {
			return constants[0] != 0;
		}
		Movement.setDestination(this.findTile(local.getWorldLocation(), safeSpot));
		return constants[3] != 0;
	}

	private static void initConstants()
	{
		constants = new int[4];
		constants[0] = (172 + 125 - 202 + 91 ^ 78 + 42 - 43 + 59) & (0x6E ^ 0xD ^ (0x25 ^ 0x74) ^ -" ".length());
		constants[1] = "  ".length();
		constants[2] = "   ".length();
		constants[3] = " ".length();
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isGreater(final int n, final int n2)
	{
		return n > n2;
	}
}
