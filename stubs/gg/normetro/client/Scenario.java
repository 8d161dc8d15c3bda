// Stand-in for the host: a scenario file that lays out the in-memory world and the events of each tick.
// One fact a line, '#' starts a comment. Tiles are region tiles of the first 'region' line.
//   region ID...            instance                 player X Y PLANE [SPOTANIM]
//   npc ID X Y [ANIMATION]  object ID X Y            ground ID X Y           grounditem ID X Y [QTY]
//   item ID [QTY] [in=CONTAINER]   equip SLOT ID     varbit ID VALUE         varp ID VALUE
//     npc, object and item lines take name=NAME and actions=A,B ('_' is a space); none by default; npc lines graphic=ID
//   skill NAME LEVEL [BOOSTED]                       graphic ID X Y [FRAME]  projectile ID X Y
//   health ID RATIO SCALE   death ID|player          animation ID ANIMATION  change ID NEWID (the first NPC of the id)
//   remove npc|object ID    widget GROUP CHILD [ITEM QTY]...                 gamestate NAME
//   dialog continue         dialog options TEXT...   bank open|pin           price ID GP
//   weapon ID STYLE         config KEY VALUE         ticks N
//   spellbook NAME          world ID (a members world; the first is the current one)
//   at TICK chat TEXT       at TICK sound ID         at TICK loot NAME ID QTY [ID QTY]... (_ in NAME is a space)
//   at TICK <any fact above>: laid out on that tick, with its event; chat, sound and loot without 'at' come on tick 1
package gg.normetro.client;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.GroundObject;
import net.runelite.api.InventoryID;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.api.events.StatChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.unethicalite.api.magic.SpellBook;

public class Scenario
{
	// Facts that are only events: given without 'at', they come on tick 1, once the plugin listens.
	private static final Set<String> EVENTS = Set.of("chat", "sound", "loot");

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
			else if (EVENTS.contains(w[0]))
			{
				timed.computeIfAbsent(1, t -> new ArrayList<>()).add(line);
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

	/** Posts the events of what the untimed facts laid out. */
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
		// The positional words, then the optional KEY=VALUE words
		String[] words = line.split("\\s+");
		String[] w = Arrays.stream(words).filter(word -> !word.contains("=")).toArray(String[]::new);
		Map<String, String> options = new HashMap<>();
		Arrays.stream(words).filter(word -> word.contains("="))
			.forEach(word -> options.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1)));
		String name = options.getOrDefault("name", "").replace('_', ' ');
		List<String> actions = options.containsKey("actions") ? List.of(options.get("actions").replace('_', ' ').split(",")) : List.of();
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
				NPC npc = new NPC(client, num(w[1]), name, tile(w[2], w[3], client.getPlane()));
				npc.getActions().addAll(actions);
				npc.setGraphic(num(options.getOrDefault("graphic", "-1")));
				if (w.length > 4)
				{
					npc.setAnimation(num(w[4]));
				}
				client.getNpcs().add(npc);
				spawns.add(new NpcSpawned(npc));
				break;
			case "object":
				GameObject object = new GameObject(client, num(w[1]), name, tile(w[2], w[3], client.getPlane()));
				object.getActions().addAll(actions);
				client.getTileObjects().add(object);
				spawns.add(new GameObjectSpawned(object));
				break;
			case "ground":
				GroundObject ground = new GroundObject(client, num(w[1]), "", tile(w[2], w[3], client.getPlane()));
				client.getTileObjects().add(ground);
				spawns.add(new GroundObjectSpawned(ground));
				break;
			case "grounditem":
				client.getTileItems().add(new TileItem(client, num(w[1]), w.length > 4 ? num(w[4]) : 1, tile(w[2], w[3], client.getPlane())));
				break;
			case "item":
				InventoryID container = InventoryID.valueOf(options.getOrDefault("in", "inventory").toUpperCase());
				client.addItem(container, num(w[1]), w.length > 2 ? num(w[2]) : 1, name).getActions().addAll(actions);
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
				Skill skill = Skill.valueOf(w[1].toUpperCase());
				client.setSkill(skill, num(w[2]), w.length > 3 ? num(w[3]) : num(w[2]));
				spawns.add(new StatChanged(skill));
				break;
			case "health":
				npcs(w[1]).forEach(n -> n.setHealth(num(w[2]), num(w[3])));
				break;
			case "death":
				for (Actor dying : w[1].equals("player") ? List.of(client.getLocalPlayer()) : npcs(w[1]))
				{
					dying.setDead(true);
					spawns.add(new ActorDeath(dying));
				}
				break;
			case "animation":
				for (NPC animated : npcs(w[1]))
				{
					animated.setAnimation(num(w[2]));
					spawns.add(new AnimationChanged(animated));
				}
				break;
			case "change":
				NPC changed = npcs(w[1]).get(0);
				changed.setId(num(w[2]));
				spawns.add(new NpcChanged(changed, new NPCComposition(num(w[1]))));
				break;
			case "remove":
				if (w[1].equals("npc"))
				{
					for (NPC removed : npcs(w[2]))
					{
						client.getNpcs().remove(removed);
						spawns.add(new NpcDespawned(removed));
					}
				}
				else
				{
					for (TileObject removed : List.copyOf(client.getTileObjects()))
					{
						if (removed.getId() == num(w[2]) && client.getTileObjects().remove(removed) && removed instanceof GameObject)
						{
							spawns.add(new GameObjectDespawned((GameObject) removed));
						}
					}
				}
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
				Widget widget = new Widget(client, num(w[1]) << 16 | num(w[2]));
				for (int i = 3; i + 1 < w.length; i += 2)
				{
					Widget child = new Widget(client, widget.getId());
					child.setItem(num(w[i]), num(w[i + 1]));
					widget.addChild(child);
				}
				client.setWidget(widget);
				spawns.add(new WidgetLoaded(num(w[1])));
				break;
			case "gamestate":
				client.setGameState(GameState.valueOf(w[1].toUpperCase()));
				spawns.add(new GameStateChanged(client.getGameState()));
				break;
			case "dialog":
				if (w[1].equals("continue"))
				{
					client.setDialogContinue(true);
				}
				else
				{
					Arrays.stream(w, 2, w.length).map(option -> option.replace('_', ' ')).forEach(client.getDialogOptions()::add);
				}
				break;
			case "bank":
				if (w[1].equals("pin"))
				{
					client.setBankPinOpen(true);
				}
				else
				{
					client.setBankOpen(true);
				}
				break;
			case "price":
				client.setPrice(num(w[1]), num(w[2]));
				break;
			case "weapon":
				WeaponMap.StyleMap.put(num(w[1]), WeaponStyle.valueOf(w[2].toUpperCase()));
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

	// The NPCs of the id
	private List<NPC> npcs(String id)
	{
		return client.getNpcs().stream().filter(npc -> npc.getId() == num(id)).toList();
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
