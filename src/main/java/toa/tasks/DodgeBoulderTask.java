package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Dodging falling boulder",
        priority = 5
)
public class DodgeBoulderTask extends BabaTask
{

	@Inject
	protected DodgeBoulderTask(Client client, TaskContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public boolean isTaskDone()
	{
		final NPC boulder = getNearestNpc();

		// player is not standing inside the npc's area
		if (isNotNull(boulder)
				&& !(isNonZero(boulder.getWorldArea().contains(Players.getLocal()) ? 1 : 0)))
		{
			boolean onLandingTile = DodgeBoulderTask.intConstants[0] != 0;

			for (GraphicsObject go : client.getGraphicsObjects())
			{
				WorldPoint graphicTile = WorldPoint.fromLocal(client, go.getLocation());

				// skip other graphics objects
				if (isNotEqual(go.getId(), DodgeBoulderTask.intConstants[1]))
				{
					continue;
				}

				final int frameLimit = DodgeBoulderTask.intConstants[2];
				final int frame = go.getFrame();

				// skip graphics past the frame threshold
				if (isGreaterThan(frame, frameLimit))
				{
					continue;
				}

				if (isNonZero(graphicTile.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
				{
					onLandingTile = (0 ^ DodgeBoulderTask.intConstants[3]) != 0;
					break;
				}
			}

			// player stands where the boulder lands, step one tile aside
			if (onLandingTile)
			{
				Movement.setDestination(Players.getLocal().getWorldLocation().dx(DodgeBoulderTask.intConstants[4]));
				return (0 ^ DodgeBoulderTask.intConstants[3]) != 0;
			}

			return (0 ^ DodgeBoulderTask.intConstants[0]) != 0;
		}

		// no npc, or player is inside its area
		return (0 ^ DodgeBoulderTask.intConstants[0]) != 0;
	}

	private static int[] intConstants;

	static
	{
		initIntConstants();
	}

	private static boolean isNotEqual(final int n, final int n2)
	{
		return n != n2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static void initIntConstants()
	{
		DodgeBoulderTask.intConstants = new int[5];
		DodgeBoulderTask.intConstants[0] = (0x3e ^ 0x17) & ~(0x32 ^ 0x1b);
		DodgeBoulderTask.intConstants[1] = ~0x7734 & 0x7fff;
		DodgeBoulderTask.intConstants[2] = 0x35 ^ 0x6a ^ (0x4d ^ 0x3f);
		DodgeBoulderTask.intConstants[3] = " ".length();
		DodgeBoulderTask.intConstants[4] = -" ".length();
	}

	private static boolean isGreaterThan(final int n, final int n2)
	{
		return n > n2;
	}
}
