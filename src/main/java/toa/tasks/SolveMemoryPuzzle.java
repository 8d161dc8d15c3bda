package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Queue;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
    name = "Solving memory puzzle",
    priority = 200,
    blocking = true
)
public class SolveMemoryPuzzle extends BaseTask2
{
	@Override
	public boolean execute()
	{
		if (getBoss() != null)
		{
			return ints[0] != 0;
		}

		Queue<AkkhaState> quadrants = state.getQueue();
		if (quadrants.isEmpty())
		{
			return ints[0] != 0;
		}

		WorldPoint target = quadrants.peek().toWorldPoint(client);
		if (target == null)
		{
			return ints[0] != 0;
		}

		WorldPoint ourLoc = Players.getLocal().getWorldLocation();
		if (target.distanceTo(ourLoc) <= ints[1])
		{
			boolean puzzleCommencing = isNotZero(NPCs.getAll
					(
							it -> it.getName() != null &&
									it.getName().toLowerCase().contains(strings[ints[1]]) &&
									it.getWorldLocation().equals(ourLoc)
					)
					.isEmpty() ? 1 : 0);
			if (puzzleCommencing)
			{
				return ints[1] != 0;
			}
		}

		if (isZero(Movement.isRunEnabled() ? 1 : 0))
		{
			Movement.toggleRun();
		}

		try
		{
			walkTo(target);
			return ints[1] != 0;
		}
		catch (NullPointerException e)
		{
			Log.info(strings[ints[0]]);
			e.printStackTrace();
			Movement.setDestination(target);
			return ints[1] != 0;
		}
	}

	private final ScanState state;

	@Inject
	protected SolveMemoryPuzzle(Client client, TaskContext context, TOAConfig config, ScanState state)
	{
		super(client, context, config);
		this.state = state;
	}

	@Override
	public void reset()
	{
		state.getQueue().clear();
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNotZero(final int n) {
		return n != 0;
	}

	private static String decryptString(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] chars = key.toCharArray();
		int charIndex = ints[0];
		for (char c : string.toCharArray()) {
			c ^= (char) chars[charIndex % chars.length];
			builder.append(c);
			charIndex++;
		}
		return String.valueOf(builder);
	}

	private static void initStrings() {
		strings = new String[ints[2]];
		strings[ints[0]] = decryptString("", "");
		strings[ints[1]] = decryptString("", "");
	}

	private static void initInts() {
		ints = new int[3];
		ints[0] = (0x2a ^ 0x73 ^ (0x49 ^ 0x52)) & (0x7a ^ 0xe ^ (0x8b ^ 0xbd) ^ -" ".length());
		ints[1] = " ".length();
		ints[2] = "  ".length();
	}

	static {
		initInts();
		initStrings();
	}

	private static String[] strings;
	private static int[] ints;
}
