// Stand-in for the host client: the common part of the world's entities (id, name, place, actions).
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.coords.WorldPoint;

public abstract class Entity implements Locatable
{
	protected final Client client;
	protected int id;
	protected String name;
	protected WorldPoint location;
	protected final List<String> actions = new ArrayList<>();

	protected Entity(Client client, int id, String name, WorldPoint location)
	{
		this.client = client;
		this.id = id;
		this.name = name == null ? "" : name;
		this.location = location;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public void setWorldLocation(WorldPoint location)
	{
		this.location = location;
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

	public void interact(String... action)
	{
		client.act(this + ": " + String.join("/", Arrays.stream(action).map(String::valueOf).toArray(String[]::new)));
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + id + (name.isEmpty() ? "" : " '" + name + "'")
			+ (location == null ? "" : " at " + location.getX() + "," + location.getY());
	}
}
