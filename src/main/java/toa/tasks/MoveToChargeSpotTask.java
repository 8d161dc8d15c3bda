package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to right spot with charging", priority = 100, register = true)
public class MoveToChargeSpotTask extends WardenTaskBase
{
	private static final int targetObjectId = 45750;

	private static final Point firstSpot = new Point(34, 34);
	private static final Point secondSpot = new Point(34, 35);

	private static String[] decodedStrings;

	static
	{
		decodedStrings = new String[2];
		decodedStrings[0] = decryptDes("", "");
		decodedStrings[1] = decodeXor("", "");
	}

	private boolean spotActive = false;

	@Inject
	protected MoveToChargeSpotTask(final Client client, final TaskContext taskContext, final TOAConfig config)
	{
		super(client, taskContext, config);
	}

	@Subscribe
	public void onGameObjectSpawned(final GameObjectSpawned event)
	{
		if (event.getGameObject().getId() == targetObjectId) spotActive = true;
	}

	@Subscribe
	public void onActorDeath(final ActorDeath event)
	{
		if (event.getActor().equals(Players.getLocal())) spotActive = false;
	}

	@Override
	protected boolean hasTargetNpc()
	{
		return true;
	}

	@Override
	public boolean isPathClear()
	{
		return null == NPCs.getNearest(npc -> npc.getName().contains(decodedStrings[0]) && npc.hasAction(decodedStrings[1]));
	}


	@Override
	public boolean isRepeatable()
	{
		return false;
	}

	@Override
	public boolean execute()
	{
		WorldPoint firstWp = toWorldPoint(firstSpot);

		if (spotActive && !Players.getLocal().getWorldLocation().equals(firstWp)) return false;

		if (spotActive)
		{
			WorldPoint secondWp = toWorldPoint(secondSpot);
			if (Players.getLocal().getWorldLocation().equals(secondWp)) return false;

			Movement.setDestination(secondWp);
		}
		else
		{
			if (Players.getLocal().getWorldLocation().equals(firstWp)) return false;
			Movement.setDestination(firstWp);
		}
		return true;
	}

	@Override
	public void reset()
	{
		spotActive = false;
	}

	private static String decryptDes(final String data, final String key)
	{
		try
		{
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyBytes), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, secretKey);
			byte[] cipherBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
		}
		catch (final Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(final String data, final String key)
	{
		String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = decoded.toCharArray();
		int length = chars.length;

		for (int i = 0; i < length; ++i)
		{
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

			++keyIndex;
		}

		return String.valueOf(builder);
	}

}
