// Stand-in for the host client's Widget: one interface component, with child items.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;

public class Widget
{
	private final Client client;
	private final int id;
	private final List<Widget> children = new ArrayList<>();
	private final List<String> actions = new ArrayList<>();
	private int itemId = -1;
	private int itemQuantity;
	private boolean hidden;

	public Widget(Client client, int id)
	{
		this.client = client;
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * A fresh array each call, never null, where RuneLite may give null.
	 */
	public Widget[] getChildren()
	{
		return children.toArray(new Widget[0]);
	}

	public void addChild(Widget child)
	{
		children.add(child);
	}

	public int getItemId()
	{
		return itemId;
	}

	public int getItemQuantity()
	{
		return itemQuantity;
	}

	public void setItem(int itemId, int quantity)
	{
		this.itemId = itemId;
		this.itemQuantity = quantity;
	}

	/**
	 * The live list, where RuneLite gives an array.
	 */
	public List<String> getActions()
	{
		return actions;
	}

	public boolean hasAction(String action)
	{
		return actions.contains(action);
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void interact(String action)
	{
		client.act("Widget " + (id >> 16) + ":" + (id & 0xFFFF) + ": " + action);
	}
}
