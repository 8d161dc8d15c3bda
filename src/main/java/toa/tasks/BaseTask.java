package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Reachable;

// The base of the tasks of one raid room: the room's region gates them, and the room's hooks
// decide whether the room is on, is to be moved on, or is done.
public abstract class BaseTask extends AutoToaTask
{
	protected final TaskContext taskContext;
	/**
	 * Whether the player was in the room on the last run, so reset() fires once per exit rather
	 * than on every run outside.
	 */
	private boolean inRoom;

	protected BaseTask(Client client, TaskContext taskContext, TOAConfig config)
	{
		super(client);
		this.taskContext = taskContext;
		this.config = config;
	}

	// The room's region.
	public abstract int getRegionId();

	// The task's own action in its room.
	public abstract boolean execute();

	@Override
	public boolean run()
	{
		if (!isInMapRegion(getRegionId()))
		{
			if (inRoom)
			{
				inRoom = false;
				reset();
			}
			return false;
		}
		inRoom = true;

		// Waiting comes before the completion check, so a room can hold back every one of its
		// tasks.
		if (shouldWait())
		{
			return false;
		}

		// The room is done: once nothing in it is left to act on, use the object that moves on
		if (isComplete())
		{
			// Moves on only once no NPC is left to interact with. Until then it returns false so
			// other tasks can act.
			return !isNpcInteractable() && interactNearestObject();
		}

		// The room's boss or puzzle is not on: talk on, or use the object that moves the room on
		if (!isNpcPresent() || !isAtPhase())
		{
			// The fallbacks are tried in order, and the first that acts ends the run.
			return handleDialogOrNpc() || (isNpcInteractable() && interactNearestObject()) || interactWithObject();
		}

		// The task's own action needs a clear path and a target. ClearObstacleTask inverts
		// isPathClear so that it runs in the other case.
		return isPathClear() && hasTargetNpc() && execute();
	}

	/**
	 * Called once each time the player leaves the room's region.
	 */
	public void reset()
	{
	}

	public void onChatMessage(ChatMessage event)
	{
	}

	/**
	 * An empty box by default; rooms with gear override it. The same applies to the spec gear
	 * below.
	 */
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return new ConfigStorageBox<>();
	}

	public ConfigStorageBox<EquipmentSetup> getSpecGearConfig()
	{
		return new ConfigStorageBox<>();
	}

	// True when the special attack gear is to be worn: while the special attack is on.
	public boolean needsWeaponSwap()
	{
		return Combat.isSpecEnabled();
	}

	// Puts on the room's gear, or its special attack gear when a weapon swap is due.
	public void equipGear()
	{
		ConfigStorageBox<EquipmentSetup> specGear = getSpecGearConfig();
		// A null spec box counts as no spec gear.
		int[] spec = specGear == null ? new int[0] : taskContext.getSelectedIds(specGear);
		// The spec gear is used only while the spec is on and some spec gear is set; otherwise the
		// room's normal gear is put on.
		if (needsWeaponSwap() && spec.length > 0)
		{
			taskContext.equipLoadout(spec);
			return;
		}

		ConfigStorageBox<EquipmentSetup> gear = getGearConfig();
		if (gear != null)
		{
			taskContext.equipLoadout(taskContext.getSelectedIds(gear));
		}
	}

	public boolean handleDialogOrNpc()
	{
		return false;
	}

	public boolean interactNearestObject()
	{
		return false;
	}

	public boolean interactWithObject()
	{
		return false;
	}

	public boolean isNpcPresent()
	{
		return true;
	}

	public boolean isNpcInteractable()
	{
		return true;
	}

	public boolean isComplete()
	{
		return false;
	}

	public boolean isAtPhase()
	{
		return true;
	}

	public boolean shouldWait()
	{
		return false;
	}

	public boolean isPathClear()
	{
		return true;
	}

	public boolean isRepeatable()
	{
		return false;
	}

	protected boolean hasTargetNpc()
	{
		return true;
	}

	public boolean isBusy()
	{
		return autoTOA.isRunning();
	}

	public boolean isAnyNpcPresent(int... ids)
	{
		return NPCs.getNearest(ids) != null;
	}

	// True when the NPC can be hit from where the player stands with the weapon worn.
	public boolean canAttack(NPC npc, boolean reachable)
	{
		return npc != null && !npc.isDead()
			&& npc.getWorldArea().distanceTo(Players.getLocal()) <= getWeaponStyle()
			&& (!reachable || Reachable.isInteractable(npc));
	}

	// Puts on the gear if asked, and steps toward the NPC when it is out of the weapon's reach.
	public void faceNpc(NPC npc, boolean withGear)
	{
		if (withGear)
		{
			equipGear();
		}
		if (npc.getWorldArea().distanceTo(Players.getLocal()) > getWeaponStyle())
		{
			walkTo(npc.getWorldLocation());
		}
	}

	public void interact(NPC npc, String action, int ticks)
	{
		npc.interact(action);
		sleep(ticks);
	}

	// A tile of the room's region, in the instance the player is in.
	public WorldPoint toWorldPoint(Point point)
	{
		// The point's x and y are region-local, and the plane is the player's current one.
		return toWorldPoint(new RegionPoint(point.getX(), point.getY(), client.getPlane(), getRegionId()));
	}

	public WorldPoint toWorldPoint(RegionPoint point)
	{
		return nearestLocalPoint(point);
	}

	public void walkTo(WorldPoint point)
	{
		walkTo(point, p -> true);
	}
}
