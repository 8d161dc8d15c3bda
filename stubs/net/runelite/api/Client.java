// Stand-in for the host's game client: an in-memory world that the scripting API reads,
// the scenario fills, and every interaction is written to, in order, as an action log.
package net.runelite.api;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.client.Static;

@Singleton
public class Client
{
	public static final int SCENE_SIZE = 104;

	private final Player localPlayer = new Player(this, "Player", new WorldPoint(0, 0, 0));
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();
	private final List<Projectile> projectiles = new ArrayList<>();
	private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	private final Map<InventoryID, ItemContainer> containers = new EnumMap<>(InventoryID.class);
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Integer, Integer> varps = new HashMap<>();
	private final Map<Skill, int[]> skills = new EnumMap<>(Skill.class);
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private final Map<Integer, Integer> prices = new HashMap<>();
	private final Set<WorldPoint> blocked = new HashSet<>();
	private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	private final List<World> worlds = new ArrayList<>();
	private final List<String> dialogOptions = new ArrayList<>();
	private final List<String> actions = new CopyOnWriteArrayList<>();
	private final ItemManager itemManager = new ItemManager();
	private final Canvas canvas = new Canvas();
	private int[] mapRegions = new int[0];
	private boolean instanced;
	private int baseX;
	private int baseY;
	private int tickCount;
	private int gameCycle;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;
	private WorldPoint destination;
	private GameState gameState = GameState.LOGGED_IN;
	private World currentWorld;
	private boolean hopperOpen;
	private boolean bankOpen;
	private boolean bankPinOpen;
	private boolean dialogContinue;
	private boolean runEnabled = true;
	private SpellBook spellBook = SpellBook.STANDARD;
	private Tab openTab = Tab.INVENTORY;

