package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@TaskDesc(name = "Cleaning up after Akkha", priority = 150, blocking = true)
public class AkkhaCleanupTask extends BaseTask2
{
	// The sun keris, whose special attack the upkeep task (AutoToaTask.handleTurn) turns on itself
	private static final int SUN_KERIS_ID = 27291;

	@Inject
	protected AkkhaCleanupTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	// Once Akkha is dead, turns off a special attack left on, so the next room's gear is not taken for a spec swap
	@Override
	public boolean execute()
	{
		NPC akkha = getBoss();
		// A missing Akkha counts as dead, so this also runs after the boss has left the scene.
		if (null != akkha && !akkha.isDead()) return false;

		if (!Combat.isSpecEnabled()) return false;

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		// With the keris worn, the spec is left on for the upkeep task to use.
		if (null != weapon && weapon.getId() == SUN_KERIS_ID) return false;

		// The spec was checked to be on just above, so this toggle turns it off.
		Combat.toggleSpec();
		return true;
	}
}
