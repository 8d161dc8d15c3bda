package toa.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class AutoToaTask extends Task
{

	@Inject
	protected RegionFinder regionFinder;
	@Inject
	protected LootTracker lootTracker;
	@Inject
	protected SquireAutoTOA autoTOA;
	@Inject
	protected TOAConfig config;

	protected final Client client;
	private final Map<WorldPoint, WorldPoint> pathCache = new HashMap<>();

	protected AutoToaTask(Client client)
	{
		this.client = client;
	}

	private static final int attackAnimation = 9685;
	private static final int maxPathSize = 500;
	private static final int toaRegion = 14160;

	protected void interactCheapestItem(Predicate<Item> filter)
	{
		Item cheapest = Inventory.getAll(x -> x.hasAction(stringTable[19]) && x.getName().contains(stringTable[20]))
			.stream()
			.filter(filter)
			.filter(x -> x.hasAction(stringTable[18]))
			.min(Comparator.comparingInt(x -> Prices.getItemPrice(x.getId())))
			.orElse(null);

		if (isNull(cheapest))
		{
			Log.info(stringTable[11]);
			return;
		}

		cheapest.interact(stringTable[12]);
	}

	protected void interactCheapestOtherItem()
	{
		Item cheapest = Inventory.getAll(x -> x.hasAction(stringTable[16]) && x.getName().contains(stringTable[17]))
			.stream()
			.filter(x -> x.hasAction(stringTable[15]))
			.min(Comparator.comparingInt(x -> Prices.getItemPrice(x.getId())))
			.orElse(null);

		if (isNull(cheapest))
		{
			Log.info(stringTable[13]);
			return;
		}

		cheapest.interact(stringTable[14]);
	}

	public int getVarp()
	{
		return Vars.getVarp(1683);
	}

	public int getRaidVarbit()
	{
		return Vars.getBit(6099);
	}

	public NPC getNearestNpc()
	{
		return NPCs.getNearest(11761, 11762, 11763, 11764);
	}

	public boolean hasNearestNpc()
	{
		return isNotNull(getNearestNpc());
	}

	public boolean isNpcAttacking()
	{
		NPC npc = getNearestNpc();
		return isNotNull(npc) && equals(npc.getAnimation(), attackAnimation);
	}

	public boolean isStatusActive()
	{
		return isPositive(Vars.getBit(14361));
	}

	public boolean handleTurn()
	{
		if (lessThan(client.getTickCount() - autoTOA.getLastTurnTick(), 5))
		{
			return false;
		}

		if (lessThan(Prayers.getPoints(), 51))
		{
			Item tear = Inventory.getFirst(x -> Consumable.TEARS_OF_ELIDINIS.matches(x.getId())
				|| x.getName().contains(stringTable[21])
				|| x.getName().contains(stringTable[22])
				|| x.getName().contains(stringTable[23])
			);
			if (isNull(tear))
			{
				autoTOA.resetState();
				return false;
			}
			tear.interact(stringTable[0]);
			lootTracker.updateChangeTick();

			if (lessThan(Prayers.getPoints(), 30))
			{
				return true;
			}
		}
		else if (config.dehydration() && !isStatusActive() && isInToaHub())
		{
			Item potion = Inventory.getFirst(27341, 27339);
			if (isNotNull(potion))
			{
				potion.interact(stringTable[1]);
			}
		}

		int specEnergy = Vars.getVarp(300);
		int threshold = isStatusActive() ? 375 : 750;
		if (config.overlyDraining())
		{
			threshold = isStatusActive() ? 500 : 1000;
		}

		if (lessThan(specEnergy, threshold))
		{
			autoTOA.resetState();
			return false;
		}
		autoTOA.setRunning(true);

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (!isNotNull(weapon) || notEquals(weapon.getId(), 27291))
		{
			Item specWeapon = Inventory.getFirst(27291);
			if (isNull(specWeapon))
			{
				autoTOA.setRunning(false);
				return false;
			}
			specWeapon.interact(stringTable[2]);
		}

		Combat.toggleSpec();

		lootTracker.updateClearTick();
		lootTracker.updateChangeTick();
		autoTOA.setRunning(false);
		autoTOA.setLastTurnTick(client.getTickCount());
		return true;
	}

	public int getWeaponStyle()
	{
		Item weap = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

		if (isNull(weap))
		{
			return 1;
		}

		String weapName = weap.getName().toLowerCase();

		if (isTrue(weapName.contains(stringTable[3])))
		{
			return 5;
		}

		if (!weapName.contains(stringTable[4]) && !weapName.contains(stringTable[5]) && !weapName.contains(stringTable[6]) && !weapName.contains(stringTable[7]))
		{
			if (isTrue(weapName.contains(stringTable[8])))
			{
				return 10;
			}

			if (!weapName.contains(stringTable[9]) && !isTrue(weapName.contains(stringTable[10])))
			{
				return isSameObject(WeaponMap.StyleMap.getOrDefault(weap.getId(), WeaponStyle.MELEE), WeaponStyle.MELEE) ? 1 : 5;
			}

			return 10;
		}

		return 8;
	}

	public boolean isInToaHub()
	{
		return isInMapRegion(15696) || isInMapRegion(15184);
	}

	public boolean isInRaidRegion()
	{
		return isInMapRegion(toaRegion);
	}

	public boolean updateRegionCache()
	{
		if (isFalse(Static.getClient().isInInstancedRegion()))
		{
			this.pathCache.clear();
			return false;
		}

		return !isInRaidRegion() && !isInMapRegion(15698) && !isInMapRegion(14674) && !isInMapRegion(14162);
	}

	public boolean isInMapRegion(int region)
	{
		for (final int mapRegion : client.getMapRegions())
		{
			if (equals(mapRegion, region))
			{
				return true;
			}
		}

		return false;
	}

	public WorldPoint nearestLocalPoint(RegionPoint regionPoint)
	{
		Client client = Static.getClient();
		WorldPoint local = Players.getLocal().getWorldLocation();
		return WorldPoint.toLocalInstance(client, regionPoint.toWorld())
			.stream()
			.min(Comparator.comparingInt(p -> p.distanceTo2D(local)))
			.orElse(null);
	}

	public void walkTo(WorldPoint worldPoint, Predicate<WorldPoint> stepIntoArea)
	{
		if (isFalse(Reachable.isWalkable(worldPoint)))
		{
			return;
		}

		WorldPoint startPoint = Players.getLocal().getWorldLocation();
		if (isFalse(stepIntoArea.test(startPoint)))
		{
			Movement.setDestination(worldPoint);
			return;
		}

		List<WorldPoint> path = findPath(startPoint, worldPoint, stepIntoArea);
		if (lessOrEqual(path.size(), 1))
		{
			Movement.setDestination(worldPoint);
			return;
		}

		Movement.setDestination(path.get(1));
	}

	private List<WorldPoint> findPath(WorldPoint src, WorldPoint targetWp, Predicate<WorldPoint> checkTiles)
	{
		Map<WorldPoint, WorldPoint> previous = new HashMap<>();
		Map<WorldPoint, Integer> distances = new HashMap<>();

		PriorityQueue<WorldPoint> queue = new PriorityQueue<>(Comparator.comparingInt(p ->
			distances.get(p) + p.distanceTo(targetWp)
		));
		Set<WorldPoint> visited = new HashSet<>();
		queue.add(src);
		distances.put(src, 0);
		while (isFalse(queue.isEmpty()))
		{
			// Give up expanding once the open set grows too large
			if (greaterThan(queue.size(), maxPathSize))
			{
				break;
			}

			WorldPoint current = queue.poll();
			visited.add(current);
			if (targetWp.equals(current))
			{
				break;
			}

			for (WorldPoint neighbor : current.createWorldArea(2).toWorldPointList())
			{
				if (isTrue(!visited.contains(neighbor) && neighbor.isInScene(client)) && checkTiles.test(neighbor))
				{
					if (isTrue(Reachable.isObstacle(neighbor)))
					{
						continue;
					}

					int alt = distances.get(current) + 1;

					if (isTrue(distances.containsKey(neighbor) && lessThan(distances.get(neighbor), alt)))
					{
						continue;
					}

					if (isFalse(neighbor.isInScene(client)))
					{
						continue;
					}

					if (isFalse(neighbor.equals(current)) && isTrue(checkTiles.test(neighbor)))
					{
						if (isFalse(Reachable.isWalkable(neighbor)))
						{
							continue;
						}

						queue.remove(neighbor);
						distances.put(neighbor, alt);
						previous.put(neighbor, current);
						queue.add(neighbor);
					}
				}
			}
		}

		if (isFalse(previous.containsKey(targetWp)))
		{
			return Collections.emptyList();
		}
		List<WorldPoint> path = new LinkedList<>();
		WorldPoint current = targetWp;
		while (isFalse(current.equals(src)))
		{
			path.add(current);
			if (!isFalse(previous.containsKey(current)))
			{
				current = previous.get(current);
			}
			else
			{
				break;
			}
		}
		path.add(src);
		Collections.reverse(path);
		return path;
	}

	private static boolean equals(int a, int b)
	{
		return a == b;
	}

	private static boolean notEquals(int a, int b)
	{
		return a != b;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static boolean lessOrEqual(int a, int b)
	{
		return a <= b;
	}

	private static boolean greaterThan(int a, int b)
	{
		return a > b;
	}

	private static boolean isPositive(int a)
	{
		return a > 0;
	}

	private static boolean isTrue(boolean a)
	{
		return a;
	}

	private static boolean isFalse(boolean a)
	{
		return !a;
	}

	private static boolean isSameObject(Object a, Object b)
	{
		return a == b;
	}

	private static boolean isNull(Object a)
	{
		return a == null;
	}

	private static boolean isNotNull(Object a)
	{
		return a != null;
	}

	static
	{
		initStrings();
	}

	private static String[] stringTable;

	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static String decryptCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings()
	{
		stringTable = new String[24];
		stringTable[0] = decryptDes("", "");
		stringTable[1] = decryptXor("", "");
		stringTable[2] = decryptDes("", "");
		stringTable[3] = decryptXor("", "");
		stringTable[4] = decryptDes("", "");
		stringTable[5] = decryptCipher("", "");
		stringTable[6] = decryptCipher("", "");
		stringTable[7] = decryptXor("", "");
		stringTable[8] = decryptXor("", "");
		stringTable[9] = decryptCipher("", "");
		stringTable[10] = decryptXor("", "");
		stringTable[11] = decryptDes("", "");
		stringTable[12] = decryptXor("", "");
		stringTable[13] = decryptCipher("", "");
		stringTable[14] = decryptDes("", "");
		stringTable[15] = decryptDes("", "");
		stringTable[16] = decryptDes("", "");
		stringTable[17] = decryptXor("", "");
		stringTable[18] = decryptXor("", "");
		stringTable[19] = decryptDes("", "");
		stringTable[20] = decryptDes("", "");
		stringTable[21] = decryptXor("", "");
		stringTable[22] = decryptDes("", "");
		stringTable[23] = decryptCipher("", "");
	}
}
