package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Luring Akkha to Quadrant"
)
public class LureAkkhaToQuadrant extends BaseTask2
{
	@Override
	public boolean execute()
	{
		if (shouldSkip())
		{
			return constants[0] != 0;
		}

		List<NPC> npcs = getRoomNpcs();
		NPC boss = getBoss();
		if (boss == null)
		{
			return constants[0] != 0;
		}

		if (isAttackable(boss) && npcs.size() == constants[1] || shouldWait())
		{
			return constants[0] != 0;
		}

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		// Walkable nearby tile that is far from the nearest matching NPC, preferring the farthest one
		WorldPoint lurePoint = playerLocation.createWorldArea(constants[2]).toWorldPointList().stream()
				.filter(it ->
				{
					NPC nearest = findNearestNpc(it);
					return nearest != null && nearest.distanceTo(it) > constants[2];
				})
				.filter(it -> Reachable.isWalkable(it.getWorldLocation()))
				.max(Comparator.comparingDouble(it -> it.getWorldLocation()
						.distanceToHypotenuse(findNearestNpc(it.getWorldLocation()).getWorldLocation())))
				.orElse(null);
		if (lurePoint == null)
		{
			return constants[0] != 0;
		}

		int minDistance = isAttackable(boss) ? constants[1] : constants[3];
		if (isAttackable(boss) && boss.distanceTo(playerLocation) > constants[4] && config.keepBack())
		{
			Movement.setDestination(boss.getWorldLocation());
			return constants[3] != 0;
		}

		if (playerLocation.distanceTo(lurePoint.getWorldLocation()) < minDistance)
		{
			return constants[0] != 0;
		}

		if (state.isActive() && npcs.stream().allMatch(it -> it.getAnimation() == constants[5]))
		{
			return constants[3] != 0;
		}

		autoTOA.setReady(constants[0] != 0);
		walkTo(lurePoint.getWorldLocation());
		return constants[3] != 0;
	}

	private NPC findNearestNpc(WorldPoint point)
	{
		return NPCs.getNearest(point, strings[constants[0]]);
	}

	private final ScanState state;
	private final SquireAutoTOA autoTOA;

	@Inject
	protected LureAkkhaToQuadrant(Client client, TaskContext context, TOAConfig config, ScanState state, SquireAutoTOA autoTOA)
	{
		super(client, context, config);
		this.state = state;
		this.autoTOA = autoTOA;
	}

	private static String decryptString(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] chars = key.toCharArray();
		int charIndex = constants[0];
		for (char c : string.toCharArray()) {
			c ^= (char) chars[charIndex % chars.length];
			builder.append(c);
			charIndex++;
		}
		return String.valueOf(builder);
	}

	private static void initStrings() {
		strings = new String[constants[3]];
		strings[constants[0]] = decryptString("", "");
	}

	private static void initInts() {
		constants = new int[6];
		constants[0] = (0x4a ^ 0x5c) & ~(0x47 ^ 0x51);
		constants[1] = 0x11 ^ 0x19 ^ (0x49 ^ 0x45);
		constants[2] = 0x5e ^ 0x54;
		constants[3] =  " ".length();
		constants[4] = "   ".length();
		constants[5] = -" ".length();
	}

	static {
		initInts();
		initStrings();
	}

	private static String[] strings;
	private static int[] constants;
}
