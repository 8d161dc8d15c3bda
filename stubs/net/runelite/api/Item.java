// Stand-in for the host client's Item: an item in the inventory, equipment or bank.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class Item
{
	private final Client client;
	private final int id;
	private final int quantity;
	private final String name;
	private final List<String> actions = new ArrayList<>();
	private boolean tradable = true;

	public Item(Client client, int id, int quantity, String name)
	{
		this.client = client;
		this.id = id;
		this.quantity = quantity;
		this.name = name == null ? "" : name;
	}

	public int getId()
	{
		return id;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public String getName()
	{
		return name;
	}

	public List<String> getActions()
	{
		return actions;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return actions.stream().anyMatch(filter);
	}

	public boolean isTradable()
	{
		return tradable;
	}

	public void setTradable(boolean tradable)
	{
		this.tradable = tradable;
	}

	/** A dropped item leaves its container. */
	public void interact(String... action)
	{
		client.act(this + ": " + String.join("/", Arrays.stream(action).map(String::valueOf).toArray(String[]::new)));
		if (Arrays.asList(action).contains("Drop"))
		{
			client.removeItem(this);
		}
	}

	public void useOn(Item other)
	{
		client.act(this + ": use on " + other);
	}

	public void useOn(NPC npc)
	{
		client.act(this + ": use on " + npc);
	}

	public void useOn(TileObject object)
	{
		client.act(this + ": use on " + object);
	}

	@Override
	public String toString()
	{
		return "Item " + id + (name.isEmpty() ? "" : " '" + name + "'") + (quantity == 1 ? "" : " x" + quantity);
	}
}