	public Client()
	{
		canvas.setSize(765, 503);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
		{
			if (e.getSource() == canvas)
			{
				// a typed event carries its character, not a key code
				act("key " + KeyEvent.getKeyText(e.getID() == KeyEvent.KEY_TYPED ? e.getKeyChar() : e.getKeyCode()) + " " + (e.getID() == KeyEvent.KEY_PRESSED ? "pressed"
					: e.getID() == KeyEvent.KEY_RELEASED ? "released" : "typed"));
				keyboardIdleTicks = 0;
			}
			return false;
		});
		for (Skill skill : Skill.values())
		{
			skills.put(skill, new int[]{99, 99});
		}
		Static.setClient(this);
	}

	/** Writes one interaction to the action log. */
	public void act(String action)
	{
		actions.add(action);
	}

	public List<String> getActions()
	{
		return actions;
	}

	/** Advances the world one tick: the player walks to its destination and idle time grows. */
	public void tick()
	{
		tickCount++;
		gameCycle += 30;
		keyboardIdleTicks++;
		mouseIdleTicks++;
		localPlayer.setMoving(destination != null);
		if (destination != null)
		{
			// The player reaches the destination in a single tick, whatever the distance.
			localPlayer.setWorldLocation(destination);
			destination = null;
		}
		projectiles.removeIf(p -> p.getEndCycle() < gameCycle);
	}

	public Canvas getCanvas()
	{
		return canvas;
	}

	public int getGameCycle()
	{
		return gameCycle;
	}

	public int getTickCount()
	{
		return tickCount;
	}

	public int getKeyboardIdleTicks()
	{
		return keyboardIdleTicks;
	}

	public int getMouseIdleTicks()
	{
		return mouseIdleTicks;
	}

	public void setIdleTicks(int ticks)
	{
		keyboardIdleTicks = ticks;
		mouseIdleTicks = ticks;
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public int getPlane()
	{
		return localPlayer.getWorldLocation().getPlane();
	}

	public int[] getMapRegions()
	{
		return mapRegions;
	}

	/** Loads the map regions; the scene's south-west corner is the lowest region corner. */
	public void setMapRegions(int... regions)
	{
		mapRegions = regions;
		baseX = Integer.MAX_VALUE;
		baseY = Integer.MAX_VALUE;
		for (int region : regions)
		{
			baseX = Math.min(baseX, (region >> 8) << 6);
			baseY = Math.min(baseY, (region & 0xFF) << 6);
		}
		if (regions.length == 0)
		{
			baseX = 0;
			baseY = 0;
		}
	}

	public int getBaseX()
	{
		return baseX;
	}

	public int getBaseY()
	{
		return baseY;
	}

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public void setInstanced(boolean instanced)
	{
		this.instanced = instanced;
	}

	/**
	 * A new Scene is built from the tile objects on every call, so objects added later show only
	 * in a later call. RuneLite keeps one scene object.
	 */
	public Scene getScene()
	{
		return new Scene(this);
	}

	/**
	 * Every call returns a new all-zero array, so every tile reads height 0 and writes are lost.
	 * RuneLite's client returns the loaded scene's heights.
	 */
	public int[][][] getTileHeights()
	{
		return new int[4][SCENE_SIZE + 1][SCENE_SIZE + 1];
	}

	public byte[][][] getTileSettings()
	{
		return new byte[4][SCENE_SIZE][SCENE_SIZE];
	}

	public List<NPC> getNpcs()
	{
		return npcs;
	}

	public List<TileObject> getTileObjects()
	{
		return tileObjects;
	}

	public List<TileItem> getTileItems()
	{
		return tileItems;
	}

	public List<Projectile> getProjectiles()
	{
		return projectiles;
	}

	public List<GraphicsObject> getGraphicsObjects()
	{
		return graphicsObjects;
	}

	public ItemContainer getItemContainer(InventoryID id)
	{
		// Every container starts as a full row of empty slots, created on first request, so this
		// never gives null. RuneLite's client gives null for a container that is not loaded.
		return containers.computeIfAbsent(id, i -> new ItemContainer(this, i.getSize()));
	}

	/** Puts an item into the container's first empty slot. */
	public Item addItem(InventoryID id, int itemId, int quantity, String name)
	{
		Item[] items = getItemContainer(id).getItems();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getId() == -1)
			{
				items[i] = new Item(this, itemId, quantity, name);
				return items[i];
			}
		}
		return null;
	}

	/** Empties the slot that holds the item, in whichever container it is. */
	public void removeItem(Item item)
	{
		for (ItemContainer container : containers.values())
		{
			Item[] items = container.getItems();
			for (int i = 0; i < items.length; i++)
			{
				if (items[i] == item)
				{
					items[i] = new Item(this, -1, 0, "");
				}
			}
		}
	}

	public Item equip(EquipmentInventorySlot slot, int itemId, String name)
	{
		Item item = new Item(this, itemId, 1, name);
		getItemContainer(InventoryID.EQUIPMENT).getItems()[slot.getSlotIdx()] = item;
		return item;
	}

	public int getVarbitValue(int id)
	{
		return varbits.getOrDefault(id, 0);
	}

	public void setVarbit(int id, int value)
	{
		varbits.put(id, value);
	}

	public int getVarpValue(int id)
	{
		return varps.getOrDefault(id, 0);
	}

	public void setVarp(int id, int value)
	{
		varps.put(id, value);
	}

	public int getRealSkillLevel(Skill skill)
	{
		return skills.get(skill)[0];
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return skills.get(skill)[1];
	}

	public void setSkill(Skill skill, int level, int boosted)
	{
		skills.put(skill, new int[]{level, boosted});
	}

	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	public void setWidget(Widget widget)
	{
		widgets.put(widget.getId(), widget);
	}

	public int getPrice(int itemId)
	{
		return prices.getOrDefault(itemId, 0);
	}

	public void setPrice(int itemId, int price)
	{
		prices.put(itemId, price);
	}

	public Set<WorldPoint> getBlocked()
	{
		return blocked;
	}

	/** A tile is walkable inside the scene unless it is blocked. */
	public boolean isWalkable(WorldPoint point)
	{
		return point.isInScene(this) && !blocked.contains(point);
	}

	public Set<Prayer> getActivePrayers()
	{
		return activePrayers;
	}

	public List<World> getWorlds()
	{
		return worlds;
	}

	public World getCurrentWorld()
	{
		return currentWorld;
	}

	public void setCurrentWorld(World world)
	{
		currentWorld = world;
	}

	public boolean isHopperOpen()
	{
		return hopperOpen;
	}

	public void setHopperOpen(boolean open)
	{
		hopperOpen = open;
	}

	public boolean isBankOpen()
	{
		return bankOpen;
	}

	public void setBankOpen(boolean open)
	{
		bankOpen = open;
	}

	public boolean isBankPinOpen()
	{
		return bankPinOpen;
	}

	public void setBankPinOpen(boolean open)
	{
		bankPinOpen = open;
	}

	public List<String> getDialogOptions()
	{
		return dialogOptions;
	}

	public boolean canContinueDialog()
	{
		return dialogContinue;
	}

	public void setDialogContinue(boolean canContinue)
	{
		dialogContinue = canContinue;
	}

	public boolean isRunEnabled()
	{
		return runEnabled;
	}

	public void setRunEnabled(boolean enabled)
	{
		runEnabled = enabled;
	}

	public WorldPoint getDestination()
	{
		return destination;
	}

	public void setDestination(WorldPoint destination)
	{
		this.destination = destination;
	}

	public GameState getGameState()
	{
		return gameState;
	}

	public void setGameState(GameState state)
	{
		gameState = state;
	}

	public SpellBook getSpellBook()
	{
		return spellBook;
	}

	public void setSpellBook(SpellBook spellBook)
	{
		this.spellBook = spellBook;
	}

	public Tab getOpenTab()
	{
		return openTab;
	}

	public void setOpenTab(Tab tab)
	{
		openTab = tab;
	}

	public ItemManager getItemManager()
	{
		return itemManager;
	}
}
