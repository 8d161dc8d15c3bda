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
		if (isNotNull7(boulder)
				&& !(isNonZero10(boulder.getWorldArea().contains(Players.getLocal()) ? 1 : 0)))
		{
			boolean safe = DodgeBoulderTask.intConstants6[0] != 0;

			for (GraphicsObject go : client.getGraphicsObjects())
			{
				WorldPoint sharedPoint = WorldPoint.fromLocal(client, go.getLocation());

				// skip other graphics objects
				if (isNotEqual(go.getId(), DodgeBoulderTask.intConstants6[1]))
				{
					continue;
				}

				final int i = DodgeBoulderTask.intConstants6[2];
				final int frame = go.getFrame();

				// skip graphics past the frame threshold
				if (isGreaterThan(frame, i))
				{
					continue;
				}

				if (isNonZero10(sharedPoint.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
				{
					safe = (0 ^ DodgeBoulderTask.intConstants6[3]) != 0;
					break;
				}
			}

			// player stands where the boulder lands, step one tile aside
			if (safe)
			{
				Movement.setDestination(Players.getLocal().getWorldLocation().dx(DodgeBoulderTask.intConstants6[4]));
				return (0 ^ DodgeBoulderTask.intConstants6[3]) != 0;
			}

			return (0 ^ DodgeBoulderTask.intConstants6[0]) != 0;
		}

		// no npc, or player is inside its area
		return (0 ^ DodgeBoulderTask.intConstants6[0]) != 0;
	}

	private static int[] intConstants6;

	static
	{
		initIntConstants5();
	}

	private static boolean isNotEqual(final int n, final int n2)
	{
		return n != n2;
	}

	private static boolean isNonZero10(final int n)
	{
		return n != 0;
	}

	private static boolean isNotNull7(final Object o)
	{
		return o != null;
	}

	private static void initIntConstants5()
	{
		DodgeBoulderTask.intConstants6 = new int[5];
		DodgeBoulderTask.intConstants6[0] = (0x3e ^ 0x17) & ~(0x32 ^ 0x1b);
		DodgeBoulderTask.intConstants6[1] = ~0x7734 & 0x7fff;
		DodgeBoulderTask.intConstants6[2] = 0x35 ^ 0x6a ^ (0x4d ^ 0x3f);
		DodgeBoulderTask.intConstants6[3] = " ".length();
		DodgeBoulderTask.intConstants6[4] = -" ".length();
	}

	private static boolean isGreaterThan(final int n, final int n2)
	{
		return n > n2;
	}
}
