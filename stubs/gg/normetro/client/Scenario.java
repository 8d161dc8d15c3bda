// Stand-in for the host: a scenario file that lays out the in-memory world and the events of each tick.
// One fact a line, '#' starts a comment. Tiles are region tiles of the first 'region' line.
//   region ID...            instance                 player X Y PLANE [SPOTANIM]
//   npc ID X Y [ANIMATION]  object ID X Y            ground ID X Y
//   item ID [QTY]           equip SLOT ID            varbit ID VALUE        varp ID VALUE
//   skill NAME LEVEL [BOOSTED]                       graphic ID X Y [FRAME] projectile ID X Y
//   config KEY VALUE        ticks N
//   widget GROUP CHILD      spellbook NAME           world ID (a members world; the first is the current one)
//   at TICK chat TEXT       at TICK sound ID         at TICK loot NAME ID QTY [ID QTY]... (_ in NAME is a space)
//   at TICK <any fact above>: laid out on that tick, with its spawn event
package gg.normetro.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.GroundObject;
import net.runelite.api.InventoryID;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.World;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.unethicalite.api.magic.SpellBook;

public class Scenario
{
	private final Client client;
	private final EventBus eventBus;
	private final ConfigManager configManager;
	private final Map<Integer, List<String>> timed = new TreeMap<>();
	private final List<Object> spawns = new ArrayList<>();
	private int ticks = 1;

	public Scenario(Client client, EventBus eventBus, ConfigManager configManager)
	{
		this.client = client;
		this.eventBus = eventBus;
		this.configManager = configManager;
	}

	/** Lays out the untimed facts and keeps the timed ones for their tick. */
	public void load(List<String> lines)
	{
		for (String raw : lines)
		{
			String line = raw.replaceAll("#.*", "").trim();
			if (line.isEmpty())
			{
				continue;
			}
			String[] w = line.split("\\s+");
			if (w[0].equals("at"))
			{
				timed.computeIfAbsent(Integer.parseInt(w[1]), t -> new ArrayList<>()).add(line.split("\\s+", 3)[2]);
			}
			else
			{
				apply(line);
			}
		}
	}

	public int getTicks()
	{
		return ticks;
	}

	/** Posts the spawn events of what the untimed facts laid out. */
	public void postSpawns()
	{
		spawns.forEach(eventBus::post);
		spawns.clear();
	}

	/** Lays out the facts of the tick and posts their events. */
	public void runTick(int tick)
	{
		for (String fact : timed.getOrDefault(tick, List.of()))
		{
			apply(fact);
		}
		postSpawns();
	}

	private void apply(String line)
	{
		String[] w = line.split("\\s+");
		switch (w[0])
		{
			case "region":
				int[] regions = new int[w.length - 1];
				for (int i = 1; i < w.length; i++)
				{
					regions[i - 1] = Integer.parseInt(w[i]);
				}
				client.setMapRegions(regions);
				break;
			case "instance":
				client.setInstanced(true);
				break;
			case "player":
				client.getLocalPlayer().setWorldLocation(tile(w[1], w[2], Integer.parseInt(w[3])));
				if (w.length > 4)
				{
					client.getLocalPlayer().getSpotAnims().add(num(w[4]));
				}
				break;
			case "npc":
				NPC npc = new NPC(client, num(w[1]), "", tile(w[2], w[3], client.getPlane()));
				if (w.length > 4)
				{
					npc.setAnimation(num(w[4]));
				}
				client.getNpcs().add(npc);
				spawns.add(new NpcSpawned(npc));
				break;
			case "object":
				GameObject object = new GameObject(client, num(w[1]), "", tile(w[2], w[3], client.getPlane()));
				client.getTileObjects().add(object);
				spawns.add(new GameObjectSpawned(object));
				break;
			case "ground":
				GroundObject ground = new GroundObject(client, num(w[1]), "", tile(w[2], w[3], client.getPlane()));
				client.getTileObjects().add(ground);
				spawns.add(new GroundObjectSpawned(ground));
				break;
			case "item":
				client.addItem(InventoryID.INVENTORY, num(w[1]), w.length > 2 ? num(w[2]) : 1, "");
				break;
			case "equip":
				client.equip(EquipmentInventorySlot.valueOf(w[1].toUpperCase()), num(w[2]), "");
				break;
			case "varbit":
				client.setVarbit(num(w[1]), num(w[2]));
				break;
			case "varp":
				client.setVarp(num(w[1]), num(w[2]));
				break;
			case "skill":
				client.setSkill(Skill.valueOf(w[1].toUpperCase()), num(w[2]), w.length > 3 ? num(w[3]) : num(w[2]));
				break;
			case "graphic":
				GraphicsObject graphic = new GraphicsObject(num(w[1]), LocalPoint.fromWorld(client, tile(w[2], w[3], client.getPlane())));
				if (w.length > 4)
				{
					graphic.setFrame(num(w[4]));
				}
				client.getGraphicsObjects().add(graphic);
				spawns.add(new GraphicsObjectCreated(graphic));
				break;
			case "projectile":
				Projectile projectile = new Projectile(num(w[1]), LocalPoint.fromWorld(client, tile(w[2], w[3], client.getPlane())),
					client.getLocalPlayer(), client.getGameCycle() + 60);
				client.getProjectiles().add(projectile);
				spawns.add(new ProjectileSpawned(projectile));
				break;
			case "widget":
				client.setWidget(new Widget(client, num(w[1]) << 16 | num(w[2])));
				break;
			case "spellbook":
				client.setSpellBook(SpellBook.valueOf(w[1].toUpperCase()));
				break;
			case "world":
				client.getWorlds().add(new World(num(w[1]), 0, 0, true, true));
				client.setCurrentWorld(client.getWorlds().get(0));
				break;
			case "config":
				configManager.setConfiguration(w[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
				break;
			case "ticks":
				ticks = num(w[1]);
				break;
			case "chat":
				eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, line.split("\\s+", 2)[1]));
				break;
			case "sound":
				SoundEffectPlayed sound = new SoundEffectPlayed(num(w[1]));
				eventBus.post(sound);
				System.out.println("sound " + w[1] + (sound.isConsumed() ? " consumed" : " played"));
				break;
			case "loot":
				List<ItemStack> items = new ArrayList<>();
				for (int i = 2; i + 1 < w.length; i += 2)
				{
					items.add(new ItemStack(num(w[i]), num(w[i + 1])));
				}
				eventBus.post(new LootReceived(w[1].replace('_', ' '), items));
				break;
			default:
				throw new IllegalArgumentException("unknown scenario fact: " + line);
		}
	}

	private WorldPoint tile(String x, String y, int plane)
	{
		return new WorldPoint(client.getBaseX() + num(x), client.getBaseY() + num(y), plane);
	}

	private static int num(String word)
	{
		return Integer.parseInt(word);
	}
}
