package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// The base of the Akkha room's tasks.
public abstract class BaseTask2 extends BaseTask
{
	/**
	 * Akkha's ids. Every other living NPC in the room counts as a room NPC.
	 */
	private static final int[] AKKHA_IDS = {11790, 11791, 11792, 11795};

	protected BaseTask2(Client client, TaskContext taskContext, TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public int getRegionId()
	{
		return 14676;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.mageGearAkkha();
	}

	public NPC getBoss()
	{
		return NPCs.getNearest(AKKHA_IDS);
	}

	// The room's other NPCs: the shadows and orbs beside Akkha.
	public List<NPC> getRoomNpcs()
	{
		// Dead NPCs are left out.
		return NPCs.getAll(npc -> !npc.isDead() && Arrays.stream(AKKHA_IDS).noneMatch(id -> id == npc.getId()));
	}

	// Nothing to do while Akkha is away.
	public boolean shouldSkip()
	{
		return getBoss() == null;
	}

	public boolean isAttackable(NPC npc)
	{
		return npc != null && !npc.isDead() && Reachable.isInteractable(npc);
	}

	// The quadrant Akkha stands in.
	public AkkhaState getState()
	{
		NPC boss = getBoss();
		if (boss == null)
		{
			return null;
		}
		// Null while Akkha is absent.
		return AkkhaState.nearest(client, boss.getWorldLocation());
	}

	// The NPC the player is attacking.
	public NPC getTarget()
	{
		Actor target = Players.getLocal().getInteracting();
		return target instanceof NPC ? (NPC) target : null;
	}

	public boolean isValid(NPC npc)
	{
		return npc != null && !npc.isDead();
	}

	// Akkha's final phase: its health is down to a fifth.
	public boolean isReady()
	{
		NPC boss = getBoss();
		// Integer form of ratio/scale <= 1/5: with a scale of 30 it is true at 6 or below. A
		// hidden bar (ratio -1) also passes, since -5 <= scale.
		return boss != null && boss.getHealthRatio() * 5 <= boss.getHealthScale();
	}

	public ButterflyLayout getLayout()
	{
		// The loop is used only in the final phase and is null before it.
		return isReady() ? ButterflyLayout.AROUND_CENTRE : null;
	}

	// Drops the walk in progress, so the next step of the loop can be set.
	public void resetPath()
	{
		Movement.setDestination(null);
	}
}
