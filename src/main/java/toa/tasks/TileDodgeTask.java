package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Dodging tiles",
		priority = 50,
		blocking = true
)
public class TileDodgeTask extends ToaBaseTask {
	@Inject
	private TaskUtil helper;

	private static final int westAnimation = 9675;
	private static final int centreAnimation = 9679;
	private static final int eastAnimation = 9677;

	private static final Point westAnchor = new Point(31, 37);
	private static final Point centreAnchor = new Point(32, 37);
	private static final Point eastAnchor = new Point(33, 37);

	private boolean movedAside = false;

	@Inject
	protected TileDodgeTask(Client client, TaskContext ctx, TOAConfig config) {
		super(client, ctx, config);
	}

	@Override
	public void reset() {
		movedAside = false;
	}

	public WorldPoint getTargetTile() {
		NPC wardenNPC = findNearestNpc();

		if (wardenNPC == null) {
			return null;
		}

		int anim = wardenNPC.getAnimation();

		if (anim == westAnimation) {
			return toWorldPoint(westAnchor);
		} else if (anim == centreAnimation) {
			return toWorldPoint(centreAnchor);
		} else if (anim == eastAnimation) {
			return toWorldPoint(eastAnchor);
		}

		return null;
	}

	@Override
	public boolean execute() {
		if (isNpcAnimating()) {
			return false;
		}

		WorldPoint playerTile = Players.getLocal().getWorldLocation();

		WorldPoint centreTile = toWorldPoint(centreAnchor);
		int distanceToAnchor = centreTile.distanceTo(playerTile);

		if (!isNpcAnimating() && !isAwaitingSpawn() && distanceToAnchor > 3) {
			helper.sleep(distanceToAnchor / 2);
			Movement.setDestination(centreTile);
			return true;
		}

		if (isAwaitingSpawn() || isNpcAnimating()) {
			return false;
		}

		WorldPoint moveTile = getTargetTile();
		if (moveTile != null && !playerTile.equals(moveTile)) {
			Movement.setDestination(moveTile);
			sleep(1);
			return true;
		}

		if (!movedAside) {
			WorldPoint westTile = toWorldPoint(westAnchor);
			WorldPoint target = new WorldPoint(westTile.getWorldX(), playerTile.getWorldY(), playerTile.getPlane());
			Movement.setDestination(target);

			sleep(1);
			movedAside = true;
			return true;
		}

		return false;
	}
}
