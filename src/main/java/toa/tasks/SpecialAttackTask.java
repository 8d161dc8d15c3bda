/*
 * Turns on the special attack while the player is fighting an NPC that isUp accepts, the special
 * is off, and energy is at least specCost.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Using special attack", priority = 15)
public class SpecialAttackTask extends WardenTaskBase
{
	// 50% is taken for the worn weapon's special attack cost, the common cost
	private static final int specCost = 50;

	@Inject
	protected SpecialAttackTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Override
	public boolean execute()
	{
		Actor target = Players.getLocal().getInteracting();
		// instanceof is false for null, so a player fighting nothing never specs.
		if (!(target instanceof NPC) || !isUp((NPC) target)) return false;
		// Checking isSpecEnabled first keeps toggleSpec from switching an armed special back off.
		if (Combat.isSpecEnabled() || Combat.getSpecEnergy() < specCost) return false;

		Combat.toggleSpec();
		return true;
	}
}
