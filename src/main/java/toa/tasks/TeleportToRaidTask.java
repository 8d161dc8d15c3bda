package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Teleporting to the raid", priority = 50, blocking = true)
public class TeleportToRaidTask extends AutoToaTask
{
	private static final int LOBBY_REGION = 13454;

	@Inject
	protected TeleportToRaidTask(final Client client)
	{
		super(client);
	}

	// Out in the world, neither in the lobby nor in the raid: the Pharaoh's sceptre teleports to Jaltevas, the raid's lobby
	@Override
	public boolean run()
	{
		// Logged out, already in the lobby or inside the raid: nothing to do.
		if (Game.getState() != GameState.LOGGED_IN || isInMapRegion(LOBBY_REGION) || client.isInInstancedRegion())
		{
			return false;
		}

		// A teleport or a walk already under way
		Player local = Players.getLocal();
		if (local.isAnimating() || local.isMoving())
		{
			return false;
		}

		// This check comes before the sceptre, so any open options menu is answered with Jaltevas
		// without checking what opened it.
		if (Dialog.isViewingOptions())
		{
			Dialog.chooseOption("Jaltevas");
			return true;
		}

		// The Jaltevas teleport is taken to land in the lobby region
		Item sceptre = Inventory.getFirst(item -> item.getName().startsWith("Pharaoh's sceptre"));
		if (sceptre == null)
		{
			return false;
		}

		// The menu this opens is answered by the options branch above on a later run.
		sceptre.interact("Teleport");
		return true;
	}
}
